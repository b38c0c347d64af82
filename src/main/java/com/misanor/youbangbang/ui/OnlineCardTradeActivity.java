/*
 * Shows one stored-value card: its name and type icon, usable amount, deposit total, an optional
 * balance row, and a list of deposit records fetched 10 at a time by skip offset. Each resume
 * builds a fresh adapter and asks for the first batch again. The "load more" footer asks again
 * with the adapter's current count as the skip. Responses switch the screen between three states:
 * normal, empty and network error. For type-5 cards holding at least 0.01, a bottom menu offers
 * withdrawal or making this the default payment card.
 */
package com.misanor.youbangbang.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.adapter.OnlineCardTradeDetailAdapter;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.params.CardOrderParams;
import com.misanor.youbangbang.bean.params.OnlineCardDetailParams;
import com.misanor.youbangbang.bean.responsen.BaseResponse;
import com.misanor.youbangbang.bean.responsen.OnlineCardDetailResponse;
import com.misanor.youbangbang.bean.responsen.OnlineCardTradeDetailItem;
import com.misanor.youbangbang.utils.Logger;
import com.misanor.youbangbang.utils.ToastUtils;
import com.misanor.youbangbang.utils.UserUtils;
import com.misanor.youbangbang.widget.ListViewForScroll;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * 功   能：APP的V卡包详情
 */

public class OnlineCardTradeActivity extends BaseActivity implements View.OnClickListener {

	// 充值详情listView
	private ListViewForScroll mListView;
	// 卡片背景颜色的位置
	private int mPosition;
	/**
	 * Station id, type and name come from the launching intent; the id is also sent with every
	 * detail, withdrawal and card-order request.
	 */
	private int mStationId;
	private int mStationType;
	private String mStationName;

	private TextView mTotalRechargeView;
	private OnlineCardTradeDetailAdapter mAdapter;
	private List<OnlineCardTradeDetailItem> mItemList;
	private ScrollView mWalletScrollView;
	private TextView mTotalView;
	private TextView mStationNameView;

	private View mNetErrView;

	/**
	 * Shown when a successful response carries an empty record list.
	 */
	private TextView wallet_null_lv;

    private LinearLayout balanceMoneyLL;
    private TextView balanceMoneyTv;
    private TextView balanceMoneyNoteTv;
    private ImageView creditIv;

	// 根据initView 获取 getEmptyView 创建
	private View mEmptyView;
	/**
	 * Usable amount as the server's string, taken from the latest full response and passed to the
	 * withdrawal screen.
	 */
	private String usableMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 获取 intent 信息
		Intent intent = getIntent();
		if (intent != null) {
			// The extras are read before initView, because initView uses the station name and
			// type.
			mStationId = intent.getIntExtra("stationId", 0);
			mStationName = intent.getStringExtra("station_name");
			mStationType = intent.getIntExtra("station_type", 0);
			mPosition = intent.getIntExtra("station_color", 0);
		}

