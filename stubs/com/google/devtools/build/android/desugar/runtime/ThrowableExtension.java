// Stand-in for desugar's runtime ThrowableExtension (com.google.devtools.build.android.desugar.runtime).
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
