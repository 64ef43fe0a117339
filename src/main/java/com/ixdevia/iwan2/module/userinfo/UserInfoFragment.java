/*
 * Runs the login form. It checks the entered username and password and sends the first problem to
 * the handler as a code. Otherwise it digests the password and posts a login request, which is
 * answered by a LoginCallback that holds this fragment. finishUpdate ends the flow: it opens the
 * profile page when the stored profile is empty and the main page otherwise, then closes the login
 * activity.
 */
package com.ixdevia.iwan2.module.userinfo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.api.http.HttpClient;
import com.ixdevia.iwan2.common.api.http.entity.request.Login;
import com.ixdevia.iwan2.common.api.http.entity.response.UserInfodata;
import com.ixdevia.iwan2.common.app.fragment.BaseFragment;
import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.server.Account;
import com.ixdevia.iwan2.common.server.AccountPrefs;
import com.ixdevia.iwan2.common.server.UserManager;
import com.ixdevia.iwan2.module.launch.StyleRouter;
import com.ixdevia.iwan2.module.music.MusicScanner;
import com.ixdevia.iwan2.util.PasswordEncoder;
import com.loopj.android.http.AsyncHttpClient;

import dolphin.tools.util.HexUtil;

/**
 * Login 登录
 */
public class UserInfoFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Set in createView, so onClick and the helpers below assume the view has already been
	 * created.
	 */
	LoginActivity activity;

	private EditText usernameInput;
	private EditText passwordInput;

	/**
	 * 提交的帐号和摘要后的密码，登录成功后由LoginCallback保存。
	 */
	String userId = "";
	String password = "";

	AccountPrefs accountPrefs;

	/**
	 * Receives the check codes from login and message 0 from finishLogin.
	 */
	Handler handler = new UserInfoHandler(this);

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = (LoginActivity) getActivity();
		View view = inflater.inflate(R.layout.login_frag_login, null);
		accountPrefs = new AccountPrefs(activity);

		usernameInput = (EditText) view.findViewById(R.id.et_username);
		passwordInput = (EditText) view.findViewById(R.id.et_password);
		((Button) view.findViewById(R.id.btn_login)).setOnClickListener(this);
		((Button) view.findViewById(R.id.btn_register)).setOnClickListener(this);

		// 只回显上次的帐号
		Account account = accountPrefs.loadAccount();
		if (account != null) {
			usernameInput.setText(account.getUsername());
		}
		return view;
	}

	public void onClick(View sourceView) {
		int id = sourceView.getId();
		if (R.id.btn_login == id) {
			login();
		} else if (R.id.btn_register == id) {
			activity.showRegister();
		}
	}

	/* 检查表单后提交登录 */
	private void login() {
		userId = usernameInput.getText().toString().trim();
		password = passwordInput.getText().toString().trim();

		// -1 marks a form that passed. The checks run in order and only the first failure is
		// reported, so an empty username hides any password problem.
		Message message = new Message();
		message.what = -1;
		if ("".equals(userId)) {
			message.what = 9;
		} else if ("".equals(password)) {
			message.what = 10;
		} else if (!Validator.isValidUsername(userId)) {
			message.what = 13;
		} else if (!Validator.isValidPassword(password)) {
			message.what = 14;
		}
		if (message.what != -1) {
			handler.sendMessage(message);
			return;
		}

		try {
			// From here on the field holds the digest, not the typed text.
			password = PasswordEncoder.digest(password);
			Login login = new Login();
			login.setUsername(userId);
			login.setPasswd(password);
			// The matte is shown before the request and is hidden again by hasError or
			// finishUpdate.
			activity.setMatteVisible(true);
			HttpClient.login(activity, login, new LoginCallback(this, activity, activity.getDatabaseHelper().getUserDao()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 成功应答却没有数据时视为失败，收起遮罩。
	 */
	boolean hasError(String data) {
		if (HexUtil.isEmpty(data)) {
			activity.setMatteVisible(false);
			return true;
		}
		return false;
	}

	/**
	 * 资料中性别、生日、身高、体重都有时为完整。
	 */
	boolean isInfoComplete(UserInfodata info) {
		// An empty value in any one of the four fields makes the profile incomplete; address and
		// portrait are not checked.
		return !HexUtil.isEmpty(info.getSexCode()) && !HexUtil.isEmpty(info.getBirthday())
				&& !HexUtil.isEmpty(info.getHeight()) && !HexUtil.isEmpty(info.getWeight());
	}

	/**
	 * 本地还没有头像而服务器有头像地址时，下载头像交给PortraitCallback保存。
	 */
	void bindUser(User user, UserManager userManager) {
		// A portrait already stored locally is never downloaded again.
		if (HexUtil.isEmpty(user.getPortrait()) && !HexUtil.isEmpty(user.getPortraitUrl())) {
			new AsyncHttpClient().get(user.getPortraitUrl(), new PortraitDownloadHandler(new PortraitCallback(this, user, userManager)));
		}
	}

	/**
	 * 登录完成：首次登录先扫描本地音乐，再进入下一页。
	 */
	void finishLogin() {
		// If the music scan has already been done, the flow goes straight to finishUpdate;
		// otherwise message 0 to the handler carries it on.
		if (new MusicScanner(activity).isScanned()) {
			finishUpdate();
		} else {
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * 资料不全时打开资料页，否则打开主页，并关闭登录页。
	 */
	void finishUpdate() {
		activity.setMatteVisible(false);
		User user = new UserManager(activity, activity.getDatabaseHelper()).getCurrentUser();
		// A missing user or an unset isEmpty flag counts as an empty profile, the same rule
		// InfoActivity's save uses.
		if (user == null || user.getIsEmpty() == null || user.getIsEmpty()) {
			InfoActivity.launch(activity);
		} else {
			StyleRouter.openMainForStyle(activity, false);
		}
		// The login activity closes in both cases, so pressing back on the next page does not
		// return to login.
		activity.finish();
	}
}
