/*
 * Registration form hosted in LoginActivity. Text watchers and focus changes call
 * refreshValidation, which re-reads the four inputs and shows a right or wrong icon, or a hint,
 * beside each one. The register button runs validateForm and then validateRegistration; each posts
 * an error code to a FormHandler and returns false on the first problem it finds. When both pass,
 * the password is replaced by its digest and a Register request is posted, with RegisterCallback
 * handling the reply. Clicking the title bar goes back through navigateBack.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.util.PasswordEncoder;
import com.ixdevia.iwan2.common.api.http.HttpClient;
import com.ixdevia.iwan2.common.api.http.entity.request.Register;
import com.ixdevia.iwan2.common.app.fragment.BaseFragment;
import com.ixdevia.iwan2.common.server.AccountPrefs;
import com.ixdevia.iwan2.common.server.Account;
import dolphin.tools.util.HexUtil;

/**
 * Register 注册
 */
public class RegisterFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener {

	private TextView titleView;
	LinearLayout titleLayout;

	LoginActivity activity;

	private EditText usernameInput;
	private EditText passwordInput;
	private EditText repasswordInput;
	private EditText emailInput;
	private Button registerButton;

	TextView usernameHint;
	TextView emailHint;
	TextView passwordHint;
	TextView repasswordHint;
	
	private ImageView usernameIcon;
	private ImageView emailIcon;
	private ImageView passwordIcon;
	private ImageView repasswordIcon;

	RelativeLayout emailLayout;
	RelativeLayout repasswordLayout;
	RelativeLayout passwordLayout;

	/**
	 * refreshValidation and validateForm overwrite these from the inputs, and validateRegistration
	 * and RegisterCallback read them, so they hold whatever was read last.
	 */
	protected String username = "";
	protected String password = "";
	protected String repassword = "";
	protected String email = "";

	/**
	 * Created in createView before bindViews, which calls loadAccount on it to prefill the
	 * username.
	 */
	protected AccountPrefs client = null;

	/**
	 * Receives the numeric error codes from validateForm and validateRegistration; sendMessage
	 * queues them, so they are handled after the validation call returns.
	 */
	Handler handler = new FormHandler(this);

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		activity = (LoginActivity) getActivity();
		View view = inflater.inflate(R.layout.login_frag_register, null);

		client = new AccountPrefs(activity);

		bindViews(view);

