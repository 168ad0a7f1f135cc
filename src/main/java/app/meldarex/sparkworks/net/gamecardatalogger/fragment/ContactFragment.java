/*
 * An empty Fragment with an empty nested listener interface.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.fragment;

import android.support.v4.app.Fragment;

public class ContactFragment extends Fragment {

    public interface OnFragmentInteractionListener {
    }
}
