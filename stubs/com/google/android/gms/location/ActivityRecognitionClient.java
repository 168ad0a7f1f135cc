// Stand-in for Play services ActivityRecognitionClient: keeps the PendingIntent that results would be sent to; with no recogniser, none are.
package com.google.android.gms.location;

import android.app.PendingIntent;

public class ActivityRecognitionClient {

    private PendingIntent callbackIntent;

    ActivityRecognitionClient() {
    }

    public void requestActivityUpdates(long detectionIntervalMillis, PendingIntent callbackIntent) {
        this.callbackIntent = callbackIntent;
    }
}
