/*
 * Callbacks reporting a review-model task's completion (with cancelled flag), progress and error
 * codes.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.trip_analysis.trip_review.async_task.interfaces;

public interface AsyncTaskCreateReviewModelInterface {

    void onModelReady(boolean cancelled);

    void onProgressUpdate(int progress);

    void onError(int code);
}
