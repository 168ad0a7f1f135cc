/*
 * Shows one crew on a CrewCardView with a single action button. The button's label and action
 * depend on whether this is the user's own crew and on the user's crew status flags. The crew
 * defaults to SyncService.getMyCrew() in the constructor, and setCrew can replace it before the
 * view is built. Every action checks the network first, calls SyncService, shows a toast and
 * returns home through activity.homeClicked. Disband and Leave ask for confirmation through
 * showConfirmationDialog, while Apply acts at once.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.service.SyncService;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentBase;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.views.CrewCardView;
import app.meldarex.sparkworks.net.gamecardatalogger.util.DriverUtils;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.Crew;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_crew_profile)
public class CrewProfileFragment extends FragmentBase {
    @ViewById protected CrewCardView crew_card;
    @ViewById protected Button crew_profile_button;
    protected Crew crew;
    
    public void setCrew(Crew crew) {
        // This must be called before the view is created, because afterViews reads the field only
        // once.
        this.crew = crew;
    }
    
    public CrewProfileFragment() {
        // The own crew is read at construction time, so a crew that SyncService obtains later is
        // not picked up unless setCrew is called.
        crew = SyncService.getMyCrew();
        fragmentTitle = "Crew Profile";
        TAG = "CrewProfileFrag";
    }
    
    @AfterViews
    protected void afterViews() {
        crew_card.populateFromCrew(crew);
        
        // show APPLY for other crews...
        if (crew != SyncService.getMyCrew()) {
            crew_profile_button.setText(R.string.Apply);
            crew_profile_button.setOnClickListener(v -> {
                if (ServiceUtils.requireNetwork(activity)) {
                    // Links the user's driver to the displayed crew, with no confirmation step.
                    SyncService.createCrewMembership(SyncService.getMyDriver(), crew);
                    ServiceUtils.showShortToast(activity, "Application sent");
                    activity.homeClicked();
                }
            });
            
        } else {
            // show DISBAND when my crew status has flag 8 set
            if (DriverUtils.checkMyCrewStatus(8)) {
                crew_profile_button.setText(R.string.Disband);
                crew_profile_button.setOnClickListener(v -> {
                    // The network is checked when the button is tapped, before the dialog opens,
                    // and not again when Yes is pressed.
                    if (!ServiceUtils.requireNetwork(activity)) return;
                    showConfirmationDialog((dialog, which) -> {
                        SyncService.deleteMyCrew();
                        ServiceUtils.showShortToast(activity, "Crew disbanded");
                        activity.homeClicked();
                    });
                });
                
            } else {
                // show LEAVE for other members
                crew_profile_button.setText(R.string.Leave);
                crew_profile_button.setOnClickListener(v -> {
                    if (ServiceUtils.requireNetwork(activity)) {
                        showConfirmationDialog((dialog, which) -> {
                            // The membership is fetched at the moment Yes is pressed and is the
                            // user's own.
                            SyncService.deleteCrewMembership(SyncService.getMyCrewMembership());
                            ServiceUtils.showShortToast(activity, "Left crew");
                            activity.homeClicked();
                        });
                    }
                });
            }
            
            // Enable body click to edit when my crew status has flag 16 set
            if (DriverUtils.checkMyCrewStatus(16)) {
                crew_card.setBodyOnClickListener(v -> {
                    CrewEditFragment frag = CrewEditFragment_.builder().build();
                    // This local variable shadows the field and is re-read from SyncService. When
                    // it is null, the editor opens without setCrew being called.
                    Crew crew = SyncService.getMyCrew();
                    if (crew != null) frag.setCrew(crew);
                    activity.moveTo(frag);
                });
            }
        }
    }
    
    /**
     * The No button has a null listener, so it only closes the dialog and the given listener never
     * runs.
     */
    private void showConfirmationDialog(DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity)
            .setMessage(getResources().getString(R.string.askConfirmation))
            .setPositiveButton(getResources().getString(R.string.Yes), listener)
            .setNegativeButton(getResources().getString(R.string.No), null)
            .show();
    }
}
