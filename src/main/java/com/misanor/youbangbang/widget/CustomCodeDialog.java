/*
 * Shows a full-screen dialog for typing a coupon code, with cancel and confirm buttons, and keeps
 * one cached instance per Context. getInstance returns the cached dialog while it is asked with a
 * Context equal to the last one. It builds a new dialog when that Context changes, and release
 * drops the cache for a given Context. The constructor inflates the layout and looks up the views
 * right away, so callers can chain the click setters before show(). onCreate then widens the
 * window to fill the screen.
 */
package com.misanor.youbangbang.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misanor.youbangbang.R;

public class CustomCodeDialog extends Dialog implements DialogInterface {

    /**
     * Context that the cached instance was built for. getInstance compares it with equals and
     * release compares it by identity.
     */
    private static Context tmpContext;

    private View mDialogView;

    /**
     * Shared cached dialog. It is replaced whenever getInstance sees a different Context.
     */
    private static CustomCodeDialog instance = null;

    private LinearLayout mLinearLayoutView;

    private LinearLayout mRelativeLayoutView;

    private EditText couponCodeEdit;

    private Button cancelButton;
    private Button okButton;

    /**
     * 对话框标题
     */
    private TextView title_tv;
    /**
     * 对话框标题下方分割线
     */
    private View title_divider;

    private boolean isCancelable = true;

    public CustomCodeDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    /**
     * Builds a new dialog when none is cached or the Context differs from the last one, and
     * otherwise returns the cached one. Example: two calls with Activity A give the same dialog,
     * and a later call with B builds a fresh one. The null test comes first, so tmpContext is not
     * dereferenced while nothing is cached (before the first call or after release).
     */
    public static CustomCodeDialog getInstance(Context context) {
        if (instance == null || !tmpContext.equals(context)) {
            synchronized (CustomCodeDialog.class) {
                if (instance == null || !tmpContext.equals(context)) {
                    instance = new CustomCodeDialog(context,
                            R.style.dialog_untran);
                }
            }
        }
        // Recorded on every call, outside the lock, after any new instance is built.
        tmpContext = context;
        return instance;
    }

    /**
     * Lets go of the cached dialog and its Context when that Context is the one given, so a
     * destroyed Activity is not kept for the life of the process.
     */
    public static void release(Context context) {
        if (context == tmpContext) {
            instance = null;
            tmpContext = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The dialog window fills the screen in both directions.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    /**
     * Runs from the constructor. The views are found on the inflated view, before setContentView,
     * so the buttons exist as soon as the object does.
     */
    private void init(Context context) {
        mDialogView = View.inflate(context, R.layout.coupon_code_dialog, null);
        mLinearLayoutView = (LinearLayout) mDialogView
                .findViewById(R.id.custom_dialog_linearlayout);
        mRelativeLayoutView = (LinearLayout) mDialogView
                .findViewById(R.id.main_linearlayout);
        couponCodeEdit = (EditText) mDialogView.findViewById(R.id.coupon_code_et);
        cancelButton = (Button) mDialogView.findViewById(R.id.coupon_code_Cancel);
        okButton = (Button) mDialogView.findViewById(R.id.coupon_code_Certain);
        title_tv = (TextView) mDialogView.findViewById(R.id.title_tv);
        title_divider = (View) mDialogView.findViewById(R.id.title_divider);
        setContentView(mDialogView);
    }

    public CustomCodeDialog setCancelClick(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
        return this;
    }

    public CustomCodeDialog setCertainClick(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
        getEditText();
        return this;
    }

    /**
     * Reads the field's current text on each call, so calling it inside the confirm listener gives
     * what the user typed at click time.
     */
    public String getEditText() {
        return couponCodeEdit.getText().toString();
    }

    /**
     * Clears the input. The cached instance keeps its text between shows until this is called.
     */
    public void setEditText() {
        couponCodeEdit.setText("");
    }

    /**
     * Stores the flag and passes it on to Dialog.setCanceledOnTouchOutside, returning this for
     * chaining.
     */
    public CustomCodeDialog isCancelableOnTouchOutside(boolean cancelable) {
        isCancelable = cancelable;
        this.setCanceledOnTouchOutside(cancelable);
        return this;
    }

}
