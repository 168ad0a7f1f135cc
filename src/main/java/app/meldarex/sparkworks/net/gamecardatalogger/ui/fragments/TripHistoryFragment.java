/*
 * Shows the trips saved as CSV files in a "meldarex" folder at the root of external storage, as a
 * single-column list. onCreate builds the adapter once and gives it a fresh TripAnalysis.
 * afterViews attaches that same adapter to the RecyclerView after the view exists. Each onVisible
 * call rescans the folder and hands the adapter the file names without their extension. The
 * adapter belongs to the fragment rather than the view, so a rebuilt view reattaches the existing
 * adapter.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.trip_analysis.TripAnalysis;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentBase;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.ItemDecoration.GridSpacingItemDecoration;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.adapters.TripsAdapter;

import java.io.File;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Lists trips stored as CSV files in the "meldarex" folder on external storage, one entry per file.
 */
@EFragment(R.layout.fragment_trip_history)
public class TripHistoryFragment extends FragmentBase {


    @ViewById
    RecyclerView tripList;
    /**
     * Created in onCreate, so it already exists when afterViews and loadTrips use it, and it
     * survives the view being destroyed and rebuilt.
     */
    private TripsAdapter tripsAdapter;

    public TripHistoryFragment() {
        // The title and log tag are inherited fields, filled here at construction time.
        fragmentTitle = appContext.getResources().getString(R.string.TripHistoryFragmentTitle);
        TAG = "TripHistFrag";
    }

    /**
     * This is only done once when the Fragment is created.
     * Happens before View creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built here, before any view exists, so afterViews can always attach it.
        tripsAdapter = new TripsAdapter(activity);
        TripAnalysis tripAnalysis = new TripAnalysis();
        tripsAdapter.setTripAnalysis(tripAnalysis);

    }

    /**
     * Called at the end of onViewCreated
     */
    @AfterViews
    public void afterViews() {
        // A span count of 1 turns the grid into a single column. The decoration gets the same span
        // count and an 8 dp gap converted to pixels.
        GridLayoutManager manager = new GridLayoutManager(activity, 1);
        tripList.setLayoutManager(manager);
        tripList.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(8), true));
        tripList.setItemAnimator(new DefaultItemAnimator());
        tripList.setAdapter(tripsAdapter);
    }



    /**
     * Reload the stored trips whenever the fragment becomes visible.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        loadTrips();
    }

    /**
     * Builds a new list on each call, so files deleted since the last visit drop out. The match on
     * ".csv" is case-sensitive: "monday.csv" becomes "monday", while "notes.txt" and "TRIP.CSV"
     * are skipped. listFiles returns null when the path cannot be listed as a directory, which is
     * why that null check guards the loop.
     */
    private void loadTrips() {
        ArrayList<String> storedTrips = new ArrayList<>();
        File folder = new File(Environment.getExternalStorageDirectory(), "meldarex");
        if (folder.exists()) {
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file: files) {
                    if (file.getName().endsWith(".csv")) {
                        storedTrips.add(file.getName().replace(".csv", ""));
                    }
                }
            }
            // This runs whenever the folder exists, even with zero matches, so the adapter then
            // gets an empty list. When the folder is missing, the adapter keeps whatever it held
            // before.
            tripsAdapter.setTrips(storedTrips);
        }
    }



}
