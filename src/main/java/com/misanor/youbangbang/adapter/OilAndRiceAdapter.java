/*
 * Binds a list of goods items to RecyclerView rows, where each row shows the item's name, two
 * prices and a title image. onCreateViewHolder inflates one row layout, and ViewHolder caches its
 * views. onBindViewHolder fills those views from the item at the bound position and, if a listener
 * is set, attaches click and long-click handlers. Those handlers report the row's position to an
 * OnRecyclerViewItemListener.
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
import com.misanor.youbangbang.bean.responsen.GoodsItem;

import java.util.List;

public class OilAndRiceAdapter extends RecyclerView.Adapter {
    /**
     * Backing list read on every bind and count. The adapter keeps the reference it is given, so
     * changes the caller makes to that list appear here too.
     */
    private List<GoodsItem> mList;
    private LayoutInflater mInflate;
    private Context mContext;
    private OnRecyclerViewItemListener mOnRecyclerViewItemListener;
    public OilAndRiceAdapter(Context context,List<GoodsItem> list) {
        this.mList = list;
        this.mInflate = LayoutInflater.from(context);
        this.mContext=context;
    }

    /**
     * Swaps the backing list without notifying the RecyclerView, so the caller must call a notify
     * method for the new rows to be drawn.
     */
    public void setData(List<GoodsItem> list){
        this.mList=list;
    }
    /**
     * Must be set before rows are bound, because handlers are attached only during binding while a
     * listener exists.
     */
    public void setOnRecyclerViewItemListener(OnRecyclerViewItemListener listener){
        this.mOnRecyclerViewItemListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = mInflate.inflate(R.layout.item_oil_rice, parent, false);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // Checked on each bind, so rows bound before a listener was registered get no handlers
        // until they are bound again.
        if (mOnRecyclerViewItemListener != null) {
            itemOnClick(holder);
            itemOnLongClick(holder);
        }
        //获取holder的实例化
        ViewHolder uhholder = (ViewHolder) holder;
        //拿到数据给控件设置值或图片
        uhholder.textNameView.setText(mList.get(position).getGoodsName());
        // The string concatenation turns the price into text whatever its numeric type, so a fact
        // price of 12 shows as "12油米".
        uhholder.newPrice.setText(mList.get(position).getFactRice()+""+"油米");
        uhholder.oldPrice.setText(mList.get(position).getPayRice()+""+"油米");

        // Glide is given the application context, so the load is not tied to the lifecycle of the
        // passed Context. The placeholder shows until the image arrives, and stays if no URL
        // loads.
        GlideApp.with(mContext.getApplicationContext()).load(mList.get(position).getTitleImgUrl()).placeholder(R.drawable.ic_moren1).into(uhholder.imageView);
    }

    @Override
    public int getItemCount() {
        // Throws if the list passed in is null, because no null check is made.
        return mList.size();
    }

    //点击的方法
    private void itemOnClick(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout position is read when the click happens, not when the row is bound.
                // This keeps the reported index current after rows shift.
                int pos = holder.getLayoutPosition();
                mOnRecyclerViewItemListener.onItemClickListener(holder.itemView, pos);
            }
        });
    }

    //长按的方法
    private void itemOnLongClick(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getLayoutPosition();
                mOnRecyclerViewItemListener.onItemLongClickListener(holder.itemView, pos);
                // Returning true consumes the long press, so no plain click follows it.
                return true;
            }
        });
    }
    /**
     * 创建ViewHolder
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textNameView;
        ImageView imageView;
        TextView newPrice;
        TextView oldPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.item_ci_oil_rice);
            textNameView = (TextView) itemView.findViewById(R.id.item_name_oil_rice);
            newPrice = (TextView) itemView.findViewById(R.id.item_tv_new_price);
            oldPrice = (TextView) itemView.findViewById(R.id.item_tv_old_price);
        }
    }

        /**
         * Callback for row taps. The position passed is the holder's layout position at the moment
         * of the tap.
         */
        public interface OnRecyclerViewItemListener {
             void onItemClickListener(View view, int position);
            void onItemLongClickListener(View view, int position);
    }
}
