/*
 * Shows a dialog on a translucent background with one line of text, taken from the constructor's
 * title and put into tv_youmi, and a close icon. Tapping close dismisses the dialog and then calls
 * the CloseInterface set through setInterface, which is read at click time.
 */
package com.misanor.youbangbang.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.misanor.youbangbang.R;

public class SevenDayDialog extends Dialog {
    private Context mContext;
    private CloseInterface closeInterface;
    private String mTitle;
    public interface CloseInterface{
        void close();
    }

    public SevenDayDialog(Context context, String title) {
        super(context);
        mContext = context;
        mTitle = title;
    }

    public void setInterface(CloseInterface closeInterface) {
        this.closeInterface = closeInterface;
    }

    /**
     * A color resource is passed where a drawable resource id is expected, and this annotation
     * silences the lint resource-type check for it.
     */
    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.translate);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_7day, null);
        setContentView(inflate);
        initView(inflate);
    }

    private void initView(View inflate) {
        ImageView iv_close = (ImageView) inflate.findViewById(R.id.iv_close);
        TextView tv_youmi=(TextView)inflate.findViewById(R.id.tv_youmi);
        tv_youmi.setText(mTitle);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before the callback runs. The callback must be set before the icon is
                // tapped, because it is called without a null check.
                dismiss();
                closeInterface.close();
            }
        });
    }
}
