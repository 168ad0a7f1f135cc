/*
 * Shows the crew panel of the profile. In onCreate it reads the user's crew from SyncService, and
 * once the views are bound it takes one of two paths. With no crew, it shows the new-crew and
 * join-crew buttons. With a crew, it fills the card and makes a tap on its body open a paged crew
 * screen. The crew is read only in onCreate, so the panel shows the crew held when the fragment
 * was created, not later changes.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.ProfilePartFragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.service.SyncService;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.CrewEditFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.CrewEditFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.CrewListFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.CrewListFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.CrewMembersFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.CrewMembersFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.CrewProfileFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.CrewRecruitsFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.CrewRecruitsFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentBase;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentPartBase;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.ViewPagerFragments.ViewPagerFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.views.CrewCardView;
import app.meldarex.sparkworks.net.gamecardatalogger.util.DriverUtils;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.Crew;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_part_crew)
public class CrewPartFragment extends FragmentPartBase {

    @ViewById
    protected CrewCardView crew_card;
    @ViewById
    protected Button new_crew_btn;
    @ViewById
    protected Button join_crew_btn;

    /**
     * Null when SyncService has no crew for the user. onCreate sets it, and afterViews runs after
     * onCreate, so the value is ready when the views are bound.
     */
    private Crew crew;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        crew = SyncService.getMyCrew();
    }

    @AfterViews
    protected void afterViews() {

        // With no crew, the card is hidden with GONE so it takes no space. The else branch never
        // touches the two buttons, so they keep whatever visibility the layout gives them.
        if (crew == null) {
            crew_card.setVisibility(View.GONE);
            new_crew_btn.setVisibility(View.VISIBLE);
            join_crew_btn.setVisibility(View.VISIBLE);
        }
        else {
            crew_card.populateFromCrew(crew);
            // Each tap builds a new page list. The recruits page goes in when checkMyCrewStatus(2)
            // holds and the members page when checkMyCrewStatus(1) holds. The crew profile page is
            // always added last.
            crew_card.setBodyOnClickListener(v -> {
                ArrayList<FragmentBase> fragmentList = new ArrayList<>();

                if (DriverUtils.checkMyCrewStatus(2)) {
                    CrewRecruitsFragment recruitsFragment = CrewRecruitsFragment_.builder().build();
                    fragmentList.add(recruitsFragment);
                }

                if (DriverUtils.checkMyCrewStatus(1)) {
                    CrewMembersFragment membersFragment = CrewMembersFragment_.builder().build();
                    fragmentList.add(membersFragment);
                    // The list can hold more than one entry here only if the recruits page went in
                    // first. So index 0 is that page, the cast holds, and the recruits page is
                    // handed the members page.
                    if(fragmentList.size()>1)
                        ((CrewRecruitsFragment)fragmentList.get(0)).setMembersFrag(membersFragment);
                }

                fragmentList.add(CrewProfileFragment_.builder().build());

                // The pager opens on the last page, the crew profile. With both checks true the
                // list is [recruits, members, profile] and the index is 2; with neither it is
                // [profile] and the index is 0.
                int startFragmentIndex = fragmentList.size() - 1;

                ViewPagerFragment viewPagerFragment = new ViewPagerFragment();
                viewPagerFragment.setFragList(fragmentList, startFragmentIndex);

                activity.moveTo(viewPagerFragment);
            });
        }
    }

    @Click(R.id.new_crew_btn)
    protected void newCrew() {
        // Each tap builds a new fragment through its builder and then moves to it.
        CrewEditFragment fragment = CrewEditFragment_.builder().build();
        activity.moveTo(fragment);
    }

    @Click(R.id.join_crew_btn)
    protected void joinCrew() {
        CrewListFragment fragment = CrewListFragment_.builder().build();
        activity.moveTo(fragment);
    }
}
