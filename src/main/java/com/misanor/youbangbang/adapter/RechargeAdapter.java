/*
 * Shows recharge packages as a single-choice RecyclerView list and reports the chosen package's id
 * and name to an OnItemClickListener. The id and viewHolder fields hold the chosen package and the
 * holder drawing it. Binding a package flagged as default stores both and reports it. Clicking
 * another package reports it, highlights its row and restores the plain style on the previously
 * stored holder.
 */
package com.misanor.youbangbang.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.bean.responsen.RechargePackage;

import java.util.List;
import java.util.Locale;

public class RechargeAdapter extends RecyclerView.Adapter<RechargeAdapter.ViewHolder>{

    private List<RechargePackage> lists;

    /**
     * Id of the chosen package; it stays 0 until a default package is bound or a row is clicked,
     * and a click on the package with this id does nothing.
     */
    private int id;

    /**
     * Holder drawing the chosen package, kept so its highlight can be removed when another row is
     * clicked.
     */
    private ViewHolder viewHolder;

    private OnItemClickListener listener;

    public RechargeAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge_package,null,false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final RechargePackage item = lists.get(position);
        // Each bind of the default package, including a rebind after scrolling, stores it as
        // chosen again and calls the listener again below.
        if (item.isDefaultstatus()){
            this.id=item.getRechargepackageid();
            viewHolder=holder;
        }
        // Row styles follow the default flag on every bind, not the clicked choice.
        holder.main.setBackgroundResource(item.isDefaultstatus()?R.drawable.corners_board_green2:R.drawable.corners_board_green);
        // The badge shows only for recharge type 5; INVISIBLE keeps its space in the row.
        holder.only.setVisibility(item.getRechargetype()==5?View.VISIBLE:View.INVISIBLE);
        // A discount of 9.5 is shown as 9.5 followed by the fixed suffix.
        holder.rate.setText(String.format(Locale.getDefault(),"%s折",item.getDiscount1()));
        holder.rate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), item.isDefaultstatus()?R.color.green_009a49 : R.color.black_333));
        holder.deadline.setText(item.getPackagename());
        holder.deadline.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), !item.isDefaultstatus() ? R.color.grey_606060 : R.color.green_009a49));

        if(null!=listener&&item.isDefaultstatus()){
            listener.onItemClick(id,item.getPackagename());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Tapping the chosen package does nothing, and with no listener set any tap is
                // ignored, so the choice never moves.
                if(RechargeAdapter.this.id!=item.getRechargepackageid()){
                    if(null!=listener){
                        listener.onItemClick(item.getRechargepackageid(),item.getPackagename());
                        holder.main.setBackgroundResource(R.drawable.corners_board_green2);
                        holder.rate.setTextColor(ContextCompat.getColor(view.getContext(), R.color.green_009a49));
                        holder.deadline.setTextColor(ContextCompat.getColor(view.getContext(), R.color.green_009a49));
                        // Null until the default package has been bound or a row has been clicked.
                        // A holder reused for this package is the one just marked, so it stays.
                        if(null!=viewHolder&&viewHolder!=holder){
                            viewHolder.main.setBackgroundResource(R.drawable.corners_board_green);
                            viewHolder.rate.setTextColor(ContextCompat.getColor(view.getContext(), R.color.black_333));
                            viewHolder.deadline.setTextColor(ContextCompat.getColor(view.getContext(), R.color.grey_606060));
                        }
                        viewHolder=holder;
                        RechargeAdapter.this.id=item.getRechargepackageid();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound before setLists.
        return null==lists?0:lists.size();
    }

    /**
     * Replaces the whole list and redraws every row; the chosen id and holder stay until a default
     * package is bound again or a row is clicked.
     */
    public void setLists(List<RechargePackage> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private final LinearLayout main;
        private final ImageView only;
        private final TextView rate;
        private final TextView deadline;

        public ViewHolder(View itemView) {
            super(itemView);
            main = (LinearLayout) itemView.findViewById(R.id.main);
            only = (ImageView) itemView.findViewById(R.id.only);
            rate = (TextView) itemView.findViewById(R.id.rate);
            deadline = (TextView) itemView.findViewById(R.id.deadline);
        }
    }
    
    public interface OnItemClickListener{
        void onItemClick(int id,String packageName);
    }
}
