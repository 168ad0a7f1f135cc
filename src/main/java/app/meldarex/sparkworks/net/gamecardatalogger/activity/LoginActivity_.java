/*
 * Subclass of LoginActivity that binds its views, wires the login button and moves its task
 * methods onto the right threads. Creation registers the activity as a view-change listener, and
 * each setContentView call then notifies it. onViewChanged looks up the layout's views, stores
 * them in inherited fields, attaches the click handler and runs afterViews. loadMain, showProgress
 * and hideProgress are re-posted to the UI thread, doLogin runs on a background executor, and the
 * nested builder creates intents that start this class directly.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_
    extends LoginActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier for the length of creation makes the static
        // registration in init_ attach the listener here; the previous notifier is restored
        // afterwards so other objects being built are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate so the listener is already registered; the overridden
        // setContentView then triggers onViewChanged, so the view fields stay null until this line
        // runs.
        setContentView(R.layout.activity_login);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each setContentView overload notifies after the super call, so lookups in onViewChanged see
     * the new content; a second call rebinds every field and calls afterViews again.
     */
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        loginFormLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.loginFormLayout));
        progressLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.progressLayout));
        loginUsername = ((EditText) hasViews.internalFindViewById(R.id.loginUsername));
        loginPassword = ((EditText) hasViews.internalFindViewById(R.id.loginPassword));
        btnLogin = ((Button) hasViews.internalFindViewById(R.id.btnLogin));
        linkAnonymous = ((TextView) hasViews.internalFindViewById(R.id.linkAnonymous));
        loginCreateAccount = ((AppCompatTextView) hasViews.internalFindViewById(R.id.loginCreateAccount));
        registrationTermsLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.registrationTermsLayout));
        disclaimerTextView = ((AppCompatTextView) hasViews.internalFindViewById(R.id.disclaimerTextView));
        // A layout without a btnLogin view leaves the field null, and then no click handler is
        // set.
        if (btnLogin!= null) {
            btnLogin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.btnLogin();
                }

            }
            );
        }
        // Runs only after all fields above are assigned, so afterViews can use them.
        afterViews();
    }

    @Override
    void loadMain() {
        // The UI-thread executor with zero delay lets callers such as the background login request
        // screen changes from any thread; the real work is done by the superclass method.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LoginActivity_.super.loadMain();
            }

        }
        , 0L);
    }

    @Override
    void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LoginActivity_.super.showProgress();
            }

        }
        , 0L);
    }

    @Override
    void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LoginActivity_.super.hideProgress();
            }

        }
        , 0L);
    }

    @Override
    void doLogin(final String username, final String password) {
        // The superclass login runs off the UI thread; any Throwable it raises is handed to the
        // default uncaught exception handler rather than being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    LoginActivity_.super.doLogin(username, password);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, LoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must already be attached, because its activity is used as the context
            // for the intent.
            super(fragment.getActivity(), LoginActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The start target is chosen in this order: support fragment, framework fragment, then
         * activity context, so the result goes back to whichever started it. A context that is not
         * an Activity cannot receive a result, so it falls back to a plain startActivity and the
         * request code is dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
