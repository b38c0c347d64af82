/*
 * Provides shared behaviour for the app's screens. On creation it sets up the network manager, a
 * Gson instance, analytics and push startup, and a detached load-more footer. On every resume it
 * can request version info and show an update prompt. Network callbacks go through the inner
 * BaseJsonHandler, which shows the loading dialog when a request starts, decrypts and parses the
 * body into its type argument, hides the dialog afterwards, and opens the login screen on error
 * code 886. The isActive flag is set in onResume and cleared in onPause, and it gates the
 * progress, process and three-argument Nifty dialogs so they appear only in the foreground.
 */
package com.misanor.youbangbang.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.misanor.youbangbang.R;
import com.misanor.youbangbang.UApp;
import com.misanor.youbangbang.bean.params.UpdateParams;
import com.misanor.youbangbang.bean.responsen.BaseResponse;
import com.misanor.youbangbang.bean.responsen.UpdateInfo;
import com.misanor.youbangbang.net.NetManger;
import com.misanor.youbangbang.ui.LoginActivity;
import com.misanor.youbangbang.ui.PayActivity;
import com.misanor.youbangbang.ui.ResetSecPassActivity;
import com.misanor.youbangbang.update.DialogManager;
import com.misanor.youbangbang.update.UpdateManager;
import com.misanor.youbangbang.utils.AESEncryptor;
import com.misanor.youbangbang.utils.DebugLog;
import com.misanor.youbangbang.utils.FileTool;
import com.misanor.youbangbang.utils.UserUtils;
import com.misanor.youbangbang.widget.CustomPswDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import qiu.niorgai.StatusBarCompat;

public class BaseActivity extends AppCompatActivity {

