/*
 * Drives a screen for linking a QQ account, opening the WeChat band screen and asking for a data
 * reload. QQ credentials arrive either as intent extras from startWithToken or through the public
 * static saved fields, and onResumeHook passes the first complete set to bindAccount. Binding
 * saves the token through the shared qqStore and asks the QQ SDK for the user profile with
 * QqBindCallback; routeAfterLogin then picks the next screen and finishes. The reload dialog keeps
 * its buttons and radios in fields so that DateDialogClickListener and TimeDialogClickListener can
 * read and rewrite them.
 */
package com.ixdevia.iwan2.module.data;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.api.http.entity.response.QqLoginResponse;
import com.ixdevia.iwan2.common.app.activity.DatabaseActivity;
import com.ixdevia.iwan2.common.db.entity.BtDev;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.server.AccountPrefs;
import com.ixdevia.iwan2.common.server.BtDevManager;
import com.ixdevia.iwan2.common.server.BtDevStore;
import com.ixdevia.iwan2.common.server.OtherManager;
import com.ixdevia.iwan2.common.server.ThirdBindQuery;
import com.ixdevia.iwan2.common.server.UserManager;
import com.ixdevia.iwan2.module.band.BandManageActivity;
import com.ixdevia.iwan2.module.HomeFragment;
import com.ixdevia.iwan2.module.launch.StyleRouter;
import com.ixdevia.iwan2.module.userinfo.InfoActivity;
import com.ixdevia.iwan2.module.userinfo.LoginActivity;
import com.ixdevia.iwan2.module.weixinband.WeixinBandActivity;
import com.ixdevia.wheel.widget.WheelView;
import com.ixdevia.wheel.widget.adapters.NumericWheelAdapter;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.Tencent;

import dolphin.tools.util.HexUtil;
import dolphin.tools.util.TraceLog;
import dolphin.tools.util.ToastUtil;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParserException;

