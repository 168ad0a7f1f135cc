/*
 * Replays queued pending requests and saves the queue back with only the requests that were not
 * handled. Each request goes to PendingRequestsManager.handlePendingRequest, and its boolean
 * outcome is recorded in a parallel list at the same index. The entries marked true are then
 * removed before the queue is saved.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.task;

import android.content.ContextWrapper;
import android.util.Log;

import app.meldarex.sparkworks.net.gamecardatalogger.util.Communications;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;
import app.meldarex.sparkworks.net.gamecardatalogger.util.pending_db_requests.PendingRequest;
import app.meldarex.sparkworks.net.gamecardatalogger.util.pending_db_requests.PendingRequestsManager;

import java.util.ArrayList;
import java.util.List;

public class AsyncPendingRequestsSync extends BaseAsyncRefreshTask<Object, String, String> {

    private static final String MESSAGE = "Synced Pending Requests";

    public AsyncPendingRequestsSync(Communications communications, ContextWrapper contextWrapper) {
        super(communications, contextWrapper);
    }

    @Override
    protected String doInBackground(Object... params) {
        Log.d("AsyncRefreshTask", "Reading the pending request data...");
        ArrayList<PendingRequest> pendingRequestArrayList = PendingRequestsManager.getPendingRequests();
        // Index i here matches index i of the request list, since both are filled in the same loop
        // order.
        List<Boolean> removeFromFileList = new ArrayList<Boolean>();
        for (PendingRequest pendingRequest : pendingRequestArrayList) {
            removeFromFileList.add(PendingRequestsManager.handlePendingRequest(pendingRequest));
        }

        //Iterate from the end, so you won't have to worry about the change in size
        for (int i = removeFromFileList.size() - 1; i >= 0; i--) {
            // remove(i) with an int removes by position. For flags [true, false, true] over [A, B,
            // C], index 2 and then index 0 are removed, leaving [B].
            if (removeFromFileList.get(i)) {
                pendingRequestArrayList.remove(i);
            }
        }
        PendingRequestsManager.updatePendingRequests(pendingRequestArrayList);

        ServiceUtils.sendIntent(this.contextWrapper, "app.meldarex.sparkworks.data.sync.LOG", "text", AsyncPendingRequestsSync.MESSAGE);

        return null;
    }
}
