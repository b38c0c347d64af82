/*
 * Shows a paged list of record entries followed by one extra footer row that reports loading
 * state. getItemCount returns the list size plus one. getItemViewType marks the position equal to
 * the list size as type 1, and onCreateViewHolder inflates a progress layout for it. Data rows
 * colour their amount by its sign and get click handlers when a listener is set. The footer's text
 * and spinner depend on the flag set through setIsLastData. Pages are appended with add, and the
 * caller must notify the adapter after add, setList or setIsLastData.
 */
package com.misanor.youbangbang.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.bean.responsen.GasRiceRecordResponse;

import java.util.List;

public class OilAndRiceRecordAdapter extends RecyclerView.Adapter {
    List<GasRiceRecordResponse.RiceRecordBean> list;
    private LayoutInflater mInflater;
    private Context mContext;
    private OnRecyclerViewItemListener mOnRecyclerViewItemListener;
    /**
     * When true, the footer shows the end-of-list text and hides the spinner. When false, it shows
     * the loading spinner.
     */
    private boolean result;//是否已加载到最后一页

    //    实例化对象
    public OilAndRiceRecordAdapter(Context context, List<GasRiceRecordResponse.RiceRecordBean> list) {
        this.mContext = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Appends into the list object held here, which is the same object passed to the constructor
     * or setList. The caller's list therefore grows too.
     */
    public void add(List<GasRiceRecordResponse.RiceRecordBean> list) {
        this.list.addAll(list);
    }

    public void setList(List<GasRiceRecordResponse.RiceRecordBean> list) {
        this.list = list;
    }

    public void setOnRecyclerViewItemListener(OnRecyclerViewItemListener listener) {
        this.mOnRecyclerViewItemListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position one past the last data row is the footer. For example, with 10
        // records, position 10 gets type 1.
        if (position == list.size()) {
            return 1;
        }

        // The base implementation returns 0, which onCreateViewHolder treats as a data row.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Every view type other than 0 falls through to the footer holder, so the type returned by
        // getItemViewType and the branches here must stay in step.
        if (viewType == 0) {
            View inflate = mInflater.inflate(R.layout.item_oil_rice_record, parent, false);
            ViewHolder viewHolder = new ViewHolder(inflate);
//            返回holder
            return viewHolder;
        } else {
            View inflate = mInflater.inflate(R.layout.progress_layout, parent, false);
            ViewHolderLoader viewHolder = new ViewHolderLoader(inflate);
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Positions below the list size are data rows, and the position equal to the size is the
        // footer. The casts below depend on getItemViewType having chosen the matching holder.
        if (position < list.size()) {
            ViewHolder viewHolder = (ViewHolder) holder;
            GasRiceRecordResponse.RiceRecordBean riceRecordBean = list.get(position);
//            设置text 的颜色
            if (riceRecordBean.getValue().substring(0, 1).equals("-")) {
                viewHolder.tvMoney.setTextColor(mContext.getResources().getColor(R.color.green_009a49));
            } else {
                viewHolder.tvMoney.setTextColor(mContext.getResources().getColor(R.color.oil_rice_recore_money_pay));
            }
            viewHolder.tvMoney.setText(riceRecordBean.getValue());
            viewHolder.tvName.setText(riceRecordBean.getName());
            viewHolder.tvTime.setText(riceRecordBean.getTime());

            if (mOnRecyclerViewItemListener != null) {
                clickItem(holder);
                clickLongItem(holder);
            }

        } else if (position == list.size()) {
            ViewHolderLoader viewHolder = (ViewHolderLoader) holder;
            // The flag is read only when the footer is bound. After changing it, the footer must
            // be rebound for the new text to show.
            if (result) {
                viewHolder.pbGress.setVisibility(View.GONE);
                viewHolder.tvMessage.setText("已经到底了");
            } else {
                viewHolder.pbGress.setVisibility(View.VISIBLE);
                viewHolder.tvMessage.setText("正在加载中...");
            }
        }
    }


    private void clickLongItem(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Reads the position at the time of the press, so it matches the row's current
                // place after inserts above it.
                int i = holder.getLayoutPosition();
                mOnRecyclerViewItemListener.onItemLongClickListener(holder.itemView, i);
                return true;
            }
        });
    }

    private void clickItem(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = holder.getLayoutPosition();
                mOnRecyclerViewItemListener.onItemClickListener(holder.itemView, i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // 末尾多一项用于显示加载状态
        return list.size() + 1;
    }

    /**
     * Holder for data rows. It caches the name, time and amount views.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvTime;
        TextView tvMoney;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_oil_rice_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_oil_rice_time);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_oil_rice_money);

        }
    }


    /**
     * Holder for the footer row. The row holds a message and a progress bar that are toggled by
     * the last-page flag.
     */
    static class ViewHolderLoader extends RecyclerView.ViewHolder {
        TextView tvMessage;
        ProgressBar pbGress;

        public ViewHolderLoader(View itemView) {
            super(itemView);
            tvMessage = (TextView) itemView.findViewById(R.id.tv_message);
            pbGress = (ProgressBar) itemView.findViewById(R.id.pb_gress);
        }
    }

    /**
     * Sets only the flag. A notify call is needed before the footer shows the change.
     */
    public void setIsLastData(boolean is) {
        result = is;
    }

    public interface OnRecyclerViewItemListener {
        void onItemClickListener(View view, int position);

        void onItemLongClickListener(View view, int position);
    }
}
