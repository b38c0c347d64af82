/*
 * Shows a list of Aspect entries in a RecyclerView, each row with a title, an upload time and a
 * rounded-corner image loaded by Glide from the entry's image URL. Data comes from the constructor
 * or setData; setData replaces the list reference without notifying the RecyclerView. If a
 * listener is present when a row binds, the row's click and long-click are forwarded to it with
 * the holder's layout position at the moment of the touch.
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
import com.misanor.youbangbang.bean.responsen.Aspect;
import com.misanor.youbangbang.glide.GlideRoundRectTransform;

import java.util.List;

public class ConsultAdapter extends RecyclerView.Adapter {

    /**
     * Backs both getItemCount and onBindViewHolder; a null list makes either throw.
     */
    private List<Aspect> list;
    private LayoutInflater mInflate;
    private Context mContext;
    /**
     * Consulted only inside onBindViewHolder, so setting it after rows are on screen affects them
     * once they rebind.
     */
    private OnRecyclerViewItemListener mOnRecyclerViewItemListener;

    public ConsultAdapter(Context context,List<Aspect> list) {
        this.mContext = context;
        mInflate = LayoutInflater.from(context);
        this.list = list;
    }

    public void setData(List<Aspect> childitems) {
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
        View view	=	mInflate.inflate(R.layout.item_consult,parent,false);
        //	返回用于展现List	Item	的实例。
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null){
            return;
        }
        // New listener objects are set on each bind; the previous ones on a recycled itemView are
        // simply replaced.
        if (mOnRecyclerViewItemListener != null) {
            itemOnClick(holder);
            itemOnLongClick(holder);
        }
        //	实例化内部类ViewHolder
        ViewHolder	viewHolder	=	(ViewHolder)	holder;

        // The bound position must be valid in the current list, which holds only if the list was
        // not swapped without a refresh.
        Aspect aspect = list.get(position);
        viewHolder.tvMsg.setText(aspect.getTitle());
        // The upload time is displayed exactly as the Aspect returns it, with no formatting here.
        viewHolder.tvTime.setText(aspect.getUpload_time());

        // Glide用这个加载网络图片
        GlideApp.with(mContext.getApplicationContext()).load(aspect.getImage_url())
                .transform(new GlideRoundRectTransform(mContext,5))
                .placeholder(R.drawable.ic_moren2)
                .into(viewHolder.ivTupian);//	显示图片
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /*自定义的View	Holder，持有每个Item的的所有界面元素*/
     class ViewHolder	extends	RecyclerView.ViewHolder{
        TextView tvMsg;//message
        ImageView ivTupian;//	message图片
        TextView tvTime;//时间
        public ViewHolder(View view){
            super(view);
            tvMsg	=	view.findViewById(R.id.tv_message);
            tvTime = view.findViewById(R.id.tv_time);
            ivTupian	=	view.findViewById(R.id.iv_tupian);
        }
    }

    private void itemOnClick(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taken at click time so the reported index matches the row's present layout
                // position rather than the one it was bound at.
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
                // Consuming the long press prevents a click event from following it.
                return true;
            }
        });
    }

}
