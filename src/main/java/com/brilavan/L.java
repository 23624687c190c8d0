package com.brilavan;

import android.util.Log;
import android.widget.Toast;

import com.brilavan.socialwidgets.App;

public final class L {
    private static final String TAG = "SocialWidgets";

    private L() {
    }

    public static void p(Object line) {
        // A null line throws NullPointerException from toString.
        Log.println(Log.DEBUG, TAG, line.toString());
    }

    public static void e(Object line) {
        Log.println(Log.ERROR, TAG, line.toString());
    }

    public static void e(Throwable tr) {
        if (tr != null) {
            Log.e(TAG, "", tr);
        }
    }

    public static void t(Object line) {
        p("Toasting: " + line);
        // A Toast must be shown from a thread that has a Looper.
        Toast.makeText(App.i(), line.toString(), Toast.LENGTH_SHORT).show();
    }

    // Logs the calling method's class, name and line
    public static void f() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // Index 3 skips getStackTrace's own frames and f itself, as on Android. Calling f through
        // a helper method would log the helper instead of the real caller.
        StackTraceElement ste = stack[3];
        p(ste.getClassName() + '.' + ste.getMethodName() + " (line " + ste.getLineNumber() + ')');
    }
}
