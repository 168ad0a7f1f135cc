/*
 * Extends EditProfileFragment to bind its views, attach click handlers and move three of its
 * methods onto other threads. onCreate registers the fragment as a listener on its own notifier.
 * Once onViewCreated fires that notifier, onViewChanged looks up each view field through
 * contentView_, fills labels, wires the birthDateValue and confirmButton clicks, and then calls
 * afterViews. onDestroyView clears the root and the view fields, so they stay null until the next
 * onCreateView. updateEmail runs on the UI thread, while getEmail and updateDriver run as
 * background tasks.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.views.StarView;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Driver;

import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditProfileFragment_
        extends EditProfileFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this instance; only listeners registered while it is installed during
     * onCreate receive its onViewChanged callback.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Root view returned by onCreateView; every view lookup goes through it, and it is null before
     * onCreateView and after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier so the registration in init_ lands on it, then
        // restores the previous notifier after super.onCreate so other fragments being created
        // keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null instead of throwing when no view exists yet, which is why the click wiring
        // in onViewChanged checks each lookup for null.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the superclass takes precedence; the fragment_edit_profile layout is
        // inflated only when it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears the root and every bound view after the base teardown, so the fragment does not
        // keep the old hierarchy alive between onDestroyView and the next onCreateView.
        super.onDestroyView();
        contentView_ = null;
        emailValue = null;
        birthDateValue = null;
        genderValue = null;
        username = null;
        ecoscore = null;
        statusTitle = null;
        statusLevel = null;
        profileImage = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the root exists, so internalFindViewById can resolve the
        // ids.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static EditProfileFragment_.FragmentBuilder_ builder() {
        return new EditProfileFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds each view field by id; an id missing from the layout yields null, and the cast
        // fails if the view found has a different type.
        emailValue = ((EditText) hasViews.internalFindViewById(R.id.emailValue));
        birthDateValue = ((TextView) hasViews.internalFindViewById(R.id.birthDateValue));
        genderValue = ((Spinner) hasViews.internalFindViewById(R.id.genderValue));
        username = ((TextView) hasViews.internalFindViewById(R.id.username));
        ecoscore = ((TextView) hasViews.internalFindViewById(R.id.ecoscore));
        statusTitle = ((TextView) hasViews.internalFindViewById(R.id.statusTitle));
        statusLevel = ((StarView) hasViews.internalFindViewById(R.id.statusLevel));
        profileImage = ((CircularImageView) hasViews.internalFindViewById(R.id.profileImage));
        // Only label views present in the layout are added, so labels holds zero to three entries,
        // in emailTextView, birthDateTextView, genderTextView order.
        ArrayList<TextView> _labels = new ArrayList<TextView>();
        TextView _label_0 = ((TextView) hasViews.internalFindViewById(R.id.emailTextView));
        TextView _label_1 = ((TextView) hasViews.internalFindViewById(R.id.birthDateTextView));
        TextView _label_2 = ((TextView) hasViews.internalFindViewById(R.id.genderTextView));
        View view_confirmButton = hasViews.internalFindViewById(R.id.confirmButton);
        if (_label_0!=null) {
            _labels.add(_label_0);
        }
        if (_label_1!=null) {
            _labels.add(_label_1);
        }
        if (_label_2!=null) {
            _labels.add(_label_2);
        }
        {
            // Tapping the birth date field calls birthDateValueClicked on this fragment.
            View view = hasViews.internalFindViewById(R.id.birthDateValue);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditProfileFragment_.this.birthDateValueClicked();
                    }
                }
                );
            }
        }
        // The confirm button is wired only when the layout contains it; clicks go to
        // confirmButtonClicked.
        if (view_confirmButton!= null) {
            view_confirmButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    EditProfileFragment_.this.confirmButtonClicked();
                }
            }
            );
        }
        // labels and all view fields are assigned before afterViews runs, so afterViews can rely
        // on them.
        labels = _labels;
        afterViews();
    }

    @Override
    void updateEmail(final String email) {
        // Posts the superclass update to the UI thread with no delay, so callers on any thread can
        // use it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                EditProfileFragment_.super.updateEmail(email);
            }
        }
                , 0L);
    }

    @Override
    void getEmail() {
        // Runs the superclass lookup on a background thread with no delay and an empty serial id;
        // any Throwable is handed to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    EditProfileFragment_.super.getEmail();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void updateDriver(final Driver driver) {
        // Same background dispatch as getEmail, with the driver captured by the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    EditProfileFragment_.super.updateDriver(driver);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        });
    }

    /**
     * build creates this subclass, so the returned fragment carries the binding and threading
     * above, and it attaches the accumulated arguments bundle.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, EditProfileFragment> {

        @Override
        public EditProfileFragment build() {
            EditProfileFragment_ fragment_ = new EditProfileFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
