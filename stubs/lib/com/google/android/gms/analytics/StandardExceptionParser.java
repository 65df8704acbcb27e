// Stand-in for Google Analytics' StandardExceptionParser (com.google.android.gms.analytics):
// describes an exception by its innermost cause, the frame it was thrown at and the thread.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.Collection;

public class StandardExceptionParser {
    public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
    }

    public String getDescription(String threadName, Throwable t) {
        while (t.getCause() != null) {
            t = t.getCause();
        }
        StackTraceElement[] trace = t.getStackTrace();
        return t.getClass().getSimpleName() + (trace.length > 0 ? " at " + trace[0] : "") + " on " + threadName;
    }
}