		return view;
	}

	public void onClick(View sourceView) {

		int id = sourceView.getId();

		/* 返回 */
		if (R.id.rl_title == id){
			goBack();
		}
		/* 注册 */
		else if (R.id.btn_reg == id) {
			// validateForm refreshes username and password from the inputs and
			// validateRegistration then checks those values, so the two must run in this order.
			if(!validateForm()){
				return;
			}
			
			if(!validateRegistration()){
				return;
			}
			
			try {
				// Replaces the plain password field with its digest. A failed attempt cannot lead
				// to hashing twice, because the next click re-reads the field from the input in
				// validateForm. Exceptions from digest or register are only printed, and the form
				// stays as it was.
				password = PasswordEncoder.digest(password);
				register();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	protected void goBack() {
		activity.navigateBack();
	}

	/* 提交注册信息 */
	protected void register() {
		try {
			Register register = new Register();
			register.setUsername(username);
			register.setPasswd(password);
			register.setEmail(email);

			// The reply goes to RegisterCallback; exceptions while building or posting the request
			// are only printed and show nothing to the user.
			HttpClient.post(activity, register, new RegisterCallback(this, activity));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindViews(View view) {
		titleView = (TextView) view.findViewById(R.id.tv_title);
		titleLayout = (LinearLayout) view.findViewById(R.id.rl_title);

		emailHint = (TextView) view.findViewById(R.id.tv_email);
		usernameHint = (TextView) view.findViewById(R.id.tv_username);
		passwordHint = (TextView) view.findViewById(R.id.tv_password);
		repasswordHint = (TextView) view.findViewById(R.id.tv_repassword);

		usernameInput = (EditText) view.findViewById(R.id.et_username);
		passwordInput = (EditText) view.findViewById(R.id.et_password);
		repasswordInput = (EditText) view.findViewById(R.id.et_repassword);
		emailInput = (EditText) view.findViewById(R.id.et_email);

		registerButton = (Button) view.findViewById(R.id.btn_reg);

		emailLayout = (RelativeLayout) view.findViewById(R.id.layout_email);

		emailIcon = (ImageView) view.findViewById(R.id.iv_email);
		usernameIcon = (ImageView) view.findViewById(R.id.iv_username);
		passwordIcon = (ImageView) view.findViewById(R.id.iv_password);
		repasswordIcon = (ImageView) view.findViewById(R.id.iv_repassword);

		repasswordLayout = (RelativeLayout) view.findViewById(R.id.layout_repassword);
		passwordLayout = (RelativeLayout) view.findViewById(R.id.layout_password);

		registerButton.setOnClickListener(this);
		// The title bar's id is rl_title, so its clicks reach the back branch in onClick.
		titleLayout.setOnClickListener(this);

		// A saved account prefills only the username; with no account or no saved username the
		// inputs keep their inflated content.
		Account account = client.loadAccount();
		if (account != null) {
			String savedUsername = account.getUsername();
			if (savedUsername != null) {
				usernameInput.setText(savedUsername);
				passwordInput.setText(""); // 禁止回显密码
			}
		}

		titleView.setText(getString(R.string.user_info_register));

		bindListeners();
	}

	private void bindListeners() {
		usernameInput.setOnFocusChangeListener(this);
		emailInput.setOnFocusChangeListener(this);
		passwordInput.setOnFocusChangeListener(this);
		repasswordInput.setOnFocusChangeListener(this);

		usernameInput.addTextChangedListener(new UsernameWatcher(this));
		emailInput.addTextChangedListener(new EmailWatcher(this));
		passwordInput.addTextChangedListener(new PasswordWatcher(this));
		repasswordInput.addTextChangedListener(new RepasswordWatcher(this));
	}

	/* 输入框输入提示 */
	void refreshValidation() {

		// Trimmed values are stored in the fields, so surrounding spaces are not judged by the
		// validators.
		username = usernameInput.getText().toString().trim();
		password = passwordInput.getText().toString().trim();
		repassword = repasswordInput.getText().toString().trim();
		email = emailInput.getText().toString().trim();

		/* 帐户输入监听 */
		if (!HexUtil.isEmpty(username)) {
			if (Validator.isValidUsername(username)) { // 有效帐户
				usernameIcon.setBackgroundResource(R.drawable.login_arrow_right);
			} else {
				usernameIcon.setBackgroundResource(R.drawable.login_arrow_wrong);
			}
			usernameIcon.setVisibility(View.VISIBLE);
			usernameHint.setVisibility(View.GONE);
		} else {
			usernameIcon.setVisibility(View.GONE);
			usernameHint.setVisibility(View.VISIBLE);
		}

		/* 邮箱输入监听 */
		if (!HexUtil.isEmpty(email)) {
			if (Validator.isValidEmail(email)) { // 有效邮箱
				emailIcon.setBackgroundResource(R.drawable.login_arrow_right);
			} else {
				emailIcon.setBackgroundResource(R.drawable.login_arrow_wrong);
			}
			emailIcon.setVisibility(View.VISIBLE);
			emailHint.setVisibility(View.GONE);
		} else {
			emailIcon.setVisibility(View.GONE);
			emailHint.setVisibility(View.VISIBLE);
		}

		/* 密码输入监听 */
		if (!HexUtil.isEmpty(password)) {
			if (Validator.isValidPassword(password)) { // 有效密码
				passwordIcon.setBackgroundResource(R.drawable.login_arrow_right);
			} else {
				passwordIcon.setBackgroundResource(R.drawable.login_arrow_wrong);
			}
			passwordIcon.setVisibility(View.VISIBLE);
			passwordHint.setVisibility(View.GONE);
		} else {
			passwordIcon.setVisibility(View.GONE);
			passwordHint.setVisibility(View.VISIBLE);
		}

		/* 确认密码输入监听 */
		if (!HexUtil.isEmpty(repassword)) {
			// The confirmation is marked wrong if it fails the password rule, if the password is
			// empty, or if the two differ; for example "abc123" against "abc124" shows the wrong
			// icon even when both are valid passwords.
			if (!Validator.isValidPassword(repassword) || HexUtil.isEmpty(password) || !repassword.equals(password)) { // 无效密码
				repasswordIcon.setBackgroundResource(R.drawable.login_arrow_wrong);
			} else {
				repasswordIcon.setBackgroundResource(R.drawable.login_arrow_right);
			}
			repasswordIcon.setVisibility(View.VISIBLE);
			repasswordHint.setVisibility(View.GONE);
		} else {
			repasswordIcon.setVisibility(View.GONE);
			repasswordHint.setVisibility(View.VISIBLE);
		}

	}

	public void onFocusChange(View view, boolean flag) {
		refreshValidation();
	}

	/**
	 * Validate form
	 */
	private boolean validateForm() {

		username = usernameInput.getText().toString().trim();
		password = passwordInput.getText().toString().trim();
		repassword = repasswordInput.getText().toString().trim();
		email = emailInput.getText().toString().trim();
		// Stays false unless every check passes, and a message.what of -1 means no error was
		// found.
		boolean valid = false;

		Message message = new Message();
		message.what = -1;
		// Checks run in order and only the first failure is reported, with its code sent and focus
		// moved to the matching input.
		if ("".equals(username)) {
			message.what = 9;
			usernameInput.requestFocus();

		} else if (emailInput.isShown() && !Validator.isValidEmail(email)) {
			message.what = 12;
			emailInput.requestFocus();
		} else if (passwordInput.isShown() && "".equals(password) || repasswordInput.isShown() && "".equals(repassword)) {
			message.what = 10;
			// Focus goes to the password box when it is empty, otherwise to the confirmation box.
			if ("".equals(password)) {
				passwordInput.requestFocus();
			} else {
				repasswordInput.requestFocus();
			}
		} else if (repasswordInput.isShown() && !password.equals(repassword)) { // 要求同时存在，保证条件以上2个不同时成立
			message.what = 11;
			passwordInput.requestFocus();
		} else {
			valid = true;
		}

		if (message.what != -1) {
			handler.sendMessage(message);
		}

		return valid;
	}

	/**
	 * Validate registration
	 */
	private boolean validateRegistration() {

		boolean valid = false;

		Message message = new Message();
		message.what = -1;
		// Uses the trimmed values validateForm just stored rather than reading the inputs again.
		if (!Validator.isValidUsername(username)) {// 验证帐号是否合法
			message.what = 13;
			usernameInput.requestFocus();
		} else if (!Validator.isValidPassword(password)) {// 验证密码是否合法
			message.what = 14;
			repasswordInput.requestFocus();
		} else {
			valid = true;
		}

		if (message.what != -1) {
			handler.sendMessage(message);
		}

		return valid;
	}

}
