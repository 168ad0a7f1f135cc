/*
 * Extends Splash with the threading and view wiring its annotations call for. onCreate sets the
 * activity_splash layout, and setContentView then calls onViewChanged, which binds splashLog and
 * runs afterViews. syncData is wrapped to run the Splash body on BackgroundExecutor. loadMain and
 * showLogin are wrapped to post theirs to the UI thread, so syncData can call them from its
 * background thread. IntentBuilder_ builds and starts an Intent for Splash_.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of Splash that binds its views, runs syncData on a background thread and loadMain and
 * showLogin on the UI thread.
 */
public final class Splash_
    extends Splash
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The same notifier swap as in the other activities: the listener registered in init_ goes
        // to this activity's notifier, and the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_splash);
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        splashLog = ((TextView) hasViews.internalFindViewById(R.id.splashLog));
        // afterViews needs splashLog, so it runs only after the lookup; it may start syncData
        // straight away.
        afterViews();
    }

    @Override
    void loadMain() {
        // Posted to the UI thread with an empty id and no delay; super in the Runnable reaches
        // Splash.loadMain, not this override, which would only post again.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                Splash_.super.loadMain();
            }

        }
        , 0L);
    }

    @Override
    void showLogin() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                Splash_.super.showLogin();
            }

        }
        , 0L);
    }

    @Override
    void syncData() {
        // Queued with an empty id and serial and no delay. Splash.syncData catches Exception
        // inside its try, so whatever still escapes it, such as an Error, is handed to the default
        // uncaught handler as if thrown on this thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    Splash_.super.syncData();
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

        public IntentBuilder_(Context context) {
            super(context, Splash_.class);
        }

        /**
         * From an Activity the start goes through ActivityCompat so a result can come back under
         * requestCode; from any other Context it is a plain startActivity and requestCode is not
         * used.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

    }

}
