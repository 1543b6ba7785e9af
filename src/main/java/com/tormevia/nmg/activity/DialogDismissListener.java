/*
 * A dialog button listener whose fixed action code decides whether onClick dismisses the dialog.
 * MainActivity uses code 0 for its exit prompt's cancel button. That prompt still closes, because
 * AlertDialog dismisses itself after a button's listener returns.
 */
package com.tormevia.nmg.activity;

import android.content.DialogInterface;

import com.tormevia.nmg.activity.account.AccountDeletionVerifyActivity;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final int action;

    public DialogDismissListener(int action) {
        this.action = action;
    }

    private final void onDialogAction(DialogInterface dialog, int which) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only action values other than 0, 1 and 2 dismiss the dialog. Those three return without
        // touching it.
        switch (this.action) {
            case 0:
                return;
            case 1:
                return;
            case 2:
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