public class DataManageActivity extends DatabaseActivity implements
		View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Same object as this, kept as an Activity so listeners in this package can pass it where a
	 * context is needed.
	 */
	Activity activity;
	private TextView titleView;
	private RelativeLayout titleLayout;
	private LinearLayout qqLayout;
	private LinearLayout wechatLayout;
	private LinearLayout loadLayout;
	TextView qqNameView;
	Button startTimeButton = null;
	Button endTimeButton = null;
	RadioButton allRadio = null;
	RadioButton customRadio = null;
	/**
	 * Set by DateDialogClickListener when the start month is after the end month; the same click
	 * reads it and resets it to false.
	 */
	boolean dateWrong = false;
	/**
	 * Tells showTimePicker which title to show; DateDialogClickListener sets it just before
	 * opening the picker.
	 */
	boolean pickingEndTime = false;
	String nickname = null;
	/**
	 * Created in initViews, so bindAccount, onClick and the QQ callbacks all depend on initViews
	 * having run; holds the stored open id, token and QQ profile.
	 */
	ThirdBindQuery qqStore = null;

	@Override
	protected void initContent(Bundle savedInstanceState) throws IOException {
		super.initContent(savedInstanceState);

		setContentView(R.layout.data_manage);
		activity = this;
		initViews();
		// For app style "3" the reload entry keeps its place in the layout but cannot be seen.
		if ("3".equals(StyleRouter.readAppStyle(activity))) {
			findViewById(R.id.data_load_click).setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onResumeHook() throws IOException, XmlPullParserException {
		Intent args = getIntent();
		String openid = args.getStringExtra("openid");
		String accessToken = args.getStringExtra("accesstoken");
		String expiresIn = args.getStringExtra("accesstokenexpiretime");
		TraceLog.log("openid = " + openid + " ; accessTokenExpireTime = " + expiresIn);

		// Fresh intent extras take priority over the static saved values, and only a set in which
		// all three values are non-empty leads to a bind; otherwise nothing happens on resume.
		if (!HexUtil.isEmpty(openid) && !HexUtil.isEmpty(accessToken) && !HexUtil.isEmpty(expiresIn)) {
			bindAccount(openid, accessToken, expiresIn);
		} else if (!HexUtil.isEmpty(savedOpenId) && !HexUtil.isEmpty(savedAccessToken) && !HexUtil.isEmpty(savedExpireTime)) {
			bindAccount(savedOpenId, savedAccessToken, savedExpireTime);
		}
	}
	/**
	 * Public static fallback credentials read by onResumeHook; finish clears all three so a later
	 * instance does not bind them again.
	 */
	public static String savedOpenId = null, savedAccessToken = null, savedExpireTime = null;

	@Override
	public void finish() {
		savedExpireTime = null;
		savedAccessToken = null;
		savedOpenId = null;
		super.finish();
	}

	/**
	 * With no stored open id the new credentials are saved and bound at once. The same open id,
	 * compared ignoring case, only routes onward. A different open id asks the user first, with
	 * BindConfirmListener doing the bind on YES and CancelBindListener handling NO.
	 */
	private void bindAccount(String openid, String accessToken, String expiresIn) throws IOException, XmlPullParserException {
		TraceLog.log("QQ拉起测试 10");
		if (HexUtil.isEmpty(qqStore.getOpenId())) {// NO QQ
			Tencent client = qqStore.restoreTencent(openid, accessToken, expiresIn);
			fetchQqUserInfo(client, openid, accessToken, expiresIn);
			// routeAfterLogin runs as soon as the profile request has been issued; it does not
			// wait for QqBindCallback.
			routeAfterLogin();
		} else {// HAS QQ
			if (openid.equalsIgnoreCase(qqStore.getOpenId())) {
				routeAfterLogin();
			} else {
				new AlertDialog.Builder(activity)
						.setCancelable(false)
						.setMessage(R.string.TipsConfirmBind)
						.setPositiveButton(R.string.YES, new BindConfirmListener(this, openid, accessToken, expiresIn))
						.setNegativeButton(R.string.NO, new CancelBindListener(this))
						.create()
						.show();
			}
		}
	}

	/**
	 * Saves the token first, then requests the QQ profile with the client's token; QqBindCallback
	 * merges the reply into the info it reads back from qqStore.
	 */
	void fetchQqUserInfo(final Tencent client, final String openid, final String accessToken, final String expiresIn) {
		qqStore.saveToken(openid, accessToken, expiresIn);
		new UserInfo(activity, client.getQQToken()).getUserInfo(new QqBindCallback(this));
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleLayout = (RelativeLayout) findViewById(R.id.relative_title);
		titleView.setText(getString(R.string.Menu_Download));
		titleLayout.setOnClickListener(this);
		qqLayout = (LinearLayout) findViewById(R.id.data_qq_click);
		wechatLayout = (LinearLayout) findViewById(R.id.data_wechat_click);
		loadLayout = (LinearLayout) findViewById(R.id.data_load_click);
		qqLayout.setOnClickListener(this);
		wechatLayout.setOnClickListener(this);
		loadLayout.setOnClickListener(this);
		qqNameView = (TextView) findViewById(R.id.data_tv_qq);

		// A stored profile with a nickname fills the QQ row; onClick treats an empty row as not
		// bound.
		qqStore = new ThirdBindQuery(this);
		QqLoginResponse qqInfo = qqStore.getQqInfo();
		TraceLog.log("QQ信息  qqInfo==" + qqInfo);
		if (qqInfo != null && qqInfo.getUserInfo() != null) {
			nickname = qqInfo.getUserInfo().getNickname();
			TraceLog.log("QQ信息  nickname==" + nickname);
			qqNameView.setText(HexUtil.isEmpty(nickname) ? "" : nickname);
		}
	}

	@Override
	public void onClick(View paramView) {
		// Tapping the QQ row starts a login when the name label is empty. Otherwise it unbinds by
		// clearing the stored QQ info and the label, so the label text doubles as the bound flag.
		if (R.id.relative_title == paramView.getId()) {
			simulateBackPress();
		} else if (R.id.data_qq_click == paramView.getId()) {
			if (HexUtil.isEmpty(qqNameView.getText().toString())) {
				try {
					startQqLogin();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				qqStore.saveQqInfo(null);
				qqNameView.setText("");
				ToastUtil.show(this, getString(R.string.MsgUnbindSuccess));
			}
		} else if (R.id.data_wechat_click == paramView.getId()) {
			try {
				// The WeChat screen opens only when a device record with a MAC exists; a missing
				// record and a missing MAC both show the same tip. The null cast selects the User
				// overload of findDevice.
				BtDev dev = new BtDevStore(activity, getDatabaseHelper()).findDevice((User) null);
				if (dev != null) {
					if (dev.getMac() != null) {
						WeixinBandActivity.launch(activity);
					} else {
						ToastUtil.show(this, getString(R.string.tips_6));
					}
				} else {
					ToastUtil.show(this, getString(R.string.tips_6));
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} else if (R.id.data_load_click == paramView.getId()) {
			// The dialog opens and the load broadcast is sent in the same tap, before the user has
			// picked a range.
			showLoadDataDialog(activity);
			activity.sendBroadcast(new Intent(HomeFragment.ACTION_LOAD_DATA));
		}
	}

	/**
	 * Uses its own ThirdBindQuery instead of qqStore; QqAuthCallback and QqUserInfoCallback save
	 * the profile through this instance.
	 */
	private void startQqLogin() throws IOException, XmlPullParserException {
		final ThirdBindQuery accountStore = new ThirdBindQuery(this);
		final Tencent qqClient = accountStore.getTencent();
		qqClient.login(this, "all", new QqAuthCallback(this, qqClient, accountStore));
	}

	/**
	 * Both month labels start at the current year and month, shown 1-based, e.g. "2015 / 3".
	 * maxDay is the day count of the current month (30 in April).
	 */
	private void showLoadDataDialog(final Context context) {
		try {
			AlertDialog ad = new AlertDialog.Builder(context).create();
			if (!ad.isShowing()) {
				ad.show();
				View loadView = LayoutInflater.from(context).inflate(
						R.layout.dialog_load_data, null);
				ad.getWindow().setContentView(loadView);
				Button ok_button = (Button) loadView.findViewById(R.id.btn1);
				Button cancel_button = (Button) loadView.findViewById(R.id.btn2);
				startTimeButton = (Button) loadView.findViewById(R.id.tv_start_time);
				endTimeButton = (Button) loadView.findViewById(R.id.tv_end_time);
				allRadio = (RadioButton) loadView.findViewById(R.id.radio_bt_all);
				customRadio = (RadioButton) loadView.findViewById(R.id.radio_bt_custom);
				allRadio.setOnCheckedChangeListener(this);
				customRadio.setOnCheckedChangeListener(this);
				Calendar time = Calendar.getInstance();
				int currentYear = time.get(Calendar.YEAR);
				int currentMonth = time.get(Calendar.MONTH);
				int maxDay = time.getActualMaximum(Calendar.DATE);
				endTimeButton.setText(currentYear + " / "+ (currentMonth + 1));
				startTimeButton.setText(currentYear + " / " + (currentMonth + 1));

				DateDialogClickListener lis = new DateDialogClickListener(this, context, maxDay, ad);
				ok_button.setOnClickListener(lis);
				cancel_button.setOnClickListener(lis);
				startTimeButton.setOnClickListener(lis);
				endTimeButton.setOnClickListener(lis);
			}
		} catch (Exception e) {
		}
	}

	// turns a label such as "2015 / 3" into "201503"
	String toYearMonth(String str) {
		// Labels written by TimeDialogClickListener end in a space, e.g. "2015 / 12 ". Stripping
		// non-digits gives "201512", which is split after four digits and needs no padding. The
		// code relies on a four-digit year at the start.
		Matcher monthMatcher = Pattern.compile("[^0-9]").matcher(str);
		String tempText = monthMatcher.replaceAll("").trim();
		String year = tempText.substring(0, 4);
		String month = tempText.substring(4, tempText.length());
		int monthLength = month.length();
		if (monthLength == 1) {
			month = "0" + month;
		}
		return year + month;
	}

	void showTimePicker(final Context context, final TextView tView) {
		try {
			AlertDialog ad = new AlertDialog.Builder(context).create();
			if (!ad.isShowing()) {
				ad.show();
				View alarmView = LayoutInflater.from(context).inflate(R.layout.dialog_alarm_set, null);
				ad.getWindow().setContentView(alarmView);
				TextView title_alarm = (TextView) (alarmView.findViewById(R.id.title_alarm));
				// The title stays the layout's default for the start month; only the end month
				// changes it.
				if (pickingEndTime) {
					title_alarm.setText(R.string.RemaindEndTimeLablel);
				}

				Calendar currentTime = Calendar.getInstance();
				int currentYear = currentTime.get(Calendar.YEAR);
				currentTime.get(Calendar.MONTH);
				WheelView year = (WheelView) alarmView.findViewById(R.id.hour);
				WheelView month = (WheelView) alarmView.findViewById(R.id.mins);
				// the year wheel covers the two previous years and the current one
				year.setViewAdapter(new NumericWheelAdapter(context,
						currentYear - 2, currentYear, null, ""));
				month.setViewAdapter(new NumericWheelAdapter(context, 1, 12,
						"%02d", ""));
				// The wheels open on the month the button already shows. With current year 2015
				// and label "2014 / 7", the year item is 2-(2015-2014)=1 and the month item is 6.
				String time=toYearMonth(tView.getText().toString());
				TraceLog.log("time=="+time);
				 int textViewYear=Integer.parseInt(time.substring(0,4));
				 int textViewMonth=Integer.parseInt(time.substring(4,6));
				 
				 year.setCurrentItem(2-(currentYear-textViewYear));
				 TraceLog.log("textViewYear=="+textViewYear);
				 TraceLog.log("currentYear=="+currentYear);
				TraceLog.log("year.setCurrentItem=="+(2-(currentYear-textViewYear)));
				 
				 month.setCurrentItem(textViewMonth-1);
				 TraceLog.log("month.setCurrentItem=="+(textViewMonth-1));
				 
				Button dialog_sure = (Button) alarmView.findViewById(R.id.dialog_sure);
				Button dialog_cancle = (Button) alarmView.findViewById(R.id.dialog_cancle);
				// The listener gets currentYear so it can turn the wheel index back into a year
				// with the same offset.
				TimeDialogClickListener lis = new TimeDialogClickListener(this, ad, currentYear, year, month, tView);
				dialog_sure.setOnClickListener(lis);
				dialog_cancle.setOnClickListener(lis);
			}
		} catch (Exception e) {
		}
	}


	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
		if(isChecked){
			if(R.id.radio_bt_all==arg0.getId()){
				startTimeButton.setEnabled(false);
				endTimeButton.setEnabled(false);
			}else if(R.id.radio_bt_custom==arg0.getId()){
				startTimeButton.setEnabled(true);
				endTimeButton.setEnabled(true);
			}
		}
	}

	/**
	 * The extra keys here must match the ones onResumeHook reads.
	 */
	public static void startWithToken(Activity activity, String openid, String accesstoken, String accesstokenexpiretime) {
		Intent intent = new Intent(activity, DataManageActivity.class);
		intent.putExtra("openid", openid);
		intent.putExtra("accesstoken", accesstoken);
		intent.putExtra("accesstokenexpiretime", accesstokenexpiretime);
		TraceLog.log("a2 openid = " + openid + " ; accessTokenExpireTime = " + accesstokenexpiretime);
		activity.startActivity(intent);
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, DataManageActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Without auto login, the login screen opens. With auto login, a missing or empty current user
	 * opens the info screen. Otherwise the main screen opens through clearBandFlag, and on the
	 * first visit (no isFirst value) the flag is saved as "0" and the band screen opens when no
	 * MAC is known. Each branch, and a caught SQLException, ends in finish.
	 */
	final void routeAfterLogin() {
		final AccountPrefs ap = new AccountPrefs(this);
		final UserManager us = new UserManager(this, getDatabaseHelper());
		final OtherManager om = new OtherManager(this, getDatabaseHelper());
		if (ap.isAutoLogin()) {
			try {
				final User u = us.getCurrentUser();
				if (u == null || u.getIsEmpty() == null || u.getIsEmpty()) {
					openInfoActivity();
				} else {
					final BtDevManager tb = new BtDevManager(this, getDatabaseHelper());
					final Other o = om.findOther(u, Other.Type.isFirst);
					String is_first_str = null;
					if (o != null) {
						is_first_str = o.getValue();
					}
					clearBandFlag();
					if (o == null || is_first_str == null || "".equals(is_first_str)) {
						om.saveOther(u, Other.Type.isFirst, "0");
						if (tb == null || HexUtil.isEmpty(tb.getMac())) {
							BandManageActivity.launch(this, 1);
						}
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} else {
			openLoginActivity();
		}
		finish();
	}

	protected void openInfoActivity() {
		InfoActivity.launch(this);
	}

	protected void openLoginActivity() {
		LoginActivity.launch(this, 1);
	}

	/**
	 * Opens the main screen chosen by StyleRouter for the current style, passing false.
	 */
	protected void clearBandFlag() {
		StyleRouter.openMainForStyle(this, false);
	}
}
