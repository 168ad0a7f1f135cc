/*
 * Extends MainActivity2 with AndroidAnnotations view binding and a typed intent builder. During
 * onCreate, this activity's own notifier becomes the current one just long enough for init_ to
 * register the activity as a view-change listener. The later setContentView then fires that
 * notifier, so onViewChanged looks up each view, wires click handlers to MainActivity2's methods
 * and finally calls afterViews. The static intent factories return an IntentBuilder_ that starts
 * this activity from a Context, a platform Fragment or a support Fragment.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity2_ extends MainActivity2
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. It is made the current notifier only during onCreate, and each
     * setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes onViewChangedNotifier_ the current notifier so the registration in init_ lands on
        // it. The previous notifier is kept and put back, so registrations made after this method
        // go to whatever was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored. The overridden setContentView fires
        // onViewChangedNotifier_, which calls onViewChanged and so binds the views before
        // afterViews runs.
        setContentView(R.layout.activity_main2);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup used by onViewChanged. It returns null when the id is not in the current layout,
        // which the null checks there rely on.
        return findViewById(id);
    }

    /**
     * Registers this activity with whichever notifier is current, which onCreate arranges to be
     * onViewChangedNotifier_.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies after the layout is set, so a view swap rebinds all fields and
        // listeners and calls afterViews again.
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

    /**
     * Entry point for building a launch intent: chain options on the returned builder, then launch
     * it, for example with startForResult.
     */
    public static MainActivity2_.IntentBuilder_ intent(Context context) {
        return new MainActivity2_.IntentBuilder_(context);
    }

    public static MainActivity2_.IntentBuilder_ intent(Fragment fragment) {
        return new MainActivity2_.IntentBuilder_(fragment);
    }

    public static MainActivity2_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MainActivity2_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are reassigned on every view change. A view missing from the layout leaves its
        // field null.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        fragmentTitle = hasViews.internalFindViewById(R.id.fragmentTitle);
        generalSettingsButton = hasViews.internalFindViewById(R.id.generalSettingsButton);
        generalBackButton = hasViews.internalFindViewById(R.id.generalBackButton);
        generalHomeButton = hasViews.internalFindViewById(R.id.generalHomeButton);
        generalForwardButton = hasViews.internalFindViewById(R.id.generalForwardButton);
        dotsMenu = hasViews.internalFindViewById(R.id.dotsMenu);
        overlay_container = hasViews.internalFindViewById(R.id.overlay_container);
        tabDots = hasViews.internalFindViewById(R.id.tabDots);
        // Each listener is attached only when its view exists, so a layout without one of these
        // views simply has no handler for it.
        if (generalHomeButton != null) {
            generalHomeButton.setOnClickListener(new View.OnClickListener() {


               @Override
                public void onClick(View view) {
                    MainActivity2_.this.homeClicked();
                }

            });
        }
        if (generalBackButton != null) {
            generalBackButton.setOnClickListener(new View.OnClickListener() {


               @Override
                public void onClick(View view) {
                    MainActivity2_.this.backClicked();
                }

            });
        }
        if (generalForwardButton != null) {
            generalForwardButton.setOnClickListener(new View.OnClickListener() {


               @Override
                public void onClick(View view) {
                    MainActivity2_.this.forwardClicked();
                }

            });
        }
        if (fragmentTitle != null) {
            fragmentTitle.setOnClickListener(new View.OnClickListener() {


               @Override
                public void onClick(View view) {
                    MainActivity2_.this.test();
                }

            });
        }
        if (generalSettingsButton != null) {
            generalSettingsButton.setOnClickListener(new View.OnClickListener() {


               @Override
                public void onClick(View view) {
                    MainActivity2_.this.settingsClicked();
                }

            });
        }
        if (dotsMenu != null) {
            dotsMenu.setOnClickListener(new View.OnClickListener() {


               @Override
                public void onClick(View view) {
                    MainActivity2_.this.menuClicked();
                }

            });
        }
        // Called last, after all fields are bound and listeners set, so afterViews can use every
        // view found above.
        afterViews();
    }

    /**
     * Holds at most one fragment, set by whichever constructor was used. startForResult picks the
     * launcher from it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<MainActivity2_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MainActivity2_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the builder's context, which is what
            // PostActivityStarter receives.
            super(fragment.getActivity(), MainActivity2_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MainActivity2_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is support fragment first, then platform fragment, else the context.
            // When a fragment was given, the result goes back to that fragment rather than its
            // activity.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ == null) {
                    // Only an Activity can receive a result. Any other Context starts the activity
                    // plainly and requestCode is not used.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                } else {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
