/*
 * Shows a confirmation dialog with a title and cancel and confirm text buttons, and forwards their
 * clicks to an ExChangeDialogInterface. The title is kept from the constructor and applied in
 * onCreate, which is also where the content view is inflated, so the views exist only once the
 * dialog is first created. Neither button dismisses the dialog, so the callback has to do it.
 */
package com.misanor.youbangbang.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.misanor.youbangbang.R;

public class ExChangeDialog extends Dialog {
    private  Context mContext;
    private  String mTitle;
    public ExChangeDialog(Context context,String title) {
        super(context);
            mContext=context;
            mTitle=title;
    }
    /**
     * Can be set before or after show, because the click handlers read the field at click time.
     * With no listener set, clicks do nothing.
     */
    public void setExChangeDialogInterface(ExChangeDialogInterface exChangeDialogInterface){
        mExChangeDialogInterface=exChangeDialogInterface;
    }
    private ExChangeDialogInterface mExChangeDialogInterface;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the window background with this drawable before the content is set.
        getWindow().setBackgroundDrawableResource(R.drawable.write_background);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_exchange,null);
        setContentView(view);
        initView(view);
    }

    /**
     * 关闭接口
     */
    public interface ExChangeDialogInterface{
        void cancle();
        void ok();
    }

    /**
     * 初始化布局组件
     * @param view
     */
    private void initView(View view) {
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        TextView cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView ok = (TextView) view.findViewById(R.id.tv_ok);
        title.setText(mTitle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    if (mExChangeDialogInterface!=null){
                        mExChangeDialogInterface.cancle();
                    }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mExChangeDialogInterface!=null){
                    mExChangeDialogInterface.ok();
                }
            }
        });
    }
}