		// 初始化
		initView();
		// 设置 布局
		setNormalView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from the withdrawal screen reloads the card from
		// the first batch.
		showView();
		mWalletScrollView.smoothScrollTo(0, 20);
		mListView.setFocusable(false);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_iv:
			setBackAction();
			break;
		// Clicking the network-error view (registered in initView) retries the full first-batch
		// load.
		case R.id.net_err_layout:
			showView();
			break;
		case R.id.title_right_iv:
            showDialog();
			break;
		default:
			break;
		}
	}


	private AlertDialog dialog;
	private void showDialog() {

        // 把dp 转换为 px
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Converted from dp to pixels: at a density of 2.0, padding is 20 px and the divider is 2
        // px tall.
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics);

        // 动态填充 TextView
        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.bottomMargin = (int) padding;
        params.topMargin = (int) padding;

        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(0, (int)padding, 0, (int)padding);

        // 提取数据
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView withDrew = new TextView(this);
        withDrew.setLayoutParams(layoutParams);
        withDrew.setText("提现");
        withDrew.setTextSize(18);
        withDrew.setGravity(Gravity.CENTER);

        // 分割线
        View view = new View(this);
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        viewParams.bottomMargin = (int) padding;
        viewParams.topMargin = (int) padding;
        viewParams.height = (int) height;
        view.setLayoutParams(viewParams);

        view.setBackgroundColor(ContextCompat.getColor(this, R.color.grey_dadada));

        // 触发
        TextView setRequest = new TextView(this);
        setRequest.setLayoutParams(layoutParams);
        setRequest.setText("置顶为默认支付卡");
        setRequest.setTextSize(18);
        setRequest.setGravity(Gravity.CENTER);

        View viewSec = new View(this);
        viewSec.setLayoutParams(viewParams);

        viewSec.setBackgroundColor(ContextCompat.getColor(this, R.color.grey_dadada));

        // 触发
        TextView cancel = new TextView(this);
        cancel.setLayoutParams(layoutParams);
        cancel.setText("取消");
        cancel.setTextSize(18);
        cancel.setGravity(Gravity.CENTER);

        layout.addView(withDrew);
        layout.addView(view);
        layout.addView(setRequest);
        layout.addView(viewSec);
        layout.addView(cancel);

        withDrew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入提现
                Intent intenWithDrw = new Intent(OnlineCardTradeActivity.this, GetMoneyBackActivity.class);
                intenWithDrw.putExtra("stationId", mStationId);
                // The usable amount is passed on as the string received from the server, not as a
                // number.
                intenWithDrw.putExtra("totalMoney", usableMoney);
                startActivity(intenWithDrw);
                dialog.dismiss();
            }
        });

        setRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardOrderParams params = new CardOrderParams(UserUtils.getUserName(), mStationId);
                Logger.v("OnlineCardTradeActivity", mNetManger.getRequeseWithVersion(params).toString());
                // The dialog is dismissed right away; the outcome is reported only by toasts from
                // UpdateCardOrderBack.
                mNetManger.updateCardOrderUrl( params,new UpdateCardOrderBack());//更新卡片顺序

                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        dialog = new AlertDialog.Builder(this)
                .setCancelable(true)// 点击空白键可以取消
                .setView(layout)
                .create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
        // Places the dialog at the bottom of the screen as a bottom menu.
        attrs.gravity = Gravity.BOTTOM;
        dialog.show();

    }

    /**
     * Reports the result of making this the default card, using toasts only.
     */
    class UpdateCardOrderBack extends BaseActivity.BaseJsonHandler<BaseResponse> {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String content,
                BaseResponse response) {
            super.onSuccess(statusCode, headers, content, response);
            // Success needs both a response and errorcode 0; the server message is shown first,
            // then a fixed success text.
            if (response != null && response.getErrorcode() == 0) {
                ToastUtils.showToast( response.getMessage());
                ToastUtils.showToast("置顶成功。" );
            }
        }
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable error,
                String content, BaseResponse result) {
            super.onFailure(statusCode, headers, error, content, result);
            if (result != null) {
                ToastUtils.showToast(result.getMessage());
            }
            // Shown on every failure, after the server message if one was parsed.
            ToastUtils.showToast("置顶失败，请稍后重试。" );
        }

        @Override
        protected BaseResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
            return super.parseResponse(rawJsonData, isFailure);
        }
    }



/**
 * A new adapter is created before the request, so the response always finds the adapter empty and
 * takes the first-load path.
 */
