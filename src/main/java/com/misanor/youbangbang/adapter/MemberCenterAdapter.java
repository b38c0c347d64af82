/*
 * Shows a list of benefit entries in a RecyclerView, each row with a name, a level label coloured
 * by its colour type, and an image loaded through Glide. The list given to the constructor or to
 * setData backs both getItemCount and every bind, and row clicks and long presses go to the
 * listener set through setOnRecyclerViewItemListener.
 */
package com.misanor.youbangbang.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.misanor.youbangbang.GlideApp;
import com.misanor.youbangbang.R;
import com.misanor.youbangbang.bean.responsen.MemberCenterResponse;

import java.util.List;

/**
 * 会员中心
 */
public class MemberCenterAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private LayoutInflater mInflate;

    private List<MemberCenterResponse.BenefitsListBean> mList;

    /**
     * Only swaps the reference; rows change once the RecyclerView rebinds, and getItemCount needs
     * the list to be non-null.
     */
    public void setData(List<MemberCenterResponse.BenefitsListBean> list) {
        mList = list;
    }

    /**
     * Null until set; while null, onBindViewHolder attaches no click handlers.
     */
    private OnRecyclerViewItemListener mOnRecyclerViewItemListener;

    public interface OnRecyclerViewItemListener {

        //点击事件
        void onItemClickListener(View view, int position);

        //长按事件
        void onItemLongClickListener(View view, int position);
    }

    public MemberCenterAdapter(Context context, List<MemberCenterResponse.BenefitsListBean> list) {
        mContext = context;
        mList = list;
        mInflate = LayoutInflater.from(context);
    }

    public void setOnRecyclerViewItemListener(OnRecyclerViewItemListener onRecyclerViewItemListener) {
        mOnRecyclerViewItemListener = onRecyclerViewItemListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = mInflate.inflate(R.layout.item_member_center_recycler, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder == null) {
            return;
        }
        //设置点击事件和长按事件
        if (mOnRecyclerViewItemListener != null) {
            itemOnClick(holder);
            itemOnLongClick(holder);
        }

        //设置UI
        ViewHolder vh = (ViewHolder) holder;
        vh.textView.setText(mList.get(position).getBenefitsname());
        vh.memberStatusView.setText(mList.get(position).getLevelname());
        // Colour type 0 uses the grey colour; any other value uses the member colour.
        if (mList.get(position).getColortype() == 0) {
            vh.memberStatusView.setTextColor(mContext.getResources().getColor(R.color.grey_888888));
        } else {
            vh.memberStatusView.setTextColor(mContext.getResources().getColor(R.color.huiyuan_yanse));
        }

        // The application context ties the request to the application rather than an activity; the
        // same drawable serves while loading, for a null URL and on failure.
        GlideApp.with(mContext.getApplicationContext())
                .load(mList.get(position).getBenefitsimgurl())
                .placeholder(R.drawable.default_logo_logo)  //占位图片
                .fallback(R.drawable.default_logo_logo)     //空图片
                .error(R.drawable.default_logo_logo)        //加载失败显示的图片
                .into(vh.imageView);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        TextView memberStatusView;
        ImageView imageView;

        public ViewHolder(@NonNull View view) {
            super(view);

            textView = (TextView) view.findViewById(R.id.item_tv_member_center);
            memberStatusView = view.findViewById(R.id.item_tv_member_status);
            imageView = (ImageView) view.findViewById(R.id.item_iv_member_center);
        }
    }

    private void itemOnClick(final RecyclerView.ViewHolder holder) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position is read at click time, so it reflects the row's current layout slot
                // rather than the one it had when bound.
                int position = holder.getLayoutPosition();
                mOnRecyclerViewItemListener.onItemClickListener(holder.itemView, position);
            }
        });
    }

    private void itemOnLongClick(final RecyclerView.ViewHolder holder) {

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                int position = holder.getLayoutPosition();
                mOnRecyclerViewItemListener.onItemLongClickListener(holder.itemView, position);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }
}
