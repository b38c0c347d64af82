/*
 * Shows a member-level popup: two level images chosen by the level name, a reward number and a
 * growth value. The constructor keeps the values, and onCreate sets the window background and
 * builds the view. The close icon only dismisses. The details link opens MemBerCenterActivity,
 * finishes the hosting Context as an Activity and then dismisses.
 */
package com.misanor.youbangbang.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.ui.MemBerCenterActivity;

public class MemberDialog extends Dialog {
    private String name;
    private Context mContext;
    private int jingli_youmi;
    private int chengzhang;

    public MemberDialog(@NonNull Context context, String name, int jingli_youmi, int chengzhang) {
        super(context);
        mContext = context;
        this.jingli_youmi = jingli_youmi;
        this.chengzhang = chengzhang;
        this.name = name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog_hydj);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_huiyuan_tanchuang, null);
        setContentView(view);

        TextView tv_zhangzhi = (TextView) view.findViewById(R.id.tv_sum_chengzhang);
        ImageView imageview_close = (ImageView) view.findViewById(R.id.imageview_close);
        ImageView iv_dengji1 = (ImageView) view.findViewById(R.id.iv_dengji1);
        ImageView iv_dengji2 = (ImageView) view.findViewById(R.id.iv_dengji2);
        TextView tv_jiangliyoumi = (TextView) view.findViewById(R.id.tv_jiangli);
        // The int is turned into a String first, because setText(int) would treat the number as a
        // string resource id.
        tv_jiangliyoumi.setText(jingli_youmi + "");
        tv_zhangzhi.setText(chengzhang + "");
        imageview_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MemberDialog.this.dismiss();
            }
        });

        // Searching the dialog works because setContentView ran above. The cast in the handler
        // needs mContext to be an Activity. The new screen is started before the host is finished,
        // and the dialog is dismissed last.
        findViewById(R.id.liaojie_xiangqing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, MemBerCenterActivity.class));
                ((Activity) mContext).finish();
                MemberDialog.this.dismiss();
            }
        });

        // Only these four names change the images. Any other name keeps the layout's default
        // images, and a null name throws NullPointerException at the switch.
        switch (name) {
            case "普通会员":
                iv_dengji1.setImageResource(R.drawable.ic_hytk_putong);
                iv_dengji2.setImageResource(R.drawable.ic_hytk_text_putong);
                break;
            case "白银会员":
                iv_dengji1.setImageResource(R.drawable.ic_hytk_baiyin);
                iv_dengji2.setImageResource(R.drawable.ic_hytk_text_baiyin);
                break;
            case "黄金会员":
                iv_dengji1.setImageResource(R.drawable.ic_hytk_huangjin);
                iv_dengji2.setImageResource(R.drawable.ic_hytk_text_huangjin);
                break;
            case "白金会员":
                iv_dengji1.setImageResource(R.drawable.ic_hytk_baijin);
                iv_dengji2.setImageResource(R.drawable.ic_hytk_text_baijin);
                break;
        }
    }
}
