/*
 * Binds TracesFragment's view fields, wires its refresh button and sends its annotated methods to
 * the right thread. The notifier installed during onCreate receives this fragment's registration.
 * onViewCreated fires that notifier, so onViewChanged looks up the four views, attaches the click
 * listener and calls afterViews. loadTraces, showProgress and hideProgress are queued on the main
 * thread, while downloadTraces runs the parent's body in a BackgroundExecutor task. That split
 * lets the parent's downloadTraces call the UI methods from a worker thread.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.fragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import java.util.List;

import net.sparkworks.cs.mobile.common.dto.resource.ResourceTraceDetailsResponseDTO;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TracesFragment_
        extends TracesFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Receives this fragment's registration from init_ and is fired from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view, set in onCreateView and cleared in onDestroyView; lookups before or after that
     * window give null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in init_ reach this fragment's notifier; the previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        // The unchecked cast hands back the caller's requested view type; a mismatch shows up only
        // where the result is used.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins if it returns one; otherwise fragment_traces is inflated without
        // attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_traces, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // After this, a pending showProgress or loadTraces task would find these fields null.
        super.onDestroyView();
        contentView_ = null;
        this.tracesRecyclerView = null;
        this.tracesRefreshButton = null;
        this.tracesFound = null;
        this.tracesProgress = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TracesFragment_.FragmentBuilder_ builder() {
        return new TracesFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view whose id is missing from the layout stays null, and afterViews dereferences
        // tracesRecyclerView directly.
        tracesRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.tracesRecyclerView));
        tracesRefreshButton = ((AppCompatButton) hasViews.internalFindViewById(R.id.tracesRefreshButton));
        tracesFound = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tracesFound));
        tracesProgress = ((ProgressBar) hasViews.internalFindViewById(R.id.tracesProgress));
        // The click handler is attached only when the button exists, and it calls the overridden
        // tracesRefreshButton, which starts a background download.
        if (tracesRefreshButton != null) {
            tracesRefreshButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TracesFragment_.this.tracesRefreshButton();
                }
            });
        }
        // afterViews runs only after all four fields are bound, since it uses the recycler view
        // and starts the first download.
        afterViews();
    }

    @Override
    public void loadTraces(final List<ResourceTraceDetailsResponseDTO> items) {
        // Queues the parent's list update on the main thread, so a call from the download thread
        // returns before the rows change.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TracesFragment_.super.loadTraces(items);
            }
        }, 0L);
    }

    @Override
    protected void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TracesFragment_.super.showProgress();
            }
        }, 0L);
    }

    @Override
    protected void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TracesFragment_.super.hideProgress();
            }
        }, 0L);
    }

    @Override
    public void downloadTraces() {
        // The parent's download, including its network and token calls, runs here off the main
        // thread, and each refresh click queues another such task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    TracesFragment_.super.downloadTraces();
                } catch (Throwable e) {
                    // Throwables other than the RuntimeException the parent catches end up in the
                    // default uncaught exception handler; in that case hideProgress is skipped.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<TracesFragment_.FragmentBuilder_, TracesFragment> {


        @Override
        public TracesFragment build() {
            // Building the subclass is what gives the fragment its view binding and its thread
            // dispatch.
            TracesFragment_ fragment_ = new TracesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }
}
