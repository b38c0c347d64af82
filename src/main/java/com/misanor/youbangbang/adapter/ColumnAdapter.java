/*
 * Shows a list of Column entries in a RecyclerView, each row holding the column name and a
 * rounded-corner image that Glide loads from the column's URL. Rows come from the list given to
 * the constructor or to setData. setData only swaps the reference and does not call
 * notifyDataSetChanged itself. When a listener has been set, each bind attaches click and
 * long-click handlers that report the row's current layout position to it.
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
import com.misanor.youbangbang.bean.responsen.Column;
import com.misanor.youbangbang.glide.GlideRoundRectTransform;

import java.util.List;

public class ColumnAdapter extends RecyclerView.Adapter {

    /**
     * Read directly by getItemCount and onBindViewHolder, so it must not be null while the
     * RecyclerView is attached.
     */
    private List<Column> list;
    private LayoutInflater mInflate;
    private Context mContext;
    /**
     * Checked at bind time only, so rows already bound before the listener is set get handlers
     * only when they are bound again.
     */
    private OnRecyclerViewItemListener mOnRecyclerViewItemListener;

    public ColumnAdapter(Context context,List<Column> list) {
        this.mContext = context;
        mInflate = LayoutInflater.from(context);
        this.list = list;
    }

    public void setData(List<Column> childitems) {
        this.list = childitems;
    }


    // 处理item的点击事件
    public void setOnRecyclerViewItemListener(OnRecyclerViewItemListener listener) {
        this.mOnRecyclerViewItemListener = listener;
    }

    /**
     * 自定义的接口，处理点击事件
     */
    public interface OnRecyclerViewItemListener {
        /*单击事件*/
        void onItemClickListener(View v, int position);
        /*长按事件*/
        void onItemLongClickListener(View v, int position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       //实例化ViewHolder
        View view	=	mInflate.inflate(R.layout.item_column,parent,false);
        //	返回用于展现List	Item	的实例。
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null){
            return;
        }
        // Handlers are attached on every bind, replacing whatever the reused itemView carried
        // before.
        if (mOnRecyclerViewItemListener != null) {
            itemOnClick(holder);
            itemOnLongClick(holder);
        }
        //	实例化内部类ViewHolder
        ViewHolder	viewHolder	=	(ViewHolder)	holder;

        // The position indexes the list directly, so the list must still hold as many items as
        // getItemCount last reported.
        Column column = list.get(position);
        viewHolder.tvTitle.setText(column.getColumn_name());

        // Glide用这个加载网络图片
        GlideApp.with(mContext.getApplicationContext()).load(column.getColumn_url())
                .transform(new GlideRoundRectTransform(mContext,8))
                .placeholder(R.drawable.ic_moren2)
                .into(viewHolder.ivTupian);//	显示图片

    }

    @Override
    public int getItemCount() {
        // Throws if setData or the constructor was given null.
        return list.size();
    }

    /*自定义的View	Holder，持有每个Item的的所有界面元素*/
     class ViewHolder	extends	RecyclerView.ViewHolder{
        TextView tvTitle;//图标下面的title
        ImageView ivTupian;
        public ViewHolder(View view){
            super(view);
            tvTitle	=	view.findViewById(R.id.tv_title);
            ivTupian	=	view.findViewById(R.id.iv_tupian);
        }
    }

    private void itemOnClick(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not captured at bind time, so it
                // follows the row if items moved since binding.
                int pos = holder.getLayoutPosition();
                mOnRecyclerViewItemListener.onItemClickListener(holder.itemView,pos);
            }
        });
    }

    private void itemOnLongClick(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                int pos = holder.getLayoutPosition();
                mOnRecyclerViewItemListener.onItemLongClickListener(holder.itemView, pos);
                // Returning true consumes the long press, so a normal click is not also delivered
                // for the same touch.
                return true;
            }
        });
    }

}
