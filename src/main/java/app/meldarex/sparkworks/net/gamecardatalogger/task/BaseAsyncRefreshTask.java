/*
 * Holds the communications object and context shared by refresh tasks, and runs an optional
 * callback once the background work ends.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.task;

import android.content.ContextWrapper;
import android.os.AsyncTask;

import app.meldarex.sparkworks.net.gamecardatalogger.util.Communications;

/**
 * Base of the sync tasks. The optional Runnable runs on the UI thread once the work is done.
 */
public abstract class BaseAsyncRefreshTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    protected Communications communications;
    protected ContextWrapper contextWrapper;
    private Runnable uiRunnable;

    public BaseAsyncRefreshTask(Communications communications, ContextWrapper contextWrapper) {
        this(communications, contextWrapper, null);
    }

    public BaseAsyncRefreshTask(Communications communications, ContextWrapper contextWrapper, Runnable uiRunnable) {
        this.communications = communications;
        this.contextWrapper = contextWrapper;
        this.uiRunnable = uiRunnable;
    }

    @Override
    protected void onPostExecute(Result result) {
        // Runs on the UI thread after doInBackground and ignores the result. A cancelled task gets
        // onCancelled instead, so the runnable is skipped. Subclasses that override this must call
        // super to keep the runnable.
        if (uiRunnable != null) {
            uiRunnable.run();
        }
    }
}
