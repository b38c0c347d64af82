/*
 * Makes a ListView measure itself tall enough for all its rows, so that inside a ScrollView it
 * does not shrink to one row. It does this by replacing the height spec with AT_MOST of a very
 * large size.
 */
package com.misanor.youbangbang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ListViewForScroll extends ListView {

	public ListViewForScroll(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ListViewForScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewForScroll(Context context) {
		super(context);
	}

	/**
	 * A MeasureSpec keeps its mode in the top 2 bits, so Integer.MAX_VALUE >> 2 is the largest
	 * size that still fits beside the mode. Passing AT_MOST with it lets ListView sum the height
	 * of every row.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	//定义listview的布局参数的高度是视图可能的最大尺寸
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE
				>> 2, View.MeasureSpec.AT_MOST);
		//调用父类的onMeasure
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