	public NetManger		mNetManger;
	public Gson				mGson;
	public AppCompatActivity	mActivity;
	public Context			mContext;
	private ProgressDialog	mProgressDialog;
	private AlertDialog		mDialog;
	/**
	 * Read once when the activity object is constructed, before onCreate; hasNewVersion compares
	 * the server version against this value.
	 */
	protected String androidversion =  UApp.getInstance().getVersion();
	protected boolean isUpdate = false;
	protected String version = "";
	protected String downLoadUrl = "";
	protected int updateType;
	protected String updatemsg;
	/**
	 * A subclass sets this to false before onResume runs to skip the version request on that
	 * screen, and with it the loading dialog that request shows.
	 */
	protected boolean shouldCheckUpdate = true;
	protected LinearLayout				mLoadingLinearLayout;
	/**
	 * Inflated in onCreate with no parent, so it appears only after a subclass adds it to a view;
	 * showLoadMore and hiddenLoadMore toggle its two children.
	 */
	protected LinearLayout				mFooterLinearLayout;
	protected Button					mLoadMoreButton;
	/**
	 * True between onResume and onPause; while it is false, showProgress, showProcessDialog and
	 * the three-argument showNiftyDialog show nothing.
	 */
	private boolean						isActive = true;
	private AlertDialog.Builder			mAlertDialogBuild;
	private AlertDialog					mAlertDialog;
    /**
     * Reassigned on each showNiftyDialog call; the cancel and close listeners read this field at
     * click time.
     */
    protected NiftyDialogBuilder dialogBuilder;
	private CustomPswDialog				customPswDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both are set before anything else, because setStatusBar, the dialog helpers and the
		// handlers all read mContext.
		mActivity = this;
		mContext = this;
		mNetManger = NetManger.getNetManger();
		mGson = new Gson();
		MobclickAgent.setDebugMode(false);
		PushAgent mPushAgent = PushAgent.getInstance(mContext);
		mPushAgent.onAppStart();
		initFooterView();
	}

	@Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // The status bar is applied after every layout is set, so subclasses get it without
        // calling it themselves.
        setStatusBar();

    }

	protected void setStatusBar(){
		// On API 23 and above this overload leaves the status bar unchanged; only older versions
		// get the green_title colour here.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
			StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(mContext, R.color.green_title));
		}
	}
	protected void setStatusBar(@ColorRes int colorId){
		// On API 23 and above the window paints the bar and gets dark icons; below that,
		// StatusBarCompat paints it, with 55 passed as its extra argument.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			setStatusBarDarkModeForM(colorId);
		}else {
			StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(mContext, colorId),55);
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	public void setStatusBarDarkModeForM(@ColorRes int colorId) {
		Window window = getWindow();
		//删除flag  使window内容延伸到statusBar
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		//表示 window负责绘制statusBar的背景
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		//设置状态栏为指定的颜色
		window.setStatusBarColor(ContextCompat.getColor(this, colorId));
		// OR-ing keeps the visibility flags already on the decor view and only adds the
		// light-status-bar flag, which makes the bar's icons dark.
		int decorVisibility = window.getDecorView().getSystemUiVisibility();
		decorVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		window.getDecorView().setSystemUiVisibility(decorVisibility);

	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// Set before checkUpdate, so the loading dialog that the update request shows on start is
		// not suppressed.
		isActive = true;
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(mActivity);
		if(shouldCheckUpdate){
			checkUpdate();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the flag stops dialogs from appearing for callbacks that complete while the
		// screen is paused.
		isActive = false;
		// The update prompt held by DialogManager is closed on pause; the next onResume requests
		// version info again and can show it anew.
		AlertDialog update = DialogManager.getInstance(mContext).dialog;
		if(update != null && update.isShowing()){
			update.dismiss();
		}
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(mActivity);
	}
	@Override protected void onDestroy() {
		super.onDestroy();
		hideProgress();
		hidenDialog();
		mProgressDialog = null;
		mAlertDialogBuild = null;
		CustomPswDialog.release(this);
	}

	/**
	 * Returns the UMENG_CHANNEL meta-data value; any exception, such as a missing meta-data
	 * bundle, leaves the empty string, while a bundle without that key yields null.
	 */
	private String getChannel(){
		String channel = "";
		try{
			ApplicationInfo appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			channel = appInfo.metaData.getString("UMENG_CHANNEL");
		}catch (Exception e){
			e.printStackTrace();
		}

		return channel;
	}

	/**
	 * 检查更新
	 */
	protected void checkUpdate(){
		// A request is sent on every call; because UpdateStationBack is a BaseJsonHandler, the
		// loading dialog shows while it runs.
		mNetManger.getVersionInfo(new UpdateParams(androidversion,""),new UpdateStationBack());
	}

	/**
	 * Stores the server's version data in the activity's update fields and hands a prompt to
	 * UpdateManager when the server version is newer.
	 */
	class UpdateStationBack extends BaseJsonHandler<UpdateInfo>{
		@Override
		public void onSuccess(int statusCode,
				Header[] headers, String responseString, UpdateInfo updateInfo) {
			// super runs first: it hides the loading dialog and does the session check, which may
			// already have opened the login screen and finished this activity.
			super.onSuccess(statusCode, headers, responseString, updateInfo);
			if(updateInfo != null){
				downLoadUrl = updateInfo.getAndroidurl();
				version = updateInfo.getAndroidversion();
				isUpdate = hasNewVersion(version);
				int androidupdate = updateInfo.getAndroidupdate();
				updateType = androidupdate;
				updatemsg = updateInfo.getUpdatemsg();
				// 1：普通更新  2：强制更新
				switch (androidupdate) {
					// A forced update prompts whenever the server version is newer; a suggested
					// one also needs UserUtils.isClickCancle() to return true; any other type
					// clears isUpdate.
					case UpdateManager.FORCE_UPDATE:
						if(isUpdate){
							UpdateManager.getIntance(mActivity).checkNewVersion(UpdateManager.FORCE_UPDATE,updatemsg,downLoadUrl);
						}
						break;
					case UpdateManager.SUGGEST_UPDATE:
						boolean isClickCancle = UserUtils.isClickCancle();
						if(isUpdate && isClickCancle){
							UpdateManager.getIntance(mActivity).checkNewVersion(UpdateManager.SUGGEST_UPDATE,updatemsg,downLoadUrl);
						}
						break;
					default:
						isUpdate = false;
						break;
				}
			}
		}
		@Override
		public void onFailure(int statusCode,
							  Header[] headers, Throwable throwable, String errorResponse, UpdateInfo updateInfo) {
			// Failures get only the base handling, so no prompt appears and the update fields keep
			// their earlier values.
			super.onFailure(statusCode,headers, throwable, errorResponse, updateInfo);
		}
	}
	/**
	 * Compares dotted versions part by part as integers; for example, server "1.2.10" against
	 * current "1.2.9" is newer because 10 > 9, and "1.2.1" against "1.2" is newer through the
	 * length rule, while "1.2" against "1.2.0" is not.
	 */
	public boolean hasNewVersion(String v){
		if(TextUtils.isEmpty(v)){
			return false;
		}
		String[] serviersions = v.split("\\.");
		String[] currentversions = androidversion.split("\\.");
		// Only the parts both strings have are compared; a part that is not a number makes
		// Integer.parseInt throw NumberFormatException.
		int max = serviersions.length > currentversions.length ? currentversions.length : serviersions.length;
		for(int i = 0 ; i < max ; i ++){
			if(Integer.parseInt(serviersions[i]) > Integer.parseInt(currentversions[i])){
				return true;
			}
			if(Integer.parseInt(serviersions[i]) < Integer.parseInt(currentversions[i])){
				return false;
			}

		}
		// 共同部分相同时，位数更多的服务器版本较新
		return serviersions.length > currentversions.length;
	}

	@SuppressLint("InflateParams") private void initFooterView() {
		mFooterLinearLayout = ((LinearLayout) LayoutInflater.from(this).inflate(R.layout.load_more, null, false));
		mLoadingLinearLayout = (LinearLayout) mFooterLinearLayout.findViewById(R.id.foot_loading);
		mLoadMoreButton = (Button) mFooterLinearLayout.findViewById(R.id.btn_foot_more);
		mLoadMoreButton.setVisibility(View.GONE);

	}

	protected void showLoadMore() {

		if (mLoadMoreButton != null) {
			mLoadMoreButton.setVisibility(View.VISIBLE);
		}
		if (mLoadingLinearLayout != null) {
			mLoadingLinearLayout.setVisibility(View.GONE);
		}
	}

	protected void hiddenLoadMore() {
		if (mLoadMoreButton != null) {
			mLoadMoreButton.setVisibility(View.GONE);
		}
		if (mLoadingLinearLayout != null) {
			mLoadingLinearLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * A subclass must fix T to a concrete class that extends BaseResponse: the type argument is
	 * cast to Class, and each parsed response is cast to BaseResponse.
	 */
	public abstract class BaseJsonHandler<T> extends BaseJsonHttpResponseHandler<T> {
		private Class<T> realType;
		public BaseJsonHandler() {
			// getClass() is the runtime subclass, so the search starts from the concrete handler
			// type.
			findTypeArguments(this.getClass());
		}
		/**
		 * Walks up the generic superclass chain until it finds a parameterized type and takes its
		 * first argument; for UpdateStationBack, the class itself is not parameterized, so the
		 * next step reaches BaseJsonHandler<UpdateInfo> and realType becomes UpdateInfo.
		 */
		private void findTypeArguments(Type clazz) {
			if (clazz instanceof ParameterizedType) {
				realType = (Class<T>) ((ParameterizedType) clazz).getActualTypeArguments()[0];
			} else {
				findTypeArguments(((Class<T>) clazz).getGenericSuperclass());
			}
		}

		@Override
		public void onSuccess(int statusCode,
				Header[] headers, String responseString, T response) {
			// Subclasses that override onSuccess must call super to keep the dialog hiding and the
			// session check.
			hideProgress();
			verifySessionid(response);
		}
		private void verifySessionid(T response) {
			// Casting null succeeds, so the null test after it still catches an empty response,
			// but a T that is not a BaseResponse throws ClassCastException here.
			BaseResponse baseResponse = (BaseResponse) response;
			if (response == null) {
				return;
			}
			int errorcode = baseResponse.getErrorcode();
			String errormsg = baseResponse.getMessage();
			// Only error code 886 leads to the login screen; the server message travels as an
			// extra, and this activity is finished so it leaves the back stack.
			if (errorcode != -1 && errorcode == 886) {
				// session失效，跳转到登录页
				Intent loginIntent = new Intent(mContext, LoginActivity.class);
					loginIntent.putExtra("FROM_BASE_ACTIVITY", "FROM_BASE_ACTIVITY_FLAG");
					loginIntent.putExtra("FROM_BASE_ACTIVITY_MESSAGE",errormsg);
				startActivity(loginIntent);
				finish();
			}
		}
		@Override
		public void onFailure(int statusCode,
				Header[] headers, Throwable throwable, String errorResponse, T response) {
			DebugLog.i(errorResponse);
			hideProgress();
			// handleOnFailure is a hook that subclasses can override; the default just hides the
			// progress dialog again.
			handleOnFailure();
		}

		@Override
		public void onStart() {
			super.onStart();
			// Every request made with such a handler shows the shared loading dialog when it
			// starts.
			showLoadingProgress();
		}
		@Override
		protected T parseResponse(String arg0, boolean arg1) throws Throwable {
			// The raw body is decrypted before parsing, and the boolean argument is never
			// consulted.
			String aesDecrypt = AESEncryptor.getInstance().decrypt(arg0);
			DebugLog.e("####" + getMyType() + "####");
			FileTool.writeToLogs("####" + getMyType() + "####\n");
			// An empty decryption result yields a null response, which onSuccess passes on and
			// verifySessionid ignores.
			if(TextUtils.isEmpty(aesDecrypt)){
				return null;
			}
			return  mGson.fromJson(aesDecrypt, getMyType());
		}

		public Type getMyType() {
			return realType;
		}
	}

	private void hidenDialog() {
		if (mAlertDialog != null && mAlertDialog.isShowing()&& !((AppCompatActivity) mContext).isFinishing()) {
			mAlertDialog.dismiss();

		}
	}

	public void hideProgress() {
		// Dismissal is skipped once the activity is finishing; the same dialog object stays in
		// mProgressDialog for reuse.
		if (mProgressDialog != null && mProgressDialog.isShowing()&& !((AppCompatActivity) mContext).isFinishing()) {
			mProgressDialog.dismiss();
		}
	}

	public ProgressDialog showLoadingProgress(){
		return  showLoadingProgressNoTitle("加载中...");
	}
	public ProgressDialog showLoadingProgressNoTitle(String msg){
		// -1 is not a positive theme, so showProgress falls back to ProgressDialogStyle.
		return  showProgress("", msg,-1);
	}
	/**
	 * Keeps a single ProgressDialog per activity, created on first use and reused afterwards; it
	 * cannot be cancelled by the user, so hideProgress must close it.
	 */
	public ProgressDialog showProgress(String title, String msg,int theme) {
		if(isActive){
			if (mProgressDialog == null) {
				// The theme applies only when the dialog is first created; later calls reuse the
				// existing dialog whatever theme they pass.
				if(theme > 0){
					mProgressDialog = new ProgressDialog(this, theme);
				}else{
					mProgressDialog = new ProgressDialog(this, R.style.ProgressDialogStyle);
				}
				mProgressDialog.setCancelable(false);
				mProgressDialog.setIndeterminate(true);
			}
			// An empty title leaves any title from an earlier call in place.
			if (!TextUtils.isEmpty(title)) {
				mProgressDialog.setTitle(title);
			}
			mProgressDialog.setMessage(msg);
			// show() and the animated layout happen only when the dialog is not already visible,
			// so repeated calls while it shows only update the message.
			if (!mProgressDialog.isShowing()) {
				mProgressDialog.show();
				mProgressDialog.setContentView(R.layout.loading_process_dialog_anim);
			}
		}
		return mProgressDialog;
	}
	public AlertDialog showCustomProcessDialog() {
		return showProcessDialog(mContext);
	}

	/**
	 * Builds a new dialog on every call and overwrites mDialog; when inactive it shows nothing and
	 * returns the previous mDialog, which may be null.
	 */
	public AlertDialog showProcessDialog(Context context) {
		if(isActive){
			mDialog = new AlertDialog.Builder(context).create();
			mDialog.show();
			// Outside taps and the back key cannot close it, so the caller must dismiss the
			// returned dialog.
			mDialog.setContentView(R.layout.loading_process_dialog_anim);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.setCancelable(false);
		}
		return mDialog;
	}


	public void handleOnFailure() {
		hideProgress();
	}

	public void setTitleContent(String msg) {
		TextView centerTextView = (TextView) findViewById(R.id.title_center_text);
		// A missing title view or empty text leaves the title untouched.
		if (centerTextView != null && !TextUtils.isEmpty(msg)) {
			centerTextView.setText(msg);
		}
	}

	public void setBackAction() {
		ImageView title_left_iv = (ImageView) findViewById(R.id.title_left_iv);
		if (title_left_iv != null) {
			title_left_iv.setImageResource(R.drawable.ic_back);
			title_left_iv.setOnClickListener(new View.OnClickListener() {

				@Override public void onClick(View v) {
					finish();
				}
			});
		}
	}
	public void setTitleRightContentWeb(String msg,View.OnClickListener listener) {

		LinearLayout layoutIntroduction = (LinearLayout)findViewById(R.id.ll_introduction);
		TextView introductionView = (TextView) findViewById(R.id.tv_introduction);
		// An empty msg hides the whole introduction area; a non-null listener is attached to
		// ll_introduction directly, so the layout must contain that view.
		if (layoutIntroduction != null && TextUtils.isEmpty(msg)) {
			layoutIntroduction.setVisibility(View.GONE);
		}
		if (introductionView != null && !TextUtils.isEmpty(msg)) {
			introductionView.setText(msg);
		}
		if(listener != null){
			layoutIntroduction.setOnClickListener(listener);
		}
	}

	public void setBackAction(int i){
		ImageView title_left_iv = (ImageView) findViewById(R.id.title_left_iv);
		if (title_left_iv != null) {
			// Zero keeps the icon already in the layout; any other value is used as the drawable
			// resource.
			if(i != 0){
				title_left_iv.setImageResource(i);
			}
			title_left_iv.setOnClickListener(new View.OnClickListener() {

				@Override public void onClick(View v) {
					finish();
				}
			});
		}
	}

	public ImageView getTitleLeftIv() {
		return (ImageView) findViewById(R.id.title_left_iv);
	}
	public ImageView getTitleRightIv() {
		return (ImageView) findViewById(R.id.title_right_iv);
	}
	public View getEmptyView() {
		return findViewById(R.id.empty_layout);
	}

	public View getNetErrView() {
		return findViewById(R.id.net_err_layout);
	}

    /**
	 *
	 * @param type  0:关闭button  1、11：关闭button，点击回调listener  2、3：确定、取消button  其它值不显示
	 * @param msg 提示内容
	 */
	public void showNiftyDialog(int type,String msg,View.OnClickListener listener) {
		if (isActive){
			 dialogBuilder = NiftyDialogBuilder.getInstance(this);
			Effectstype effectstype = Effectstype.Slidetop;// 默认
			int button2Drawable = R.drawable.bg_item_grey;
			int button2TextColor = R.color.green_btn;
			// Of the switch cases, only case 0 reads button2Drawable and button2TextColor; case 2
			// sets its own button colours, and cases 1, 3 and 11 set none.
			if (type==1) {
				button2Drawable = R.drawable.bg_item_green;
				button2TextColor = R.color.green_btn;
			}else if (type==0) {
				button2Drawable = R.drawable.bg_item_white_grey;
				button2TextColor = R.color.black_404040;
			}
			switch (type) {
				case 0:
					// The close button dismisses the dialog itself, and an outside tap also closes
					// it.
					dialogBuilder.withTitle("提示").withTitleSizeSP(14)
							.withTitleColor(ContextCompat.getColor(this,R.color.black_404040)).withMessage(msg)
							.withMessageSizeSP(13).isCancelableOnTouchOutside(true).withDuration(700).withEffect(effectstype)
							.withmDivider(true)
							.withButton2Drawable(button2Drawable).withButton2TextColor(ContextCompat.getColor(this,button2TextColor)).withButton2Text("关闭")
							.withButtonSizeSP(14)
							.setButton2Click(new View.OnClickListener() {
								@Override public void onClick(View v) {
									dialogBuilder.dismiss();
								}
							})
							.show();
					break;
				case 1:
					// Cases 1 and 11 build the same dialog: outside taps do not close it, and the
					// close button runs only the caller's listener, which must dismiss the dialog
					// if that is wanted.
					dialogBuilder
							.withTitle("提示").withTitleSizeSP(14)
							.withTitleColor(ContextCompat.getColor(this,R.color.black_404040)).withMessage(msg)
							.withMessageSizeSP(13).isCancelableOnTouchOutside(false).withDuration(700).withEffect(effectstype)
							.withmDivider(true)
							.withButton2Text("关闭").withButtonSizeSP(14)
							.setButton2Click(listener)
							.show();
					break;
				case 2:
					// Confirm runs the caller's listener, and cancel just dismisses the dialog.
					dialogBuilder
							.withTitle("提示").withTitleSizeSP(14)
							.withTitleColor(ContextCompat.getColor(this,R.color.black_404040)).withMessage(msg)
							.withMessageSizeSP(13).isCancelableOnTouchOutside(true).withmDivider(true)
							.withButton2Drawable(R.drawable.bg_item_grey).withButton2TextColor(ContextCompat.getColor(this,R.color.green_btn))
							.withButton1Drawable(R.drawable.bg_item_green).withButton1TextColor(ContextCompat.getColor(this,R.color.white_f7f7f7))
							.withDuration(700).withEffect(effectstype)
							.withButton1Text("确定").withButton2Text("取消").withButtonSizeSP(14)
							.setButton1Click(listener)
							.setButton2Click(new View.OnClickListener() {
								@Override public void onClick(View v) {
									dialogBuilder.dismiss();
								}
							})
							.show();
					break;
				case 3:
					// Same buttons as case 2, but setBottomView is called instead of setting the
					// button backgrounds and colours.
					dialogBuilder
							.withTitle("提示").withTitleSizeSP(14)
							.withTitleColor(ContextCompat.getColor(this,R.color.black_404040)).withMessage(msg)
							.withMessageSizeSP(13).isCancelableOnTouchOutside(true).withmDivider(true)
							.setBottomView()
							.withDuration(700).withEffect(effectstype)
							.withButton1Text("确定").withButton2Text("取消").withButtonSizeSP(14)
							.setButton1Click(listener)
							.setButton2Click(new View.OnClickListener() {
								@Override public void onClick(View v) {
									dialogBuilder.dismiss();
								}
							})
							.show();
					break;
				case 11:
					dialogBuilder.withTitle("提示").withTitleSizeSP(14)
							.withTitleColor(ContextCompat.getColor(this,R.color.black_404040)).withMessage(msg)
							.withMessageSizeSP(13).isCancelableOnTouchOutside(false).withDuration(700).withEffect(effectstype)
							.withmDivider(true)
							.withButton2Text("关闭").withButtonSizeSP(14)
							.setButton2Click(listener)
							.show();
					break;
				// Any other type shows no dialog.
				default:
					break;
			}

		}
	}

	/**
	 *
	 * @param type  决定button2的背景和文字颜色  0:白灰背景  1：绿色背景  其它：灰色背景
	 * @param button2Msg button2文字
	 * @param title 标题
	 * @param msg 提示内容
	 */
	public void showNiftyDialog(int type,String button2Msg,String title,String msg,View.OnClickListener listener) {
			// Unlike the three-argument overload, this one does not check isActive; it always
			// shows, with outside taps disabled and the listener on the single button.
			dialogBuilder = NiftyDialogBuilder.getInstance(this);
			Effectstype effectstype = Effectstype.Slidetop;// 默认
			int button2Drawable = R.drawable.bg_item_grey;
			int button2TextColor = R.color.green_btn;
			// Type 1 gives a green button with light text, type 0 a white-grey one, and any other
			// value a grey one; title, message and button text come from the arguments.
			if (type==1) {
				button2Drawable = R.drawable.bg_item_green;
				button2TextColor = R.color.white_f7f7f7;
			}else if (type==0) {
				button2Drawable = R.drawable.bg_item_white_grey;
				button2TextColor = R.color.green_btn;
			}
					dialogBuilder
							.withTitle(title).withTitleSizeSP(14)
							.withTitleColor(ContextCompat.getColor(this,R.color.black_404040)).withMessage(msg)
							.withMessageSizeSP(13).isCancelableOnTouchOutside(false).withDuration(700).withEffect(effectstype)
							.withmDivider(true)
							.withButton2Drawable(button2Drawable).withButton2TextColor(ContextCompat.getColor(this,button2TextColor))
							.withButton2Text(button2Msg).withButtonSizeSP(14)
							.setButton2Click(listener)
							.show();
	}

	/**
	 *
	 * @param type  0:确认按钮
	 */
	public void showCustomPswDialog(int type, View.OnClickListener listener) {

		// The instance is fetched for every type, but only type 0 configures and shows it.
		customPswDialog = CustomPswDialog.getInstance(this);


		// The hint text and the two colours go to PayActivity.getColorTextWithDefaultSeparator,
		// whose result becomes the clickable bottom text of the dialog.
		CharSequence msgDefaultColor = PayActivity.getColorTextWithDefaultSeparator("如忘记密码，请点击{重置安全密码}", ContextCompat.getColor(this,R.color.yellow_ff9600), ContextCompat.getColor(this,R.color.grey_808080));//设置提示字体，及其颜色

		if (type==0) {
			customPswDialog
					.setCancelClick(new View.OnClickListener() {
						@Override public void onClick(View v) {
							customPswDialog.dismiss();
						}
					})
					.setCertainClick(listener)
					.setBottomTextClick(new View.OnClickListener() {
						@Override public void onClick(View v) {
							// Tapping the bottom text opens the reset screen, while cancel only
							// dismisses and confirm runs the caller's listener.
							goToResetPswActivity();
						}
					})
					.withBottomText(msgDefaultColor)
					.show();
		}
	}

	/**
	 * 重置安全密码
	 */
	protected void goToResetPswActivity() {
		// This activity is not finished here, so the user comes back to it after leaving the reset
		// screen.
		Intent intent = new Intent(mContext, ResetSecPassActivity.class);
		startActivity(intent);
	}
}
