/*
 * Subclass that binds SettingsFragment to its layout and wires its events. onCreate registers it
 * with its own notifier, and onCreateView inflates the settings layout when the parent gives no
 * view. onViewCreated triggers onViewChanged, which looks up the address and interval views,
 * attaches the click and text listeners, and only then calls afterViews. onDestroyView drops the
 * view references, and the builder produces instances carrying an argument bundle.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsFragment_
    extends SettingsFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only for the duration of init_ and the parent onCreate, so the
        // registration in init_ targets this fragment's notifier and the previous one is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SettingsFragment_.FragmentBuilder_ builder() {
        return new SettingsFragment_.FragmentBuilder_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_settings, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        address = null;
        // Cleared with the view; both are reassigned on the next onViewChanged.
        obdScanningInterval = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        address = ((TextView) hasViews.internalFindViewById(R.id.address));
        obdScanningInterval = ((EditText) hasViews.internalFindViewById(R.id.obdScanningInterval));
        View view_wsPing = hasViews.internalFindViewById(R.id.wsPing);
        // Each listener is attached only if its view exists in the layout; a missing id leaves
        // that action unwired without error.
        if (view_wsPing!= null) {
            view_wsPing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    wsPing();
                }
            });
        }
        final TextView view_obdScanningInterval = ((TextView) hasViews.internalFindViewById(R.id.obdScanningInterval));
        if (view_obdScanningInterval!= null) {
            view_obdScanningInterval.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Called on every edit, keystroke by keystroke, so each intermediate value of
                    // the field is forwarded; the other two callbacks do nothing.
                    obdScanningInterval(view_obdScanningInterval);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        // Runs after the watcher is attached, so the setText in afterViews passes through it too.
        afterViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view is inflated, which the null checks in onViewChanged rely on.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }


    public static class FragmentBuilder_
        extends FragmentBuilder<SettingsFragment_.FragmentBuilder_, SettingsFragment >
    {


        @Override
        public SettingsFragment build() {
            SettingsFragment_ fragment_ = new SettingsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
