/*
 * Settings screen that stacks two settings part fragments, HUD then game, into one container once
 * the views exist.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentBase;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.SettingsPartFragments.GameSettingsPartFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.SettingsPartFragments.HUDSettingsPartFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_settings2)
public class SettingsFragment
    extends FragmentBase
{

    public SettingsFragment() {
        fragmentTitle = "Settings";
    }

    @AfterViews
    protected void afterViews()
    {
        // Parts are added only when the container holds none. After recreation the child fragment
        // manager restores them itself, so adding them again would duplicate both. add keeps both
        // fragments in the container, with HUD first.
        if (getChildFragmentManager().findFragmentById(R.id.settings_container) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.settings_container, new HUDSettingsPartFragment_())
                    .add(R.id.settings_container, new GameSettingsPartFragment_())
                    .commit();
        }

    }
}
