// Stand-in for the city picker module's CityRecyclerAdapter. Row 0 is the located city
// (locating, failed: tap to retry, or the city: tap to pick it); then every city, with its index
// letter above the first city of each letter. Cities must come sorted by pinyin.
package io.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import io.model.City;

public class CityRecyclerAdapter extends RecyclerView.Adapter<CityRecyclerAdapter.Holder> {

    public interface OnCityClickListener {
        void onCityClick(String name);

        void onLocateClick();
    }

    private static final int LOCATING = 111;
    private static final int FAILED = 666;
    private static final int SUCCESS = 888;

    private final Context mContext;
    private final List<City> mCities;
    private OnCityClickListener mListener;
    private int mLocateState = LOCATING;
    private String mLocatedCity;

    public CityRecyclerAdapter(Context context, List<City> cities) {
        mContext = context;
        mCities = cities;
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        mListener = listener;
    }

    /** state 111 locating, 666 failed, 888 located in city */
    public void updateLocateState(int state, String city) {
        mLocateState = state;
        mLocatedCity = city;
        notifyItemChanged(0);
    }

    /** adapter position of the letter's first row ("定": the located city), -1 when none */
    public int getPositionForSection(String letter) {
        if ("定".equals(letter)) {
            return 0;
        }
        for (int i = 0; i < mCities.size(); i++) {
            if (mCities.get(i).getLetter().equals(letter)) {
                return i + 1;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return mCities.size() + 1;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(mContext);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        if (position == 0) {
            holder.header.setText("定位城市");
            holder.header.setVisibility(View.VISIBLE);
            holder.name.setText(mLocateState == SUCCESS ? mLocatedCity
                    : mLocateState == FAILED ? "定位失败，点击重试" : "正在定位...");
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLocateState == SUCCESS) {
                        mListener.onCityClick(mLocatedCity);
                    } else if (mLocateState == FAILED) {
                        mListener.onLocateClick();
                    }
                }
            });
            return;
        }
        final City city = mCities.get(position - 1);
        String letter = city.getLetter();
        boolean first = position == 1 || !mCities.get(position - 2).getLetter().equals(letter);
        holder.header.setText(letter);
        holder.header.setVisibility(first ? View.VISIBLE : View.GONE);
        holder.name.setText(city.getName());
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onCityClick(city.getName());
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView header;
        final TextView name;

        Holder(Context context) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            row.setOrientation(LinearLayout.VERTICAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
            header = new TextView(context);
            header.setBackgroundColor(0xfff4f4f4);
            header.setTextColor(Color.GRAY);
            header.setPadding(pad, pad / 3, pad, pad / 3);
            row.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            name = new TextView(context);
            name.setTextColor(Color.BLACK);
            name.setTextSize(15);
            name.setPadding(pad, pad, pad, pad);
            row.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
