/*
 * Subclass of GCFusedLocationService that moves the two @Background methods onto
 * BackgroundExecutor threads. Each override queues a task that calls the superclass body, so
 * callers such as updateTraffic return at once. Any throwable from that body goes to the default
 * uncaught exception handler. The static intent method returns a ServiceIntentBuilder that targets
 * this subclass.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.service;

import android.content.Context;
import android.location.Location;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class GCFusedLocationService_
    extends GCFusedLocationService
{

    @Override
    protected void getUpdatedTrafficData(final Location location) {
        // An empty id and serial with zero delay make the task start right away, in parallel with
        // other tasks; overlapping traffic runs are ordered only by the synchronized superclass
        // method.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    GCFusedLocationService_.super.getUpdatedTrafficData(location);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }


            }

        });
    }

    @Override
    protected void getUpdatedWeatherData(final Location location, final String api_key) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    GCFusedLocationService_.super.getUpdatedWeatherData(location, api_key);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }


            }

        });
    }

    public static GCFusedLocationService_ .IntentBuilder_ intent(Context context) {
        return new GCFusedLocationService_ .IntentBuilder_(context);
    }

    public static class IntentBuilder_
        extends ServiceIntentBuilder<GCFusedLocationService_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, GCFusedLocationService_.class);
        }

    }

}
