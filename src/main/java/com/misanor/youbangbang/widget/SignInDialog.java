/*
 * Shows a sign-in result dialog with two counts, put into tv_youmi_shu and tv_tianshu, and a
 * confirm text. The constructor keeps the counts, and onCreate sets the background and builds the
 * view. Tapping confirm calls the listener set through setInterface and then dismisses.
 */
package com.misanor.youbangbang.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.misanor.youbangbang.R;

public class SignInDialog extends Dialog {
    private Context mContext;
    private int oilRiceData;

    private onOkClickListener listener;
    private int signInData;
    public SignInDialog(@NonNull Context context, int oilRiceData,int signInData){
        super(context);
        mContext=context;
        this.oilRiceData=oilRiceData;
        this.signInData=signInData;
    }

    /**
     * This constructor sets neither field: mContext stays null and both counts stay 0.
     */
    protected SignInDialog( @NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener){
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.dialog_signin_drawable);
        initView();
    }

    public interface onOkClickListener{
        void click();
    }

    public  void setInterface(onOkClickListener listener){
        //给ok按钮赋值
        this.listener=listener;
    }

    private void initView(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_signin, null);
        setContentView(view);
        TextView oilRice=(TextView)view.findViewById(R.id.tv_youmi_shu);
        TextView signInDay=(TextView)view.findViewById(R.id.tv_tianshu);
        // The ints are turned into Strings first, because setText(int) would treat them as string
        // resource ids.
        oilRice.setText(oilRiceData+"");
        signInDay.setText(signInData+"");
        TextView textView=(TextView)view.findViewById(R.id.text_queren);    //按钮
        //设置按钮对应事件
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss and is called without a null check, so
                // setInterface must be called before the user taps.
                listener.click();
                dismiss();
            }
        });
    }

}