private void showView() {
        updateView();
        getData(0, false);
    }

	/**
	 * Handles one detail request; isLoadMore decides whether records are appended or replace the
	 * list.
	 */
	class OnlineCardDetailBack extends BaseJsonHandler<OnlineCardDetailResponse> {
		private boolean isLoadMore;

		public OnlineCardDetailBack(boolean isLoadMore) {
			super();
			this.isLoadMore = isLoadMore;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String content,
				OnlineCardDetailResponse response) {
			super.onSuccess(statusCode, headers, content, response);
			if (response != null && response.getErrorcode() == 0) {
				// A load-more that brings no items only ends the paging. Otherwise a missing usable
				// amount, a missing deposit total or an empty item list switches to the empty view.
				if (isLoadMore && response.getOnlinecarddetail().size() == 0) {
					hiddenLoadMore();
				} else if(TextUtils.isEmpty(response.getUsablemoney())||TextUtils.isEmpty(response.getDepositsummoney())
						||response.getOnlinecarddetail().size()==0){
					setEmptyView();
				}else {
					usableMoney = response.getUsablemoney();
					if (usableMoney != null) {
						// The title-bar menu is enabled only for type-5 cards whose amount parses
						// to at least 0.01.
						setMenuAction(mStationType, usableMoney);
						showBackColor(usableMoney);
					}

                    int balanceType = response.getBalancetype();
                    String balanceMoney = response.getBalancemoney();
                    // Positive types 1, 2 and 4 show the balance row with an icon style; types 1
                    // and 2 show an icon, and type 2 also greys both texts. Zero, a negative type
                    // or an empty amount hides the row and icon.
                    if(balanceType > 0 && !TextUtils.isEmpty(balanceMoney)) {
                        balanceMoneyLL.setVisibility(View.VISIBLE);
                        balanceMoneyTv.setText("¥" + balanceMoney);
                        switch (balanceType) {
                            case 1:
                                creditIv.setVisibility(View.VISIBLE);
                                creditIv.setImageResource(R.drawable.ic_no_credit_orange);
                                break;
                            case 2:
                                creditIv.setVisibility(View.VISIBLE);
                                creditIv.setImageResource(R.drawable.ic_no_credit);
                                balanceMoneyNoteTv.setTextColor(ContextCompat.getColor(mContext, R.color.grey_d4d4d4));
                                balanceMoneyTv.setTextColor(ContextCompat.getColor(mContext, R.color.grey_d4d4d4));
                                break;
                            case 4:
                                creditIv.setVisibility(View.GONE);
                                break;
                            default:
                                break;
                        }
                    }else {
                        balanceMoneyLL.setVisibility(View.GONE);
                        creditIv.setVisibility(View.GONE);
                    }

					String mTotal = response.getDepositsummoney();
					mItemList = response.getOnlinecarddetail();
					mTotalView.setText("¥" + usableMoney);
					mTotalRechargeView.setText("¥" + mTotal);
				    if (mItemList != null && mItemList.size() > 0) {
						setNormalView();
						// An empty adapter means a first load: exactly 10 records, a full batch,
						// shows the load-more footer, and 7 hides it.
						if (mAdapter.getCount() == 0) {
							if (mItemList.size() <= 0) {
								mListView.setVisibility(View.GONE);
							} else {
								if (mItemList.size() == 10) {
									showLoadMore();
								} else {
									hiddenLoadMore();
								}
								mAdapter.setList(mItemList);
							}
						} else {
							// When the adapter already holds data, a batch under 10 means the end
							// is reached.
							if (mItemList.size() < 10) {
								hiddenLoadMore();
							} else {
								showLoadMore();
							}

							// 如果是点击更多
							if (isLoadMore) {
								// Load-more batches are appended, so the next skip grows by the
								// batch size.
								mAdapter.updateData(mItemList);
								mAdapter.notifyDataSetChanged();
							} else {
								mAdapter.setList(mItemList);
								mAdapter.notifyDataSetChanged();
							}
						}
					} else {
						// 没有数据,空界面
						wallet_null_lv.setVisibility(View.VISIBLE);
					}
				}
			} else if (response != null && response.getErrorcode() != 0) {
				setNetErrView();
			} else {
				// 隐藏 加载更多
				hiddenLoadMore();
				// 重试或稍后
				setEmptyView();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable error,
				String content, OnlineCardDetailResponse response) {
			super.onFailure(statusCode, headers, error, content, response);
			// Transport failures also show the error view, which reloads from the first batch when
			// clicked.
			setNetErrView();
		}

		@Override
		protected OnlineCardDetailResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
			return super.parseResponse(rawJsonData, isFailure);
		}

	}


    private void initView() {

        setContentView(R.layout.activity_online_card_trade_detail);
        // Both branches set the same title.
        if ((mStationType == 5) || ((mStationId > 9999999) && (mStationId < 100000000))) {
            setTitleContent("vip卡包");
        } else {
            setTitleContent("vip卡包");
        }

        setBackAction();

        mStationNameView = (TextView) findViewById(R.id.station_name);
        mTotalView = (TextView) findViewById(R.id.wallet_total_tv);
        mTotalRechargeView = (TextView) findViewById(R.id.wallet_totalrecharge_tv);
        mListView = (ListViewForScroll) findViewById(R.id.online_card_mingxi_lv);
        mWalletScrollView = (ScrollView) findViewById(R.id.wallet_scrollview);
        mEmptyView = getEmptyView();
        mNetErrView = getNetErrView();

        mStationNameView.setText(mStationName);
        mNetErrView.setOnClickListener(this);
        // The footer holds the load-more button and loading row, both wired in updateView.
        mListView.addFooterView(mFooterLinearLayout);

        wallet_null_lv = (TextView) findViewById(R.id.wallet_null_lv);

        balanceMoneyLL = (LinearLayout) findViewById( R.id.balance_money_ll );
        balanceMoneyTv = (TextView) findViewById( R.id.balance_money_tv );
        balanceMoneyNoteTv = (TextView) findViewById( R.id.balance_money_note_tv );
        creditIv = (ImageView) findViewById( R.id.credit_iv );

    }

	private void updateView() {
		mAdapter = new OnlineCardTradeDetailAdapter(OnlineCardTradeActivity.this);
		mListView.setAdapter(mAdapter);

		// 查看更多选项
		mLoadMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is hidden and the loading row shown until the response settles the
				// footer.
				mLoadMoreButton.setVisibility(View.GONE);
				mLoadingLinearLayout.setVisibility(View.VISIBLE);

				// Skip equals the records already shown: with 10 shown, the request asks for
				// records 11 to 20.
				int skipSize = mAdapter.getCount();
				getData(skipSize, true);
			}
		});
		showStationType();
	}

	private void setMenuAction(int stationType, String totalMoney) {
		// Float.parseFloat needs a numeric string here; the button is only given an image and a
		// listener, never cleared.
		if ((stationType == 5) && (Float.parseFloat(totalMoney) >= 0.01f)) {
			ImageView rightImageView = (ImageView) this.findViewById(R.id.title_right_iv);
			if (rightImageView != null) {
				rightImageView.setImageResource(R.drawable.ic_more_horiz_white_24dp);
				rightImageView.setOnClickListener(this);
			}
		}
	}

	private void showBackColor(String total) {
		// An amount under 0.01 always gets grey; otherwise mPosition cycles green, blue1, blue, so
		// position 4 gives 4 % 3 = 1, blue1. A negative position matches no branch and leaves the
		// background unchanged.
		if (Float.parseFloat(total) < 0.01f) {
			findViewById(R.id.online_card_detail_title).setBackgroundResource(R.drawable.bg_online_card_detail_grey);
		} else if (mPosition % 3 == 0) {
			findViewById(R.id.online_card_detail_title).setBackgroundResource(R.drawable.bg_online_card_detail_green);
		} else if (mPosition % 3 == 1) {
			findViewById(R.id.online_card_detail_title).setBackgroundResource(R.drawable.bg_online_card_detail_blue1);
		} else if (mPosition % 3 == 2) {
			findViewById(R.id.online_card_detail_title).setBackgroundResource(R.drawable.bg_online_card_detail_blue);
		}
	}

	private void showStationType() {
		// Type 5, or an id of exactly eight digits (10,000,000 to 99,999,999), gets the VIP icon;
		// other types 0, 1 and 2 get a logo, and any other type none.
		if ((mStationType == 5) || ((mStationId > 9999999) && (mStationId < 100000000))) {
			findViewById(R.id.station_type).setBackgroundResource(R.drawable.vip_card_icon_44);
		} else {
			switch (mStationType) {
			case 0:
				findViewById(R.id.station_type).setBackgroundResource(R.drawable.onlinecard_logo1);
				break;
			case 1:
				findViewById(R.id.station_type).setBackgroundResource(R.drawable.onlinecard_logo2);
				break;
			case 2:
				findViewById(R.id.station_type).setBackgroundResource(R.drawable.onlinecard_logo3);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Each of the three state methods sets all four views, so whichever ran last fully decides
	 * what is visible.
	 */
	private void setEmptyView() {
		mListView.setVisibility(View.GONE);
		mWalletScrollView.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.VISIBLE);
		mNetErrView.setVisibility(View.GONE);
	}

	private void setNetErrView() {
		mListView.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.GONE);
		mNetErrView.setVisibility(View.VISIBLE);
		mWalletScrollView.setVisibility(View.GONE);
	}

	private void setNormalView() {
		mListView.setVisibility(View.VISIBLE);
		mWalletScrollView.setVisibility(View.VISIBLE);
		mEmptyView.setVisibility(View.GONE);
		mNetErrView.setVisibility(View.GONE);
	}

	private void getData(int skip, boolean isLoadMore) {
		// The last argument is the batch size of 10 that the footer checks compare against.
		OnlineCardDetailParams onlineCardDetailParams = new OnlineCardDetailParams(mStationId, skip, 10);
		mNetManger.getOnlineCardDetailUrl(onlineCardDetailParams, new OnlineCardDetailBack(isLoadMore));
	}

}
