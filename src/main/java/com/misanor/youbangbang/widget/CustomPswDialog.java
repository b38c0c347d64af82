/*
 * Shows a full-screen, cached dialog for entering a password in a GridPasswordView, with cancel
 * and confirm buttons and an optional clickable bottom line. getInstance reuses one instance per
 * Context in the same way as the coupon-code dialog. On each call it also stores an
 * InputMethodManager in a static field and schedules a keyboard toggle 300 ms later. dismiss hides
 * the keyboard and clears both inputs before closing, so a reused instance opens empty. The
 * entered value is read from the grid view, not from the EditText.
 */
package com.misanor.youbangbang.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.jungly.gridpasswordview.PasswordType;
import com.misanor.youbangbang.R;

import java.util.Timer;
import java.util.TimerTask;

public class CustomPswDialog extends Dialog implements DialogInterface
{

    private static Context tmpContext;

    private View mDialogView;

    private static CustomPswDialog instance = null;

    private LinearLayout mLinearLayoutView;

    private LinearLayout mRelativeLayoutView;

    private GridPasswordView gpvPasswordType;

    private EditText pswEdit;

    private Button cancelButton;
    private Button okButton;

    private LinearLayout bottomLinearlayout;
    private TextView bottomTv;

    /**
     * 键盘控制类
     */
    private static InputMethodManager inputManager;

    private boolean isCancelable = true;

    public CustomPswDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    /**
     * Same reuse rule as the coupon-code dialog: a new instance when none is cached or the Context
     * differs from the last one. The lock taken is CustomCodeDialog.class, which is shared with
     * that dialog's getInstance.
     */
    public static CustomPswDialog getInstance(Context context) {
        if (instance == null || !tmpContext.equals(context))
        {
            synchronized (CustomCodeDialog.class)
            {
                if (instance == null || !tmpContext.equals(context)) {
                    instance = new CustomPswDialog(context,
                            R.style.dialog_untran);
                }
            }
        }

        // The static keyboard manager comes from the latest Context, and dismiss uses it. dismiss
        // therefore relies on getInstance having run first.
        inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        //延时一定的时间后自动弹出键盘
        new Timer().schedule(new TimerTask()
        {
            @Override
            public void run() {
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }, 300);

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

    /**
     * The argument is ignored. Each call flips password visibility, so calls must alternate to
     * stay in step with a checkbox.
     */
    public void onCheckedChanged(boolean isChecked) {
        gpvPasswordType.togglePasswordVisibility();
    }

    /**
     * Maps 0 to NUMBER, 1 to TEXT, 2 to TEXTVISIBLE and 3 to TEXTWEB. Any other value leaves the
     * current type unchanged.
     */
    public void onTypeSelected(int type) {
        switch (type)
        {
            case 0:
                gpvPasswordType.setPasswordType(PasswordType.NUMBER);
                break;
            case 1:
                gpvPasswordType.setPasswordType(PasswordType.TEXT);
                break;
            case 2:
                gpvPasswordType.setPasswordType(PasswordType.TEXTVISIBLE);
                break;
            case 3:
                gpvPasswordType.setPasswordType(PasswordType.TEXTWEB);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window fills the screen.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    private void init(Context context) {
        mDialogView = View.inflate(context, R.layout.wifi_config_dialog, null);
        pswEdit = (EditText) mDialogView
                .findViewById(R.id.custom_psw_dialog_et);
        cancelButton = (Button) mDialogView.findViewById(R.id.custom_psw_Cancel);
        okButton = (Button) mDialogView.findViewById(R.id.custom_psw_Certain);
        bottomLinearlayout = (LinearLayout) mDialogView
                .findViewById(R.id.bottom_linearlayout);
        bottomTv = (TextView) mDialogView.findViewById(R.id.bottom_tv);
        gpvPasswordType = (GridPasswordView) mDialogView
                .findViewById(R.id.gpv_passwordType);
        setContentView(mDialogView);
    }

    @Override
    public void dismiss() {
        //隐藏软键盘
        inputManager.hideSoftInputFromWindow(gpvPasswordType.getWindowToken(), 0);
        // Clears both inputs before the dialog closes, so the cached instance shows no old
        // password next time.
        setEditText();
        super.dismiss();
    }

    public CustomPswDialog setCancelClick(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
        return this;
    }

    public CustomPswDialog setCertainClick(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
        getEditText();
        return this;
    }

    /**
     * The bottom row becomes visible only when a click listener is given here. withBottomText only
     * changes its text.
     */
    public CustomPswDialog setBottomTextClick(View.OnClickListener listener) {
        bottomLinearlayout.setVisibility(View.VISIBLE);
        bottomLinearlayout.setOnClickListener(listener);
        return this;
    }

    public CustomPswDialog withBottomText(CharSequence text) {
        bottomTv.setText(text);
        return this;
    }

    /**
     * Returns the grid view's password. The EditText is only cleared, never read.
     */
    public String getEditText() {
        return gpvPasswordType.getPassWord();
    }

    public void setEditText() {
        pswEdit.setText("");
        gpvPasswordType.setPassword("");
    }

    /**
     * Stores the flag and sets Dialog's touch-outside cancel, returning this for chaining.
     */
    public CustomPswDialog isCancelableOnTouchOutside(boolean cancelable) {
        isCancelable = cancelable;
        this.setCanceledOnTouchOutside(cancelable);
        return this;
    }

}
