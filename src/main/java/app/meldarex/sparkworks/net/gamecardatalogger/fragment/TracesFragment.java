/*
 * Shows the server's trace resources in a RecyclerView with a count and a refresh button.
 * afterViews builds the adapter over the traces list and starts downloadTraces. downloadTraces
 * checks the network and the token, then either passes the retrieved traces to loadTraces or opens
 * the login screen. The Background, UiThread and Click annotations take effect through the
 * TracesFragment_ subclass, so instances must be of that class for downloadTraces to leave the
 * main thread. The hosting context must implement OnFragmentInteractionListener, or onAttach
 * throws.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.activity.LoginActivity_;
import app.meldarex.sparkworks.net.gamecardatalogger.util.Communications;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;
import app.meldarex.sparkworks.net.gamecardatalogger.util.adapter.TraceDetailsRecyclerViewer;

import com.splunk.mint.Mint;

import java.util.ArrayList;
import java.util.List;

import net.sparkworks.cs.mobile.common.dto.resource.ResourceTraceDetailsResponseDTO;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface.
 */
@EFragment(R.layout.fragment_traces)
public class TracesFragment extends Fragment {
    private final static String TAG = "TracesFragment";

    private OnFragmentInteractionListener mListener;

    private TraceDetailsRecyclerViewer tracesAdapter;
    /**
     * Starts empty and is the list the adapter is built over; loadTraces changes the shown rows
     * through the adapter, not through this field.
     */
    private ArrayList<ResourceTraceDetailsResponseDTO> traces = new ArrayList<>();

    @ViewById(R.id.tracesRecyclerView)
    protected RecyclerView tracesRecyclerView;

    @ViewById
    protected AppCompatButton tracesRefreshButton;

    @ViewById
    protected AppCompatTextView tracesFound;

    @ViewById
    protected ProgressBar tracesProgress;

    public TracesFragment() {
    }

    @AfterViews
    public void afterViews() {
        tracesAdapter = new TraceDetailsRecyclerViewer(getActivity(), traces);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        tracesRecyclerView.setHasFixedSize(false);

        tracesRecyclerView.setLayoutManager(layoutManager);
        tracesRecyclerView.setAdapter(tracesAdapter);

        // The first download starts as soon as the views and adapter are ready.
        downloadTraces();
    }

    @Background
    public void downloadTraces() {
        // Progress is shown before the network check, and hideProgress is reached when there is no
        // network, after the login redirect, and after a caught RuntimeException, so the refresh
        // button comes back in each of those cases.
        showProgress();

        if (ServiceUtils.isNetworkAvailable(getContext())) {
            try {
                Communications communications = new Communications();

                if (communications.checkToken()) {
                    // The embedded list of the retrieved resources goes to loadTraces, which shows
                    // its size as the count.
                    loadTraces(communications.retrieveAllTraceResources().getEmbedded());
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity_.class);
                    // The login screen is started on the hosting activity with request code 123,
                    // so its result goes to that activity rather than to this fragment.
                    getActivity().startActivityForResult(intent, 123);
                }
            } catch (RuntimeException e) {
                // The error is sent to the crash-reporting library and to logcat, and the current
                // list is left as it was.
                Mint.logException(e);
                Log.e(TAG, e.getMessage(), e);
            }
        }
        hideProgress();
    }

    @UiThread
    public void loadTraces(final List<ResourceTraceDetailsResponseDTO> traces) {
        tracesFound.setText(String.valueOf(traces.size()));
        // Clear followed by addAll replaces the rows instead of appending, so a repeated refresh
        // does not duplicate entries.
        tracesAdapter.clear();
        tracesAdapter.addAll(traces);
    }

    @Click
    public void tracesRefreshButton() {
        downloadTraces();
    }

    @UiThread
    protected void showProgress() {
        tracesRefreshButton.setVisibility(View.GONE);
        tracesProgress.setVisibility(View.VISIBLE);
    }

    @UiThread
    protected void hideProgress() {
        tracesRefreshButton.setVisibility(View.VISIBLE);
        tracesProgress.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is cast and kept only while attached; onDetach clears the reference.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface OnFragmentInteractionListener {
    }
}
