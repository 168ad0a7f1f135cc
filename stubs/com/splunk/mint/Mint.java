// Stand-in for Splunk MINT crash reporting (com.splunk.mint.Mint): logs only.
package com.splunk.mint;

import android.util.Log;

public final class Mint {

    private static final String TAG = "Mint";

    private Mint() {
    }

    public static void logException(Exception exception) {
        Log.d(TAG, "logException", exception);
    }

    public static void setUserIdentifier(String userIdentifier) {
        Log.d(TAG, "setUserIdentifier " + userIdentifier);
    }
}
