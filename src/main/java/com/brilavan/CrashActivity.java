/*
 * Shows a movable crash dialog after an uncaught exception and lets the user send a plain-text
 * report. CrashTrap starts it with the stack trace and the crashed process id as extras. onCreate
 * builds the window through WindowDragger and DialogLayout, then ends that process. The dragger's
 * window state is saved and restored with the instance state and applied again on resume. The
 * positive handler builds a report from device, OS and app versions plus the trace, and both
 * handlers close the dialog.
 */
package com.brilavan;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.view.View;

import com.brilavan.socialwidgets.R;

public class CrashActivity extends Activity {
    private DialogLayout m_dialog;
    private WindowDragger m_dragger;
    /**
     * Extra key for the stack trace text that onPositiveClick appends to the report body.
     */
    public static final String EXTRA_EXCEPTION = "EXTRA_EXCEPTION";
    /**
     * Extra key for the process id that onCreate kills; CrashTrap fills it with its own process
     * id.
     */
    public static final String EXTRA_PID = "EXTRA_PID";

    @Override
    protected void onCreate(Bundle instate) {
        super.onCreate(instate);
        // The dragger is set up for this activity's window before the layout is set, and the state
        // and resume callbacks below reuse it.
        this.m_dragger = new WindowDragger(getWindow()).setSize(60.0f, 40.0f).setPosition(20.0f, 30.0f);
        setContentView(R.layout.dialog);
        // The title view becomes the drag handle, so this must follow setContentView; before that,
        // findViewById finds nothing.
        this.m_dragger.setDragger(findViewById(R.id.dialog_title));
        // DialogLayout looks up its buttons under the decor view, so the dialog layout must
        // already be inflated. Overriding onCloseClicked makes both the title close button and the
        // dialog button finish the activity.
        this.m_dialog = new DialogLayout(getWindow().getDecorView(), this.m_dragger) {
            @Override
            protected void onCloseClicked() {
                CrashActivity.this.finish();
            }
        };
        this.m_dialog.setTitle("Social Widgets");
        this.m_dialog.setTitleIcon(android.R.drawable.ic_dialog_alert);
        this.m_dialog.setContentView(this, R.layout.crashtrap);
        // The footer is hidden and takes no space.
        this.m_dialog.getFooter().setVisibility(View.GONE);
        // Kill the process that crashed
        int pid = getIntent().getIntExtra(EXTRA_PID, Process.myPid());
        Process.killProcess(pid);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the dragger's window state so a recreated activity reopens the dialog where it
        // was.
        this.m_dragger.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle instate) {
        super.onRestoreInstanceState(instate);
        // The restored state is applied to the window through update, after the framework's own
        // restore.
        this.m_dragger.onRestoreInstanceState(instate).update();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies the dragger's window size and position again each time the activity resumes.
        this.m_dragger.update();
    }

    public void onNegativeClick(View view) {
        // Dismisses the dialog without sending anything.
        finish();
    }

    public void onPositiveClick(View view) {
        // A plain-text send intent. EXTRA_EMAIL takes an array of recipients.
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"crash.reports@mail.example"});
        i.putExtra(Intent.EXTRA_SUBJECT, "Crash in SocialWidgets");
        StringBuilder sb = new StringBuilder();
        sb.append("Device model: " + Build.MANUFACTURER + " / " + Build.DEVICE + "\n");
        sb.append("OS Version: " + Build.VERSION.RELEASE + " / " + Build.VERSION.SDK_INT + "\n");
        try {
            // If the app's own package info isn't found, the version line is left out and the
            // report still goes on.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            sb.append("App version: " + info.versionName + " / " + info.versionCode + "\n");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        sb.append("Uncaught exception: \n");
        // If the extra is absent, StringBuilder appends the text "null".
        sb.append(getIntent().getStringExtra(EXTRA_EXCEPTION));
        i.putExtra(Intent.EXTRA_TEXT, sb.toString());
        // The chooser lets the user pick the sending app, and finish closes the dialog straight
        // after.
        startActivity(Intent.createChooser(i, "Send crash report"));
        finish();
    }
}
