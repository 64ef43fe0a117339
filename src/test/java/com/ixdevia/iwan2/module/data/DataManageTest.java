/*
 * Drives the data screen's QQ row through a bind, an unbind and the confirmation of an incoming
 * token. It then checks the row's text, the QQ record read back through ThirdBindQuery, the toasts
 * and the screen that opens next. Each test builds DataManageActivity with Robolectric and calls
 * idle so queued main-looper work runs before the checks.
 */
package com.ixdevia.iwan2.module.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.api.http.entity.response.QqLoginResponse;
import com.ixdevia.iwan2.common.server.DbTestBase;
import com.ixdevia.iwan2.common.server.ThirdBindQuery;
import com.ixdevia.iwan2.module.userinfo.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The data screen's QQ row, bound through the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DataManageTest extends DbTestBase {

	/**
	 * Runs every task already queued on the main looper without moving its clock, so work posted
	 * by a click finishes before the asserts.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void qqBindShowsTheNicknameAndASecondTapUnbinds() throws Exception {
		// The first tap has to bind, so u1 starts logged in with no QQ record yet.
		login("u1");
		DataManageActivity activity = Robolectric.buildActivity(DataManageActivity.class).setup().get();
		TextView nickname = (TextView) activity.findViewById(R.id.data_tv_qq);
		activity.findViewById(R.id.data_qq_click).performClick();
		idle();
		QqLoginResponse stored = new ThirdBindQuery(context).getQqInfo();
		// A 32-character openid makes substring(26) its last six characters, so the row reads "QQ"
		// followed by those six.
		assertEquals(32, stored.getOpenid().length());
		assertEquals("QQ" + stored.getOpenid().substring(26), nickname.getText().toString());
		assertEquals(nickname.getText().toString(), stored.getUserInfo().getNickname());

		// With a binding present, the same row unbinds, and its text and the stored record are
		// checked right away, without idling.
		activity.findViewById(R.id.data_qq_click).performClick();
		assertEquals("", nickname.getText().toString());
		assertNull(new ThirdBindQuery(context).getQqInfo());
		assertEquals(activity.getString(R.string.MsgUnbindSuccess), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aTokenOfAnotherQqAccountIsBoundAfterYes() throws Exception {
		// A saved token for openid OLD means the incoming NEW1 belongs to another QQ account, and
		// that leads to the TipsConfirmBind prompt.
		new ThirdBindQuery(context).saveToken("OLD", "t0", "7776000");
		Intent intent = new Intent(context, DataManageActivity.class).putExtra("openid", "NEW1")
				.putExtra("accesstoken", "t1").putExtra("accesstokenexpiretime", "7776000");
		DataManageActivity activity = Robolectric.buildActivity(DataManageActivity.class, intent).setup().get();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.TipsConfirmBind), shadowOf(prompt).getMessage().toString());
		// Yes replaces the stored record, and idle lets the bind's posted work finish.
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		QqLoginResponse stored = new ThirdBindQuery(context).getQqInfo();
		assertEquals("NEW1", stored.getOpenid());
		assertEquals("t1", stored.getAccess_token());
		assertEquals("QQNEW1", stored.getUserInfo().getNickname());
		// not logged in: routed to the login screen
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
