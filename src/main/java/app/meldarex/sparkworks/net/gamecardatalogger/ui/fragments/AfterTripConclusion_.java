/*
 * Subclass that runs the annotated fragment inside the Android lifecycle. It inflates the layout,
 * binds uploadButton, routes its clicks to upload, and calls afterViews once the views exist.
 * Methods marked for the UI thread are posted through UiThreadExecutor, and tryUpload is sent to
 * BackgroundExecutor.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.gamification.TripDataElement;

import java.io.File;

import net.sparkworks.cs.mobile.common.dto.resource.ResourceTraceRequestDTO;
import net.sparkworks.cs.mobile.common.dto.resource.ResourceTraceResponseDTO;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AfterTripConclusion_
    extends AfterTripConclusion
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier while init_ registers the listener, then restores the
        // previous one, so registration attaches to this instance only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, which leaves uploadButton
        // unbound.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates the fragment's own layout when the superclass supplies no view.
            contentView_ = inflater.inflate(R.layout.fragment_after_trip_conclusion, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references so that a destroyed view is not kept alive or used.
        contentView_ = null;
        uploadButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and runs afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AfterTripConclusion_.FragmentBuilder_ builder() {
        return new AfterTripConclusion_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        uploadButton = ((Button) hasViews.internalFindViewById(R.id.uploadButton));
        if (uploadButton!= null) {
            uploadButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AfterTripConclusion_.this.upload();
                }

            });
        }
        // afterViews runs after the button is bound, because it enables or disables it.
        afterViews();
    }

    @Override
    protected void updateTripData(final TripDataElement tripData) {
        // The empty id and zero delay post the call to the main thread at once, so callers on the
        // loader or background thread can update views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AfterTripConclusion_.super.updateTripData(tripData);
            }

        }
        , 0L);
    }

    @Override
    void uploadFailed(final String str) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AfterTripConclusion_.super.uploadFailed(str);
            }

        }
        , 0L);
    }

    @Override
    void uploadSuccess(final ResourceTraceResponseDTO response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AfterTripConclusion_.super.uploadSuccess(response);
            }

        }
        , 0L);
    }

    @Override
    void tryUpload(final ResourceTraceRequestDTO data, final File file, final File fileXML) {
        // Runs the superclass upload on a background executor. Any Throwable goes to the default
        // uncaught exception handler instead of being dropped.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AfterTripConclusion_.super.tryUpload(data, file, fileXML);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AfterTripConclusion_.FragmentBuilder_, AfterTripConclusion>
    {


        @Override
        public AfterTripConclusion build() {
            // Builds this subclass, not the base class, so the wiring above applies, and passes on
            // the builder's arguments.
            AfterTripConclusion_ fragment_ = new AfterTripConclusion_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
