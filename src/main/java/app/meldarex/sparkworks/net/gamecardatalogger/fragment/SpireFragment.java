/*
 * Lets the user view and edit a value kept in preferences under "spire": afterViews loads it into
 * the edit field, defaulting to an empty string, and the save button writes the field's current
 * text back.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.fragment;

import android.support.v4.app.Fragment;
import android.widget.EditText;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import com.pixplicity.easyprefs.library.Prefs;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_spire)
public class SpireFragment extends Fragment {

    private static final String TAG = "SpireFragment";

    @ViewById
    protected EditText spireToken;

    @AfterViews
    public void afterViews() {
        String spirekey = Prefs.getString("spire", "");
        spireToken.setText(spirekey);
    }

    @Click
    void saveSpireButton() {
        // Stores exactly what the field holds, including an empty string.
        Prefs.putString("spire", spireToken.getText().toString());
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction();
    }
}
