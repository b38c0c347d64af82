// Stand-in for NiftyDialogEffects' NiftyDialogBuilder, in the customised form the app calls
// (sizes in sp, divider, button drawables and colours, left-aligned message, backgrounds).
// One instance per Context; after it is dismissed its views are built afresh, so each dialog
// shows only what its own chain set (a button only when its text was set).
package com.gitonway.lee.niftymodaldialogeffects.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NiftyDialogBuilder extends android.app.Dialog {

    private static NiftyDialogBuilder instance;
    private static Context tmpContext;

    private LinearLayout mPanel;
    private ImageView mIcon;
    private TextView mTitle;
    private View mDivider;
    private TextView mMessage;
    private View mBottomLine;
    private LinearLayout mButtons;
    private Button mButton1;
    private Button mButton2;
    private Effectstype mEffect;
    private int mDuration;

    private NiftyDialogBuilder(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        buildViews();
    }

    public static NiftyDialogBuilder getInstance(Context context) {
        if (instance == null || tmpContext != context) {
            instance = new NiftyDialogBuilder(context);
            tmpContext = context;
        }
        return instance;
    }

    private void buildViews() {
        Context c = getContext();
        int pad = dp(16);
        mPanel = new LinearLayout(c);
        mPanel.setOrientation(LinearLayout.VERTICAL);
        mPanel.setPadding(pad, pad, pad, pad);
        GradientDrawable card = new GradientDrawable();
        card.setColor(Color.WHITE);
        card.setCornerRadius(dp(6));
        mPanel.setBackground(card);

        LinearLayout header = new LinearLayout(c);
        header.setGravity(Gravity.CENTER_VERTICAL);
        mIcon = new ImageView(c);
        mIcon.setVisibility(View.GONE);
        header.addView(mIcon, new LinearLayout.LayoutParams(dp(36), dp(36)));
        mTitle = new TextView(c);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setPadding(dp(8), 0, 0, 0);
        header.addView(mTitle);
        mPanel.addView(header);

        mDivider = line(c);
        mDivider.setVisibility(View.GONE);
        mPanel.addView(mDivider, lineParams());

        mMessage = new TextView(c);
        mMessage.setGravity(Gravity.CENTER);
        mMessage.setTextColor(Color.DKGRAY);
        mMessage.setPadding(0, pad, 0, pad);
        mPanel.addView(mMessage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mBottomLine = line(c);
        mBottomLine.setVisibility(View.GONE);
        mPanel.addView(mBottomLine, lineParams());

        mButtons = new LinearLayout(c);
        mButton1 = button(c);
        mButton2 = button(c);
        mPanel.addView(mButtons);

        mEffect = null;
        mDuration = 700;
        setContentView(mPanel);
        getWindow().setLayout(getContext().getResources().getDisplayMetrics().widthPixels * 17 / 20,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private Button button(Context c) {
        Button b = new Button(c);
        b.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        lp.setMargins(dp(4), 0, dp(4), 0);
        mButtons.addView(b, lp);
        return b;
    }

    private View line(Context c) {
        View v = new View(c);
        v.setBackgroundColor(0xffdddddd);
        return v;
    }

    private LinearLayout.LayoutParams lineParams() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lp.setMargins(0, dp(8), 0, dp(8));
        return lp;
    }

    private int dp(int v) {
        return Math.round(v * getContext().getResources().getDisplayMetrics().density);
    }

    @Override
    public void show() {
        super.show();
        // With no effect set the panel appears at once; the library falls back to Slidetop when no
        // effect was chosen.
        if (mEffect != null) {
            mEffect.start(mPanel, mDuration);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Every setting is lost here after a dismiss, so a reused instance must be configured
        // again before each show; the library keeps a dismissed dialog's settings for its next
        // show.
        buildViews();
    }

    /**
     * A null title leaves an empty header on screen; the library hides the title bar when the
     * title is null.
     */
    public NiftyDialogBuilder withTitle(CharSequence title) {
        mTitle.setText(title);
        return this;
    }

    public NiftyDialogBuilder withTitleSizeSP(int size) {
        mTitle.setTextSize(size);
        return this;
    }

    public NiftyDialogBuilder withTitleColor(int color) {
        mTitle.setTextColor(color);
        return this;
    }

    /** color as "#rrggbb" */
    public NiftyDialogBuilder withTitleColor(String color) {
        return withTitleColor(Color.parseColor(color));
    }

    /**
     * A null message leaves an empty, padded text area; the library hides the message view when
     * the text is null.
     */
    public NiftyDialogBuilder withMessage(CharSequence msg) {
        mMessage.setGravity(Gravity.CENTER);
        mMessage.setText(msg);
        return this;
    }

    public NiftyDialogBuilder withMessageSizeSP(int size) {
        mMessage.setTextSize(size);
        return this;
    }

    public NiftyDialogBuilder withGravityLeftMessage(CharSequence msg) {
        mMessage.setGravity(Gravity.START);
        mMessage.setText(msg);
        return this;
    }

    public NiftyDialogBuilder withGravityLeftMessageSizeSP(int size) {
        return withMessageSizeSP(size);
    }

    public NiftyDialogBuilder withIcon(int drawableRes) {
        mIcon.setImageResource(drawableRes);
        mIcon.setVisibility(View.VISIBLE);
        return this;
    }

    /** the line under the title */
    public NiftyDialogBuilder withmDivider(boolean visible) {
        mDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** true drops the panel's white card background */
    public NiftyDialogBuilder withBackgroundChe(boolean clear) {
        if (clear) {
            mPanel.setBackground(null);
        }
        return this;
    }

    public NiftyDialogBuilder withBackground(int drawableRes) {
        mPanel.setBackgroundResource(drawableRes);
        return this;
    }

    public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public NiftyDialogBuilder withDuration(int duration) {
        mDuration = duration;
        return this;
    }

    public NiftyDialogBuilder withEffect(Effectstype effect) {
        mEffect = effect;
        return this;
    }

    public NiftyDialogBuilder withButton1Text(CharSequence text) {
        mButton1.setText(text);
        mButton1.setVisibility(View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder withButton2Text(CharSequence text) {
        mButton2.setText(text);
        mButton2.setVisibility(View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder withButton1Drawable(int drawableRes) {
        mButton1.setBackgroundResource(drawableRes);
        return this;
    }

    public NiftyDialogBuilder withButton2Drawable(int drawableRes) {
        mButton2.setBackgroundResource(drawableRes);
        return this;
    }

    public NiftyDialogBuilder withButton1TextColor(int color) {
        mButton1.setTextColor(color);
        return this;
    }

    public NiftyDialogBuilder withButton2TextColor(int color) {
        mButton2.setTextColor(color);
        return this;
    }

    public NiftyDialogBuilder withButtonSizeSP(int size) {
        mButton1.setTextSize(size);
        mButton2.setTextSize(size);
        return this;
    }

    public NiftyDialogBuilder setButton1Click(View.OnClickListener listener) {
        mButton1.setOnClickListener(listener);
        return this;
    }

    public NiftyDialogBuilder setButton2Click(View.OnClickListener listener) {
        mButton2.setOnClickListener(listener);
        return this;
    }

    /** buttons as a flat bar under a line, in place of button backgrounds */
    public NiftyDialogBuilder setBottomView() {
        mBottomLine.setVisibility(View.VISIBLE);
        mButton1.setBackground(null);
        mButton2.setBackground(null);
        return this;
    }
}
