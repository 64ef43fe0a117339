/*
 * Drives the login, register and profile screens under Robolectric against the account server from
 * CloudTestSupport. Each test checks what the server holds, what lands in the local database,
 * which toast shows and which screen starts next. The helpers build a form step by step: open sets
 * up a fresh LoginActivity, type fills one field, click presses a button and drains the main
 * looper, and openRegister chains them into one submitted registration. Server replies arrive
 * asynchronously, so outcomes that depend on them are waited for with await rather than read at
 * once.
 */
package com.ixdevia.iwan2.module.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.server.AccountPrefs;
import com.ixdevia.iwan2.common.server.BtDevManager;
import com.ixdevia.iwan2.common.server.OtherManager;
import com.j256.ormlite.table.TableUtils;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cloud.CloudTestSupport;

/** The login and register forms against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends CloudTestSupport {

	private LoginActivity open() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private void type(LoginActivity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Idling runs whatever the click posted, such as the switch to the register form, before the
	 * next field is typed.
	 */
	private void click(LoginActivity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * btn_register only swaps in the register form and btn_reg submits it. The activity is
	 * returned so the caller can read its toasts and started intents.
	 */
	private LoginActivity openRegister(String username, String email, String password, String repassword) {
		LoginActivity activity = open();
		click(activity, R.id.btn_register);
		type(activity, R.id.et_username, username);
		type(activity, R.id.et_email, email);
		type(activity, R.id.et_password, password);
		type(activity, R.id.et_repassword, repassword);
		click(activity, R.id.btn_reg);
		return activity;
	}

	@Test
	public void registerStoresTheAccountAndOpensTheProfile() throws Exception {
		LoginActivity activity = openRegister("alice1", "alice@mail.cn", "secret1", "secret1");
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(InfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// The server receives the MD5 hex of the password rather than the typed text.
		assertEquals(DigestUtils.md5Hex("secret1"), server.account("alice1").getString("passwd"));
	}

	@Test
	public void registeringATakenNameShowsTheRefusal() throws Exception {
		// Creates the account first with a different password, so the final check proves the
		// refused request changed nothing on the server.
		register("alice1", "other1");
		LoginActivity activity = openRegister("alice1", "alice@mail.cn", "secret1", "secret1");
		await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("用户名已被注册", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(DigestUtils.md5Hex("other1"), server.account("alice1").getString("passwd"));
	}

	@Test
	public void anEmptyOrInvalidFieldShowsItsToastAndSendsNothing() throws Exception {
		// Each case is rejected by the form itself: an empty name, passwords that differ, and an
		// email the form refuses each raise their own toast.
		openRegister("", "alice@mail.cn", "secret1", "secret1");
		assertEquals(context.getString(R.string.toast_username_null), ShadowToast.getTextOfLatestToast());
		openRegister("alice1", "alice@mail.cn", "secret1", "secret2");
		assertEquals(context.getString(R.string.toast_password_invalid), ShadowToast.getTextOfLatestToast());
		openRegister("alice1", "alice-mail", "secret1", "secret1");
		assertEquals(context.getString(R.string.toast_email_invalid), ShadowToast.getTextOfLatestToast());
		LoginActivity login = open();
		type(login, R.id.et_username, "alice1");
		click(login, R.id.btn_login);
		assertEquals(context.getString(R.string.toast_password_null), ShadowToast.getTextOfLatestToast());
		// Gives any request sent by these forms time to reach the server before the check that no
		// account was made.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(server.account("alice1"));
	}

	@Test
	public void loginFillsUserBandAndBleParamsAndOpensTheHome() throws Exception {
		register("bob1", "secret1");
		JSONObject account = server.account("bob1");
		// The MAC and profile put on the server here are what the login copies into the local user
		// row and the band store.
		account.put("mac", "AA:BB:CC:DD:EE:01");
		JSONObject info = account.getJSONObject("info");
		info.put("nickname", "Bobby");
		info.put("sexCode", "1");
		info.put("birthday", "1990-01-02");
		info.put("height", "170.5");
		info.put("weight", "60");
		LoginActivity activity = open();
		type(activity, R.id.et_username, "bob1");
		type(activity, R.id.et_password, "secret1");
		click(activity, R.id.btn_login);
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.ixdevia.iwan2.module.MainActivity", home.getComponent().getClassName());
		User user = activity.getDatabaseHelper().getUserDao().queryForId("bob1");
		assertEquals("Bobby", user.getNickname());
		// The height sent as 170.5 is stored as 170, so the fractional part is dropped.
		assertEquals("170", user.getHeight());
		assertEquals(Boolean.FALSE, user.getIsEmpty());
		assertEquals("AA:BB:CC:DD:EE:01", new BtDevManager(activity, activity.getDatabaseHelper()).getMac());
		assertEquals("030000,060000", new OtherManager(activity, activity.getDatabaseHelper())
				.findOtherByType(Other.Type.bleConnectParam).getValue());
	}

	@Test
	public void theProfileSavedAfterRegisteringReachesTheServerAndOpensTheHome() throws Exception {
		register("erin1", "secret1");
		// The profile screen sends its update with the stored credentials, so they must exist
		// before it opens.
		new AccountPrefs(context).saveCredentials("erin1", DigestUtils.md5Hex("secret1"));
		InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
		((RadioButton) activity.findViewById(R.id.rb_female)).setChecked(true);
		((EditText) activity.findViewById(R.id.et_birthday)).setText("1992-03-04");
		((EditText) activity.findViewById(R.id.et_height)).setText("165");
		((EditText) activity.findViewById(R.id.et_weight)).setText("50");
		activity.findViewById(R.id.btn_save).performClick();
		// The test waits for the local row's sync flag to turn true before it reads the server
		// copy.
		await(() -> Boolean.TRUE.equals(activity.getDatabaseHelper().getUserDao().queryForId("erin1").getSync()));
		JSONObject info = server.account("erin1").getJSONObject("info");
		// The female button maps to sexCode "0".
		assertEquals("0", info.getString("sexCode"));
		assertEquals("165", info.getString("height"));
		assertEquals("com.ixdevia.iwan2.module.MainActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aWrongPasswordShowsTheServerMessage() throws Exception {
		register("bob1", "secret1");
		LoginActivity activity = open();
		type(activity, R.id.et_username, "bob1");
		type(activity, R.id.et_password, "secret9");
		click(activity, R.id.btn_login);
		await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertNotEquals(View.VISIBLE, activity.findViewById(R.id.matteLayer).getVisibility());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aLoginTheAppCannotStoreShowsAFailureAndClearsTheMatte() throws Exception {
		register("bob1", "secret1");
		LoginActivity activity = open();
		// With the User table gone, the server accepts the login but the local save fails. That
		// must end in the generic failure toast, with the overlay hidden and no screen started.
		TableUtils.dropTable(activity.getDatabaseHelper().getConnectionSource(), User.class, false);
		type(activity, R.id.et_username, "bob1");
		type(activity, R.id.et_password, "secret1");
		click(activity, R.id.btn_login);
		await(() -> ShadowToast.getLatestToast() != null);
		assertEquals(context.getString(R.string.toast_login_fail), ShadowToast.getTextOfLatestToast());
		assertNotEquals(View.VISIBLE, activity.findViewById(R.id.matteLayer).getVisibility());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
