/*
 * Profile screen split into three part fragments (driver, statistics and crew), each placed into
 * its own FrameLayout container. Once the views are bound, afterViews first sizes the driver and
 * statistics containers from the host's main_content height. It then attaches a fresh part
 * fragment to each container.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentBase;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.ProfilePartFragments.CrewPartFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.ProfilePartFragments.CrewPartFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.ProfilePartFragments.DriverPartFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.ProfilePartFragments.DriverPartFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.ProfilePartFragments.StatisticsPartFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.ProfilePartFragments.StatisticsPartFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_profile)
public class ProfileFragment extends FragmentBase {


    @ViewById
    FrameLayout driverContainer;

    @ViewById
    FrameLayout statisticsContainer;

    @ViewById
    FrameLayout crewContainer;

    @ViewById
    ScrollView profileScroll;

    DriverPartFragment driverPartFragment;
    StatisticsPartFragment statisticsPartFragment;
    CrewPartFragment crewPartFragment;


    public ProfileFragment () {
        fragmentTitle = appContext.getResources().getString((R.string.ProfileFragmentTitle));
        TAG = "ProfileFrag";
    }

    @AfterViews
    public void afterViews()
    {
        // Sizing comes first; the child transactions commit asynchronously and attach into the
        // already resized containers.
        setupContainerSizes();

        attachPartFragments();
    }


    private void setupContainerSizes()
    {
        ViewGroup.LayoutParams params;

        params = driverContainer.getLayoutParams();
        // The driver container gets 80% of main_content's height, rounded to the nearest pixel by
        // adding 0.5 before the int cast: a height of 1001 gives 800.8 + 0.5 = 801.3, so 801. If
        // main_content has not been laid out yet, its height is 0 and so is the container's.
        params.height = (int) ((activity
                .findViewById(R.id.main_content)
                .getHeight() * 0.8)+0.5);
        driverContainer.setLayoutParams(params);

        params = statisticsContainer.getLayoutParams();
        // The statistics container gets 35%: a height of 1000 gives 350 + 0.5, truncated to 350.
        // The crew container keeps its layout height.
        params.height = (int) ((activity
                .findViewById(R.id.main_content)
                .getHeight() * 0.35)+0.5);
        statisticsContainer.setLayoutParams(params);
    }

    private void attachPartFragments()
    {
        driverPartFragment = DriverPartFragment_.builder().build();
        statisticsPartFragment = StatisticsPartFragment_.builder().build();
        crewPartFragment = CrewPartFragment_.builder().build();

        // Each container gets its own transaction. replace removes any fragment already in that
        // container, so calling this again swaps in new parts instead of stacking them.
        getChildFragmentManager().beginTransaction().replace(R.id.driverContainer, driverPartFragment).commit();
        getChildFragmentManager().beginTransaction().replace(R.id.statisticsContainer, statisticsPartFragment).commit();
        getChildFragmentManager().beginTransaction().replace(R.id.crewContainer, crewPartFragment).commit();
    }


}
