/*
 * Shows a dialog that cannot be dismissed as soon as the activity is created, and the dialog's
 * only button ends the app.
 */
package com.drarania.unikit.compliance;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Process;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import happy.paint.number.color.draw.puzzle.R;

/**
 * 制裁拦截界面
 */
public class SanctionsBlockActivity extends AppCompatActivity {

    /**
     * Finishes this activity and those below it in the task with the same affinity, then kills the
     * process, with System.exit as a last step.
     */
    private void exitApp(DialogInterface dialog, int which) {
        this.finishAffinity();
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is non-cancelable, so pressing back or tapping outside leaves it on screen,
        // and the button is the only way out.
        new AlertDialog.Builder(this)
                .setMessage(R.string.sanctions_block_message)
                .setPositiveButton(R.string.sanctions_block_button, (dialog, which) -> {
                    exitApp(dialog, which);
                })
                .setCancelable(false)
                .show();
    }
}
