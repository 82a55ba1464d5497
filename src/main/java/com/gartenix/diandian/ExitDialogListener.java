package com.gartenix.diandian;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    private final String choice;

    ExitDialogListener(MainActivity activity, String choice) {
        this.activity = activity;
        this.choice = choice;

    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (choice.equalsIgnoreCase("0")) {
            dialog.dismiss();
        } else if (choice.equalsIgnoreCase("1")) {// 退出按钮
            dialog.dismiss();
            activity.finish();
            System.exit(0);
        }

    }
}
