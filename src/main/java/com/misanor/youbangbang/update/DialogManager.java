/*
 * Shows one AlertDialog per call through a single shared instance. getInstance stores the calling
 * Activity in a static field, and every show overload forwards to createDialog, which builds the
 * dialog against that stored Activity. The positive button is always present and calls onClickLeft
 * before dismissing. The negative button is added only on request and calls onClickCancel.
 * getInstance must be called with an Activity before show, because the builder uses whichever
 * Activity was stored last.
 */
package com.misanor.youbangbang.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;

public class DialogManager {
    /**
     * Holds the Activity from the latest getInstance call; the cast there throws
     * ClassCastException for a Context that is not an Activity.
     */
    private static Activity mContext;
    /**
     * The dialog built by the most recent createDialog call; each show replaces it.
     */
    public AlertDialog dialog;
    private static DialogManager manager = new DialogManager();

    public DialogManager() {
    }

    /**
     * Returns the same instance every time after replacing the stored Activity, so a later show
     * uses the Activity passed most recently.
     */
    public static DialogManager getInstance(Context context) {
        mContext = (Activity) context;
        return manager;
    }

    public interface OnButtonListener {
        void onClickLeft();

        void onClickCancel();
    }

    /**
     * Passes empty labels, so createDialog falls back to its default button texts; outside touches
     * and the back key are always blocked here.
     */
    public void show(String title, String message, boolean showNegativeButton, final OnButtonListener mOnButtonListener) {
        createDialog(title, message, "", "", showNegativeButton, false, mOnButtonListener);
    }

    public void show(String title, String message, String PositiveButton, String NegativeButton, boolean showNegativeButton, OnButtonListener mOnButtonListener) {
        createDialog(title, message, PositiveButton, NegativeButton, showNegativeButton, false, mOnButtonListener);
    }

    public void show(String title, String message, String PositiveButton, String NegativeButton,
                     boolean showNegativeButton, boolean onTouchOutSide, OnButtonListener mOnButtonListener) {
        createDialog(title, message, PositiveButton, NegativeButton, showNegativeButton, onTouchOutSide, mOnButtonListener);
    }

    /**
     * Wraps dismiss so that a failure is only printed to the stack trace and does not escape the
     * click handler.
     */
    private void dialogDismiss(DialogInterface dialog) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createDialog(String title, String message, String PositiveButton, String NegativeButton,
                              boolean showNegativeButton, boolean onTouchOutSide, final OnButtonListener mOnButtonListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title);
        builder.setMessage(message);
        // A null or empty label falls back to a fixed default text, and the callback runs before
        // the dialog is dismissed.
        builder.setPositiveButton(TextUtils.isEmpty(PositiveButton) ? "确定" : PositiveButton, new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mOnButtonListener.onClickLeft();
                dialogDismiss(dialog);
            }
        });
        if (showNegativeButton) {
            builder.setNegativeButton(TextUtils.isEmpty(NegativeButton) ? "取消" : NegativeButton, new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mOnButtonListener.onClickCancel();
                    dialogDismiss(dialog);
                }
            });
        }
        dialog = builder.create();
        // When outside touch is not allowed, only a button closes the dialog: taps outside are
        // ignored, and the key listener returns true for back and search so their default handling
        // never runs.
        if (!onTouchOutSide) {
            builder.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    if (i == KeyEvent.KEYCODE_SEARCH || i == KeyEvent.KEYCODE_BACK)
                        return true;
                    else
                        return false;
                }
            });
        }
        dialog.show();
    }
}
