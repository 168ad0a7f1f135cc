/*
 * Adds view binding, click and spinner wiring, and thread dispatch to TraceUploadFragment.
 * onCreate installs this fragment's notifier while init_ registers with it, and onCreateView keeps
 * the inflated root in contentView_. onViewCreated then fires the notifier so onViewChanged can
 * look up every view field, attach listeners and finally call afterViews. The UI-updating
 * overrides queue the parent's method on the main thread through UiThreadExecutor. The loading and
 * upload overrides run the parent's method in a BackgroundExecutor task and pass any throwable to
 * the default uncaught exception handler. onDestroyView drops the root and every bound view field
 * so none of them outlives its layout.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Rewards;
import app.meldarex.sparkworks.net.gamecardatalogger.util.spire.SpireBrEntry;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.File;
import java.util.List;

import net.sparkworks.cs.mobile.common.dto.resource.ResourceTraceRequestDTO;
import net.sparkworks.cs.mobile.common.dto.resource.ResourceTraceResponseDTO;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TraceUploadFragment_
    extends TraceUploadFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives this fragment's listener registration during onCreate and is fired from
     * onViewCreated once the layout exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view of the fragment, null before onCreateView and after onDestroyView;
     * internalFindViewById depends on it, so view lookups in those windows give null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so that the registration in init_ lands on it, then
        // restores the previous notifier so that later registrations elsewhere don't reach this
        // fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so this fragment is already registered when the
        // parent's own creation logic runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Without a root view there is nothing to search, so every lookup yields null rather than
        // throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may supply its own view; only when it returns null is fragment_upload
        // inflated, with attachToRoot false because the fragment manager adds the view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_upload, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Fields are cleared only after the parent's teardown, so the parent can still use them
        // there; a background task that touches them afterwards sees null.
        super.onDestroyView();
        contentView_ = null;
        this.spireData = null;
        this.traceStartTime = null;
        this.traceEndTime = null;
        this.traceDistance = null;
        this.tracePoints = null;
        this.traceCoins = null;
        this.titleText = null;
        this.driverName = null;
        this.vehicleName = null;
        this.traceSizeText = null;
        this.traceSpinner = null;
        this.uploadProgress = null;
        this.buttonPanel = null;
        this.mapLinearLayout = null;
        this.mapFragmentProgress = null;
        this.traceUpload = null;
        this.traceAlreadyUploaded = null;
        this.hasNoTraces = null;
        this.hasTraces = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which is the one onCreate installed.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged with this fragment as the view source, after the parent's
        // onViewCreated has run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Returns a builder whose build() yields this subclass, so the wiring below is present on
     * fragments made through it.
     */
    public static TraceUploadFragment_.FragmentBuilder_ builder() {
        return new TraceUploadFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the id is absent from the layout, and each cast expects the
        // layout's widget to have the matching type.
        spireData = ((TextView) hasViews.internalFindViewById(R.id.spireData));
        traceStartTime = ((TextView) hasViews.internalFindViewById(R.id.traceStartTime));
        traceEndTime = ((TextView) hasViews.internalFindViewById(R.id.traceEndTime));
        traceDistance = ((TextView) hasViews.internalFindViewById(R.id.traceDistance));
        tracePoints = ((TextView) hasViews.internalFindViewById(R.id.tracePoints));
        traceCoins = ((TextView) hasViews.internalFindViewById(R.id.traceCoins));
        titleText = ((TextView) hasViews.internalFindViewById(R.id.titleText));
        driverName = ((TextView) hasViews.internalFindViewById(R.id.driverName));
        vehicleName = ((TextView) hasViews.internalFindViewById(R.id.vehicleName));
        traceSizeText = ((TextView) hasViews.internalFindViewById(R.id.traceSizeText));
        traceSpinner = ((Spinner) hasViews.internalFindViewById(R.id.traceSpinner));
        uploadProgress = ((LinearLayout) hasViews.internalFindViewById(R.id.uploadProgress));
        buttonPanel = ((LinearLayout) hasViews.internalFindViewById(R.id.buttonPanel));
        mapLinearLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.mapLinearLayout));
        mapFragmentProgress = ((ProgressBar) hasViews.internalFindViewById(R.id.mapFragmentProgress));
        traceUpload = ((Button) hasViews.internalFindViewById(R.id.traceUpload));
        traceAlreadyUploaded = ((TextView) hasViews.internalFindViewById(R.id.traceAlreadyUploaded));
        hasNoTraces = ((LinearLayout) hasViews.internalFindViewById(R.id.hasNoTraces));
        hasTraces = ((LinearLayout) hasViews.internalFindViewById(R.id.hasTraces));
        // traceSend and traceDelete only receive click handlers and are not kept in fields.
        View view_traceSend = hasViews.internalFindViewById(R.id.traceSend);
        View view_traceDelete = hasViews.internalFindViewById(R.id.traceDelete);
        // Listeners are attached only to views that were found, so a layout without one of these
        // ids simply has no handler for it.
        if (traceUpload!= null) {
            traceUpload.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TraceUploadFragment_.this.traceUpload();
                }

            }
            );
        }
        if (view_traceSend!= null) {
            view_traceSend.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TraceUploadFragment_.this.traceSend();
                }

            }
            );
        }
        if (view_traceDelete!= null) {
            view_traceDelete.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TraceUploadFragment_.this.traceDelete();
                }

            }
            );
        }
        if (traceSpinner!= null) {
            traceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    // An empty selection is reported as false with a null name, which keeps it
                    // distinct from a real choice.
                    TraceUploadFragment_.this.traceSpinner(false, null);
                }

                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                    // The adapter item at position i is cast to String, so the spinner's adapter
                    // must hold strings.
                    TraceUploadFragment_.this.traceSpinner(true, (String) adapterView.getAdapter().getItem(i));
                }

            }
            );
        }
        // afterViews runs last, once every field is bound and every listener is attached.
        afterViews();
    }

    @Override
    void updateDriver() {
        // Queues the parent's update on the main thread with an empty id and zero delay, so the
        // call can come from the background tasks below.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TraceUploadFragment_.super.updateDriver();
            }

        }
        , 0L);
    }

    @Override
    void updateVehicle(final String name) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TraceUploadFragment_.super.updateVehicle(name);
            }

        }
        , 0L);
    }

    @Override
    void updateSize(final String traceSizeStr) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TraceUploadFragment_.super.updateSize(traceSizeStr);
            }

        }
        , 0L);
    }

    @Override
    void uploadSuccess(final ResourceTraceResponseDTO result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TraceUploadFragment_.super.uploadSuccess(result);
            }

        }
        , 0L);
    }

    @Override
    void uploadFailed(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TraceUploadFragment_.super.uploadFailed(message);
            }

        }
        , 0L);
    }

    @Override
    void clearMap() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TraceUploadFragment_.super.clearMap();
            }

        }
        , 0L);
    }

    @Override
    void showUploadButton(final boolean isVisible) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TraceUploadFragment_.super.showUploadButton(isVisible);
            }

        }
        , 0L);
    }

    @Override
    void showDistance(final double kilometers) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TraceUploadFragment_.super.showDistance(kilometers);
            }

        }
        , 0L);
    }

    @Override
    void updateRewards(final Rewards total) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TraceUploadFragment_.super.updateRewards(total);
            }

        }
        , 0L);
    }

    @Override
    void showSpireData(final List<SpireBrEntry> validData) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TraceUploadFragment_.super.showSpireData(validData);
            }

        }
        , 0L);
    }

    @Override
    void loadMap(final PolylineOptions polylineOptions, final CameraUpdate bounds) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TraceUploadFragment_.super.loadMap(polylineOptions, bounds);
            }

        }
        , 0L);
    }

    @Override
    void updateTimes(final Long start, final Long end) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TraceUploadFragment_.super.updateTimes(start, end);
            }

        }
        , 0L);
    }

    @Override
    void tryUpload(final ResourceTraceRequestDTO requestDTO, final File traceFile, final File summaryFile) {
        // Returns at once, and the parent's upload of the request and the two files runs on a
        // background thread, off the caller's thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    TraceUploadFragment_.super.tryUpload(requestDTO, traceFile, summaryFile);
                } catch (Throwable e) {
                    // Any throwable, checked or not, is passed to the default uncaught exception
                    // handler for the current thread rather than lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void loadInMap() {
        // The parent's map loading runs in the background and can report back through the
        // main-thread overrides above, such as loadMap or clearMap.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    TraceUploadFragment_.super.loadInMap();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void checkIfUploaded(final String filename) {
        // Checks for the given filename in the background; any visible result has to come back
        // through the main-thread overrides.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    TraceUploadFragment_.super.checkIfUploaded(filename);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void loadSpireData(final String selectedName, final Long startTime, final Long endTime) {
        // selectedName and the start and end times are captured and passed unchanged to the
        // parent's background load.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    TraceUploadFragment_.super.loadSpireData(selectedName, startTime, endTime);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void loadTrafficData() {
        // Same background dispatch and throwable handling as the other loaders.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    TraceUploadFragment_.super.loadTrafficData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The builder's type parameters tie its fluent calls to this builder and its build() result to
     * TraceUploadFragment.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<TraceUploadFragment_.FragmentBuilder_, TraceUploadFragment>
    {


        @Override
        public TraceUploadFragment build() {
            // Instantiates the subclass rather than TraceUploadFragment, so the view binding and
            // thread dispatch apply.
            TraceUploadFragment_ fragment_ = new TraceUploadFragment_();
            // args is the Bundle the inherited builder methods fill, and it becomes the fragment's
            // arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
