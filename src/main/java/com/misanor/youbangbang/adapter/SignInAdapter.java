/*
 * Shows a strip of sign-in days in a RecyclerView, one item_signin cell per BeanDate. Each cell
 * shows the day part of the date, a background for signed or unsigned days, a gift image that
 * replaces both on seven-day entries, and a marker for today. Clicks and long clicks are passed to
 * an optional OnRecyclerViewItemListener, which must be set before cells bind to take effect.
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

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.bean.responsen.BeanDate;

import java.util.List;

public class SignInAdapter extends RecyclerView.Adapter{
    private List<BeanDate> mList;
    private LayoutInflater mInflate;
    private Context mContext;
    private OnRecyclerViewItemListener mOnRecyclerViewItemListener;

    public SignInAdapter(Context context,List<BeanDate> list){
        mInflate=LayoutInflater.from(context);
        mContext=context;
        mList=list;
    }
    /**
     * Only swaps the list reference; the caller has to notify the adapter before the RecyclerView
     * shows the new data.
     */
    public void setData(List<BeanDate> list){
        mList=list;
    }

    public void setOnRecyclerViewItemListener(OnRecyclerViewItemListener onRecyclerViewItemListener){
        mOnRecyclerViewItemListener=onRecyclerViewItemListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=mInflate.inflate(R.layout.item_signin,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if(holder==null){
            return;
        }
        // Listeners are attached at bind time, so a listener set after cells are bound reaches
        // only cells bound later.
        if(mOnRecyclerViewItemListener!=null){
            itemOnClick(holder);
            itemOnLongClick(holder);
        }
        ((ViewHolder)holder).textTimeView.setText(mList.get(position).getDate().substring(8,10));
        if(mList.get(position).isSignIn()){
            ((ViewHolder)holder).textTimeView.setBackgroundResource(R.drawable.ic_riqi);//已经签到
        }else{
            ((ViewHolder)holder).textTimeView.setBackgroundResource(R.drawable.ic_riqi_xian);
        }
        // Runs after the signed-in check so that a seven-day entry has its text and background
        // replaced by the gift image.
        if(mList.get(position).isSevenDay()){
            ((ViewHolder)holder).textTimeView.setText("");
            ((ViewHolder)holder).textTimeView.setBackgroundResource(R.drawable.ic_liwu);//7天的签到设置
        }
        // INVISIBLE rather than GONE keeps the marker's space, so cells keep the same size.
        if(mList.get(position).isNowDay()){
            ((ViewHolder)holder).imageView.setVisibility(View.VISIBLE);
        }else{
            ((ViewHolder)holder).imageView.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public int getItemCount() {
        return mList.size();
    }

    private void itemOnClick(final RecyclerView.ViewHolder holder){
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the click happens, not taken from the bind, so it
                // stays correct after items move.
                int position=holder.getLayoutPosition();
                mOnRecyclerViewItemListener.onItemClickListener(holder.itemView,position);
            }
        });
    }

    private void itemOnLongClick(final RecyclerView.ViewHolder holder){
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                int position=holder.getLayoutPosition();
                mOnRecyclerViewItemListener.onItemLongClickListener(holder.itemView,position);
                // Returning true consumes the long press, so no click is reported after it.
                return true;
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView textTimeView;
        ImageView imageView;
        public ViewHolder(View itemView) {
            super(itemView);
            textTimeView=(TextView) itemView.findViewById(R.id.tv_riqi);
            // The view ids come from item_signin, the layout that onCreateViewHolder inflates.
            imageView=(ImageView) itemView.findViewById(R.id.iv_jinri);
        }
    }

    public interface OnRecyclerViewItemListener{
        void onItemClickListener(View view,int position);

        void onItemLongClickListener(View view,int position);
    }
}
