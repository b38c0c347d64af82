/*
 * Pages the user's collected articles into a RecyclerView. Each data item shows a title, an upload
 * time, a source label chosen by aspect_state and a Glide thumbnail. One footer row after the data
 * shows a spinner with a loading text, or an end text once the last page is flagged. getItemCount
 * counts that footer and getItemViewType gives it type 1, which onCreateViewHolder turns into an
 * OilAndRiceRecordAdapter.ViewHolderLoader built from progress_layout. setData, addAll and
 * setIsLastData only change state, so callers must notify the adapter afterwards.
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
import com.misanor.youbangbang.bean.responsen.CollectionResponse;
import com.misanor.youbangbang.glide.GlideRoundRectTransform;

import java.util.List;

public class CollectionAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private LayoutInflater mInflate;
    /**
     * The caller's list object itself; addAll appends into it, so it must be mutable.
     */
    private List<CollectionResponse.Data> list;
    /**
     * True once no further page exists; the footer then shows the end text without the spinner.
     */
    private boolean result;
    /**
     * Optional; when it is null, bound rows get no click or long-click handlers.
     */
    private OnRecyclerViewItemListener mOnRecyclerViewItemListener;

    public CollectionAdapter(Context mContext, List<CollectionResponse.Data> list) {
        this.mContext = mContext;
        mInflate = LayoutInflater.from(mContext);
        this.list = list;
    }
    public void setIsLastData(boolean result) {
        this.result = result;
    }
    public void setData(List<CollectionResponse.Data> list) {
        this.list = list;
    }

    public void addAll(List<CollectionResponse.Data> list) {
        this.list.addAll(list);
    }
    public void setOnRecyclerViewItemListener(OnRecyclerViewItemListener mOnRecyclerViewItemListener) {
        this.mOnRecyclerViewItemListener = mOnRecyclerViewItemListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Type 0, the default from super.getItemViewType, marks data rows; any other type builds
        // the loading footer.
        if (viewType == 0) {
            view = mInflate.inflate(R.layout.item_collection, parent, false);
            return new ViewHolder(view);
        } else {
            view = mInflate.inflate(R.layout.progress_layout, parent, false);
            return new OilAndRiceRecordAdapter.ViewHolderLoader(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Indices below list.size() are data rows; the index equal to size is the footer.
        if (position < list.size()){
            if (holder == null){ return; }
            // Handlers are reattached on every bind and replace those from any earlier bind of
            // this holder.
            if (mOnRecyclerViewItemListener != null){
                itemOnClick(holder);
                itemOnLongClick(holder);
            }
            // Data positions were created as type 0, so this holder is always the inner ViewHolder
            // here.
            ViewHolder viewHolder = (ViewHolder) holder;
            CollectionResponse.Data data = list.get(position);
            viewHolder.tvMsg.setText(data.getTitle());
            viewHolder.tvTime.setText(data.getUpload_time());
            // aspect_state 1 and 2 choose the source label; other values clear it.
            if (data.getAspect_state() == 1){
                viewHolder.tvLaiYuan.setText("每日资讯");
            }else if (data.getAspect_state() == 2){
                viewHolder.tvLaiYuan.setText("文章专栏");
            }else {
                // The label is cleared because a recycled holder may still show the source text of
                // an earlier item.
                viewHolder.tvLaiYuan.setText("");
            }
            // The application context ties the request to the application; ic_moren2 is shown
            // while the thumbnail loads.
            GlideApp.with(mContext.getApplicationContext())
                    .load(data.getImage_url()).transform(new GlideRoundRectTransform(mContext,5))
                    .placeholder(R.drawable.ic_moren2).into(viewHolder.ivTupian);// 图片圆角



        }else {
            // Only the footer index reaches this branch, and its holder was built from
            // progress_layout.
            OilAndRiceRecordAdapter.ViewHolderLoader loader = (OilAndRiceRecordAdapter.ViewHolderLoader) holder;

            if ( result){
                loader.pbGress.setVisibility(View.GONE);
                loader.tvMessage.setText("已经到底了");
            } else{
                loader.pbGress.setVisibility(View.VISIBLE);
                loader.tvMessage.setText("正在加载中...");
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the data plus one footer; with no data the list shows only the footer.
        return list.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // For 5 items, positions 0 to 4 are data and position 5 is the footer of type 1.
        if (position == list.size()){
            return 1;
        }
        return super.getItemViewType(position);
    }


    /**
     * 条目点击事件接口
     */
    public interface OnRecyclerViewItemListener {
        void onItemClickListener(View view, int position);

        void onItemLongClickListener(View view, int position);
    }

    /**
     * 条目点击事件
     */
    private void itemOnClick(final RecyclerView.ViewHolder holder){
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so the position still fits after items move.
                int layoutPosition = holder.getLayoutPosition();
                mOnRecyclerViewItemListener.onItemClickListener(holder.itemView,layoutPosition);
            }
        });
    }
    /**
     * 长按点击事件
     */
    private void itemOnLongClick(final RecyclerView.ViewHolder holder){
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int layoutPosition = holder.getLayoutPosition();
                mOnRecyclerViewItemListener.onItemLongClickListener(holder.itemView,layoutPosition);
                // Returning true tells the view the long press was handled.
                return true;
            }
        });
    }


    /**
     * Holds one data row's views, looked up once when the holder is created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvMsg, tvTime, tvLaiYuan;
        ImageView ivTupian;

        public ViewHolder(View view) {
            super(view);

            tvMsg = (TextView) view.findViewById(R.id.tv_message);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvLaiYuan = (TextView) view.findViewById(R.id.tv_laiyuan);
            ivTupian = (ImageView) view.findViewById(R.id.iv_tupian);
        }
    }
}
