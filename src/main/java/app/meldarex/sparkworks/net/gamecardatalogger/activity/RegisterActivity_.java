/*
 * Extends RegisterActivity with the view wiring its annotations call for. onCreate installs this
 * activity's OnViewChangedNotifier while super.onCreate runs, restores the previous one, then sets
 * the activity_register layout. Every setContentView override notifies, which calls onViewChanged
 * here: it looks up the form views into RegisterActivity's fields, sends the register button's
 * clicks to btnRegister, and only then runs afterViews.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.activity;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of RegisterActivity that binds its views, wires the register button and runs
 * afterViews.
 */
public final class RegisterActivity_
    extends RegisterActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one, so registerOnViewChangedListener in
        // init_ registers with it rather than with whatever notifier was current; the old one is
        // put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after the notifier is restored, yet the override below still reaches onViewChanged
        // because it calls the field onViewChangedNotifier_ directly.
        setContentView(R.layout.activity_register);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        registerFormLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.registerFormLayout));
        registerFirstName = ((EditText) hasViews.internalFindViewById(R.id.registerFirstName));
        registerLastName = ((EditText) hasViews.internalFindViewById(R.id.registerLastName));
        registerUsername = ((EditText) hasViews.internalFindViewById(R.id.registerUsername));
        registerEmail = ((EditText) hasViews.internalFindViewById(R.id.registerEmail));
        registerPassword = ((EditText) hasViews.internalFindViewById(R.id.registerPassword));
        registerRepeatPassword = ((EditText) hasViews.internalFindViewById(R.id.registerRepeatPassword));
        btnRegister = ((Button) hasViews.internalFindViewById(R.id.btnRegister));
        registerAlreadyRegistered = ((AppCompatTextView) hasViews.internalFindViewById(R.id.registerAlreadyRegistered));
        registerFirstLastNameLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.registerFirstLastNameLayout));
        disclaimerTextView = ((AppCompatTextView) hasViews.internalFindViewById(R.id.disclaimerTextView));
        // A layout without btnRegister leaves the field null and gets no click handler, instead of
        // a NullPointerException.
        if (btnRegister!= null) {
            btnRegister.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterActivity_.this.btnRegister();
                }

            }
            );
        }
        // Runs on every setContentView call, so replacing the content view binds the fields again
        // and runs afterViews again.
        afterViews();
    }

}
