/*
 * Dialog button handler that depends on force: "0" only closes the dialog, "1" closes it, finishes
 * MainActivity and ends the process, and any other value does nothing.
 */
package com.gartenix.diandian;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    private final String force;

    ExitDialogListener(MainActivity activity, String force) {
        this.activity = activity;
        this.force = force;

    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (force.equalsIgnoreCase("0")) {
            dialog.dismiss();
        } else if (force.equalsIgnoreCase("1")) {// 退出按钮
            dialog.dismiss();
            activity.finish();
            System.exit(0);
        }

    }
}
