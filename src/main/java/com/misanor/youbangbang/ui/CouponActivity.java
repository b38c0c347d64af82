/*
 * Shows the signed-in user's coupons and allowances as two tabs of paged lists inside one scroll
 * view, and lets the user activate a code through a dialog. Tab clicks, the shared load-more
 * footer and the network-error view each ask mNetManger for the current tab's next page. Each
 * request uses the adapter's current count as the offset and 10 as the page size, and whichPage
 * records which tab is current. The three handler classes turn replies into adapter updates and
 * into footer, empty or error states. After a successful code activation, its activeflag decides
 * which tab okListener reloads.
 */
package com.misanor.youbangbang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.adapter.AllwancesAdapter;
import com.misanor.youbangbang.adapter.CouponseAdapter;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.params.AllowanceParams;
import com.misanor.youbangbang.bean.params.CouponCodeParams;
import com.misanor.youbangbang.bean.params.PagingParams;
import com.misanor.youbangbang.bean.responsen.AllwancesItem;
import com.misanor.youbangbang.bean.responsen.AllwancesResponse;
import com.misanor.youbangbang.bean.responsen.CouponCodeResponse;
import com.misanor.youbangbang.bean.responsen.CouponItem;
import com.misanor.youbangbang.bean.responsen.CouponsResponse;
import com.misanor.youbangbang.utils.CollectionUtils;
import com.misanor.youbangbang.utils.DebugLog;
import com.misanor.youbangbang.utils.ResourceReader;
import com.misanor.youbangbang.utils.UserUtils;
import com.misanor.youbangbang.widget.CustomCodeDialog;
import com.misanor.youbangbang.widget.CustomDrawableCenterButton;
import com.misanor.youbangbang.widget.ListViewForScroll;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class CouponActivity extends BaseActivity implements View.OnClickListener {

	private Button allowance_bt, coupons_bt,  btnmore;
	private CustomDrawableCenterButton activate_code_bt;
	private ListViewForScroll listview_coupon;
	private ListViewForScroll listview_allowance;
	private CouponseAdapter mCouponseAdapter;
	private CustomCodeDialog codeDialog;
	/**
	 * Current tab: 1 for allowances, 2 for coupons. It starts at 2 because onCreate loads the
	 * coupon list first, and getData, the error-view retry and tab clicks all read it.
	 */
	private int whichPage = 2;
	private AllwancesAdapter mAllwancesAdapter;
	/**
	 * Last allowance page received, stored by AllwancesBack.onSuccess.
	 */
	private List<AllwancesItem> list;
	private TextView listview_allowance_null, tv_introduction;
	/**
	 * Set only by a successful code activation; okListener reads it to pick the tab to reload, 2
	 * for coupons and 1 for allowances, and does nothing else for other values.
	 */
	private int activeflag;
	private LinearLayout loading;
	private ScrollView coupon_scrollview;
	private View mEmptyView;
	private View mNetErrView;
	/**
	 * One load_more footer is added to both lists, so its more button and loading bar serve
	 * whichever tab is showing.
	 */
	private LinearLayout footview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a login, opens LoginActivity with FROM_KEY set to coupon_activity and finishes
		// this screen.
		if (!UserUtils.isUserLogin()) {
			startActivity(new Intent(this, LoginActivity.class).putExtra(
					"FROM_KEY", "coupon_activity"));
			finish();
		}
		setContentView(R.layout.activity_coupon_allowance);
		initView();
		// Loads the coupon tab first, matching the starting whichPage of 2.
		showView();
		coupon_scrollview.smoothScrollTo(0, 20);
		// The lists are made non-focusable so they do not take focus inside the scroll view.
		listview_coupon.setFocusable(false);
		listview_allowance.setFocusable(false);
		// The dialog is obtained for this activity here and released in onDestroy.
		codeDialog = CustomCodeDialog.getInstance(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CustomCodeDialog.release(this);
	}

	private void showAllowanceView() {
		setNormalView();
		// The offset is the number of allowances already shown: 0 on a fresh adapter, 20 after two
		// full pages; each request asks for 10 rows.
		mNetManger.getAllowanceList(
				new AllowanceParams(mAllwancesAdapter.getCount(), 10),
				new AllwancesBack());
		listview_allowance.setVisibility(View.VISIBLE);
		listview_coupon.setVisibility(View.GONE);
	}

	private void showView() {
		setNormalView();
		// Same paging as the allowance list: offset is the coupon adapter's count, 10 rows per
		// page, with the remaining arguments fixed.
		mNetManger.getCouPonList(new PagingParams(mCouponseAdapter.getCount(),
				10, 0, "", "", 0), new CouponBack());
		listview_coupon.setVisibility(View.VISIBLE);
		listview_allowance.setVisibility(View.GONE);
	}

	private void initView() {
		setTitleContent(getString(R.string.coupon_title));
		setBackAction();
		setTitleRightContentWeb(getString(R.string.coupon_title_web), this);
		tv_introduction = (TextView) findViewById(R.id.tv_introduction);
		mEmptyView = getEmptyView();
		mNetErrView = getNetErrView();
		mNetErrView.setOnClickListener(this);

		activate_code_bt = (CustomDrawableCenterButton) findViewById(R.id.coupon_activate_code_bt);
		listview_allowance_null = (TextView) findViewById(R.id.listview_allowance_null);
		allowance_bt = (Button) findViewById(R.id.coupon_allowance_bt);
		coupons_bt = (Button) findViewById(R.id.coupon_coupons_bt);
		listview_coupon = (ListViewForScroll) findViewById(R.id.listview_coupon);
		listview_allowance = (ListViewForScroll) findViewById(R.id.listview_allowance);
		coupon_scrollview = (ScrollView) findViewById(R.id.coupon_scrollview);
		footview = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.load_more, null);

		// The footer is added before setAdapter on each list.
		listview_coupon.addFooterView(footview);
		mCouponseAdapter = new CouponseAdapter(mActivity);
		listview_coupon.setAdapter(mCouponseAdapter);
		mAllwancesAdapter = new AllwancesAdapter(mActivity);

		listview_allowance.addFooterView(footview);
		listview_allowance.setAdapter(mAllwancesAdapter);
		activate_code_bt.setOnClickListener(this);
		allowance_bt.setOnClickListener(this);
		coupons_bt.setOnClickListener(this);
		tv_introduction.setOnClickListener(this);

		loading = (LinearLayout) footview.findViewById(R.id.foot_loading);
		btnmore = (Button) footview.findViewById(R.id.btn_foot_more);

		// The more button stays hidden until a handler sees a full page.
		btnmore.setVisibility(View.GONE);
		btnmore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Swaps the more button for the loading bar until a reply handler hides the bar
				// again.
				btnmore.setVisibility(View.GONE);
				loading.setVisibility(View.VISIBLE);
				getData();
			}
		});
	}

	/**
	 * Fetches the next page of the tab named by whichPage; any value other than 1 or 2 sends
	 * nothing.
	 */
	private void getData() {
		switch (whichPage) {
		case 1:
			mNetManger.getAllowanceList(
					new AllowanceParams(mAllwancesAdapter.getCount(), 10),
					new AllwancesBack());
			break;
		case 2:
			mNetManger.getCouPonList(new PagingParams(
					mCouponseAdapter.getCount(), 10, 0, "", "", 0),
					new CouponBack());
			break;
		default:
			break;
		}
	}

	private void setEmptyView() {
		listview_coupon.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.VISIBLE);
		mNetErrView.setVisibility(View.GONE);
	}

	/**
	 * Hides the whole scroll view with both tabs, leaving only the error view, whose click retries
	 * through onClick.
	 */
	private void setNetErrView() {
		coupon_scrollview.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.GONE);
		mNetErrView.setVisibility(View.VISIBLE);
	}

	private void setNormalView() {
		coupon_scrollview.setVisibility(View.VISIBLE);
		mEmptyView.setVisibility(View.GONE);
		mNetErrView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coupon_activate_code_bt:// 优惠码
			// Both dialog listeners are set again on every open, then the dialog is shown.
			codeDialog.setCancelClick(
					new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							codeDialog.dismiss();
						}
					}).setCertainClick(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String code = codeDialog.getEditText();
					// A null text sends nothing and leaves the dialog open; an empty text shows an
					// error dialog instead of a request.
					if (code != null) {
						if (TextUtils.isEmpty(code)) {
							showNiftyDialog(0,
									"\u4f18\u60e0\u7801\u8f93\u5165\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165\u3002",
									null);
							codeDialog.setEditText();
						} else {
							// The reply is handled by couponCodeBack.
							mNetManger.couponCode(new CouponCodeParams(code),
									new couponCodeBack());
						}
						codeDialog.dismiss();
					}
				}
			});
			codeDialog.show();
			break;

		case R.id.coupon_coupons_bt:// 优惠券列表
			// whichPage is set before the request so later more and retry clicks load coupons;
			// emptyList runs before getCount so the request starts from the emptied adapter's
			// count.
			whichPage = 2;
			mCouponseAdapter.emptyList();
			mNetManger.getCouPonList(new PagingParams(
					mCouponseAdapter.getCount(), 10, 0, "", "", 0),
					new CouponBack());
			allowance_bt.setBackgroundResource(R.drawable.tab_right_false);
			coupons_bt.setBackgroundResource(R.drawable.tab_left_true);
			allowance_bt.setTextColor(ResourceReader
					.readColor(R.color.green_009a49));
			coupons_bt.setTextColor(ResourceReader
					.readColor(R.color.about_bg_white));
			listview_allowance.setVisibility(View.GONE);
			listview_coupon.setVisibility(View.VISIBLE);

			break;
		case R.id.coupon_allowance_bt:// 代金券列表
			// Mirrors the coupon tab case for allowances, with whichPage 1.
			whichPage = 1;
			mAllwancesAdapter.emptyList();
			mNetManger.getAllowanceList(
					new AllowanceParams(mAllwancesAdapter.getCount(), 10),
					new AllwancesBack());
			listview_allowance.setVisibility(View.VISIBLE);
			listview_coupon.setVisibility(View.GONE);
			allowance_bt.setBackgroundResource(R.drawable.tab_right_true);
			allowance_bt.setTextColor(ResourceReader
					.readColor(R.color.about_bg_white));
			coupons_bt.setTextColor(ResourceReader
					.readColor(R.color.green_009a49));
			coupons_bt.setBackgroundResource(R.drawable.tab_left_false);
			break;
		// Retry from the error view reloads the current tab, starting from the count already
		// loaded.
		case R.id.net_err_layout:
			if (whichPage == 1) {
				showAllowanceView();
			} else {
				showView();
			}
			break;
		case R.id.tv_introduction:// 优惠券介绍
			Intent in = new Intent(mContext, NoTitleWebView.class);
			in.putExtra("commwebview_url",
					"http://www.coupon-service.example/service_agreement/yhq/explainAnd.html");
			in.putExtra("commwebview_title",
					getString(R.string.coupon_title_web));
			startActivity(in);
			break;
		default:
			break;
		}
	}

	/**
	 * Handles coupon pages: the first page replaces the adapter list, later pages are appended,
	 * and a full page of 10 shows the more button.
	 */
	class CouponBack extends BaseJsonHandler<CouponsResponse> {
		@Override
		protected CouponsResponse parseResponse(String rawJsonData,
				boolean isFailure) throws Throwable {
			return super.parseResponse(rawJsonData, isFailure);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String rawJsonResponse, CouponsResponse response) {
			super.onSuccess(statusCode, headers, rawJsonResponse, response);
			DebugLog.d("rawJsonResponse = " + rawJsonResponse);
			if (response != null && !CollectionUtils.isEmpty(response.getCoupons())) {
				List<CouponItem> list = response.getCoupons();
				setNormalView();

				// An adapter count of 0 means this reply is the first page.
				if (mCouponseAdapter.getCount() == 0) {
					if (list.size() <= 0) {
						listview_coupon.setVisibility(View.VISIBLE);
						setEmptyView();
					} else {
						// Exactly 10 rows means more may follow: 10 rows show the more button,
						// while 7 hide it as the last page.
						if (list.size() == 10) {
							btnmore.setVisibility(View.VISIBLE);
							loading.setVisibility(View.GONE);
						} else {
							btnmore.setVisibility(View.GONE);
							loading.setVisibility(View.GONE);
						}
						mCouponseAdapter.setList(list);
					}
				} else {
					if (list.size() < 10) {
						btnmore.setVisibility(View.GONE);
						loading.setVisibility(View.GONE);
					} else {
						btnmore.setVisibility(View.VISIBLE);
						loading.setVisibility(View.GONE);
					}
					// Later pages are appended and the list is refreshed.
					mCouponseAdapter.updateData(list);
					mCouponseAdapter.notifyDataSetChanged();
				}
			} else {

				// A missing reply or no rows ends paging; the empty view appears only when nothing
				// was loaded before.
				btnmore.setVisibility(View.GONE);
				loading.setVisibility(View.GONE);
				if (mCouponseAdapter.getCount() == 0) {
					setEmptyView();
				}
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, String rawJsonData,
				CouponsResponse errorRespoinse) {
			super.onFailure(statusCode, headers, throwable, rawJsonData,
					errorRespoinse);
			// A failed page brings back the more button so the user can try again; rows already
			// shown stay.
			btnmore.setVisibility(View.VISIBLE);
			loading.setVisibility(View.GONE);
		}
	}

	/**
	 * Applies the same paging rules as CouponBack to the allowance list, also keeping each page in
	 * the list field.
	 */
	class AllwancesBack extends BaseJsonHandler<AllwancesResponse> {

		@Override
		protected AllwancesResponse parseResponse(String rawJsonData,
				boolean isFailure) throws Throwable {
			return super.parseResponse(rawJsonData, isFailure);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String rawJsonResponse, AllwancesResponse response) {
			super.onSuccess(statusCode, headers, rawJsonResponse, response);
			DebugLog.d("rawJsonResponse = " + rawJsonResponse);
			if (response != null && !CollectionUtils.isEmpty(response.getAllwances())) {
				// Stores the page in the activity's list field, not a local variable.
				list = response.getAllwances();
				if (list != null) {
					setNormalView();
					if (mAllwancesAdapter.getCount() == 0) {
						if (list.size() <= 0) {
							listview_allowance_null.setVisibility(View.GONE);
							listview_allowance.setVisibility(View.VISIBLE);
							setEmptyView();
						} else {
							if (list.size() == 10) {
								btnmore.setVisibility(View.VISIBLE);
								loading.setVisibility(View.GONE);
							} else {
								btnmore.setVisibility(View.GONE);
								loading.setVisibility(View.GONE);
							}
							mAllwancesAdapter.setList(list);
						}
					} else {
						if (list.size() < 10) {
							btnmore.setVisibility(View.GONE);
							loading.setVisibility(View.GONE);
						} else {
							btnmore.setVisibility(View.VISIBLE);
							loading.setVisibility(View.GONE);
						}
						mAllwancesAdapter.updateData(list);
						mAllwancesAdapter.notifyDataSetChanged();
					}

				}

			} else {
				btnmore.setVisibility(View.GONE);
				loading.setVisibility(View.GONE);
				if (mAllwancesAdapter.getCount() == 0) {
					setEmptyView();
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, String rawJsonData,
				AllwancesResponse errorRespoinse) {
			super.onFailure(statusCode, headers, throwable, rawJsonData,
					errorRespoinse);
			// Unlike the coupon handler, this hides the whole scroll view. Tapping the error view
			// then runs showAllowanceView, which asks for the allowance page again.
			setNetErrView();
			btnmore.setVisibility(View.VISIBLE);
			loading.setVisibility(View.GONE);
		}
	}

	/**
	 * Handles the reply to a submitted code and reports success or the server's message through
	 * showNiftyDialog.
	 */
	class couponCodeBack extends BaseJsonHandler<CouponCodeResponse> {

		@Override
		protected CouponCodeResponse parseResponse(String rawJsonData,
				boolean isFailure) throws Throwable {
			return super.parseResponse(rawJsonData, isFailure);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String rawJsonResponse, CouponCodeResponse response) {
			super.onSuccess(statusCode, headers, rawJsonResponse, response);
			DebugLog.d("rawJsonResponse = " + rawJsonResponse);
			// Error code 0 means the code was activated. An empty reply activates nothing.
			if (response != null && response.getErrorcode() == 0) {
				// Kept for okListener, which is passed as the success dialog's listener below.
				activeflag = response.getActiveflag();
				showNiftyDialog(1,
						"\u606d\u559c\u60a8\uff0c\u4f18\u60e0\u6fc0\u6d3b\u6210\u529f\u3002",
						okListener);

			} else if (response != null) {
				// A reply with a non-zero error code shows the server's message and resets the
				// code input.
				showNiftyDialog(0, response.getMessage(), null);
				codeDialog.setEditText();
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, String rawJsonData,
				CouponCodeResponse errorRespoinse) {
			// Failures add nothing beyond the base handler.
			super.onFailure(statusCode, headers, throwable, rawJsonData,
					errorRespoinse);
		}
	}

	/**
	 * Reloads the tab that activeflag names, switching tab styles and list visibility, then resets
	 * the code input and closes the dialog held in dialogBuilder.
	 */
	View.OnClickListener okListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (activeflag) {
			case 2:
				whichPage = 2;
				mCouponseAdapter.emptyList();
				// The coupon adapter was just emptied, so the request starts from its count after
				// emptying.
				mNetManger.getCouPonList(new PagingParams(mCouponseAdapter.getCount(), 
						10, 0, "", "", 0),new CouponBack());
				allowance_bt.setBackgroundResource(R.drawable.tab_left_false);
				coupons_bt.setBackgroundResource(R.drawable.tab_right_true);
				allowance_bt.setTextColor(ResourceReader.readColor(R.color.green_009a49));
				coupons_bt.setTextColor(ResourceReader.readColor(R.color.about_bg_white));
				listview_allowance.setVisibility(View.GONE);
				listview_coupon.setVisibility(View.VISIBLE);
				
				break;

			case 1:
				whichPage = 1;
				mAllwancesAdapter.emptyList();
				// The allowance offset is passed as 0 directly, because the list was just emptied.
				mNetManger.getAllowanceList(new AllowanceParams(0, 10),new AllwancesBack());
				listview_allowance.setVisibility(View.VISIBLE);
				listview_coupon.setVisibility(View.GONE);
				allowance_bt.setBackgroundResource(R.drawable.tab_left_true);
				allowance_bt.setTextColor(ResourceReader.readColor(R.color.about_bg_white));
				coupons_bt.setTextColor(ResourceReader.readColor(R.color.green_009a49));
				coupons_bt.setBackgroundResource(R.drawable.tab_right_false);
				break;
			default:
				break;
			}
			// Runs whatever activeflag was, including values that reload nothing.
			codeDialog.setEditText();
			dialogBuilder.dismiss();
		}
	};

}
