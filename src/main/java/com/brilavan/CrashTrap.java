/*
 * Installs a process-wide default handler for uncaught exceptions. The handler opens CrashActivity
 * with the exception's stack trace and this process's id. activate must run before a crash to have
 * any effect, and the handler keeps the given context to start the activity.
 */
package com.brilavan;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashTrap {
    private CrashTrap() {
    }

    public static void activate(final Context context) {
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                // The trace also goes to standard error before the activity is started.
                ex.printStackTrace();
                Intent intent = new Intent(context, CrashActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                StringWriter writer = new StringWriter();
                ex.printStackTrace(new PrintWriter(writer));
                // The full trace, including causes, is passed on as text.
                intent.putExtra(CrashActivity.EXTRA_EXCEPTION, writer.toString());
                intent.putExtra(CrashActivity.EXTRA_PID, Process.myPid());
                context.startActivity(intent);
            }
        });
    }
}
