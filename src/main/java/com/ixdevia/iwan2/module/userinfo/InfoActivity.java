/*
 * Edits the current user's profile. initContent fills the form from the stored user, and a tap on
 * the portrait picks an image that is shrunk and kept as Base64 text. save checks the form, writes
 * a new User through UserManager, broadcasts the change and closes the page. The user loaded at
 * the start decides whether saving also opens the main page.
 */
package com.ixdevia.iwan2.module.userinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.app.activity.DatabaseActivity;
import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.model.Gender;
import com.ixdevia.iwan2.common.server.Account;
import com.ixdevia.iwan2.common.server.AccountPrefs;
import com.ixdevia.iwan2.common.server.UserManager;
import com.ixdevia.iwan2.module.launch.StyleRouter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.codec.binary.Base64;

import dolphin.tools.util.HexUtil;
import dolphin.tools.util.ToastUtil;

/**
 * 个人资料：编辑后保存到本地并上传；资料原本为空（刚注册）时保存后进入主页。
 */
public class InfoActivity extends DatabaseActivity implements View.OnClickListener {

	/**
	 * Request code that onActivityResult matches to tell the image pick apart from other results.
	 */
	private static final int PICK_PORTRAIT = 1;

	private ImageView portraitView;
	private RadioGroup sexGroup;
	private EditText birthdayInput;
	private EditText heightInput;
	private EditText weightInput;
	private EditText addressInput;

	/** 头像图片的Base64文本，菜单按此显示头像 */
	private String portrait;

	/**
	 * The user as loaded in initContent. It stays null when there is no current user, and it is
	 * not reloaded after saving.
	 */
	private User user;

	public static void start(Context context) {
		context.startActivity(new Intent(context, InfoActivity.class));
	}

	public static void launch(Context context) {
		start(context);
	}

	@Override
	protected void initContent(Bundle savedInstanceState) throws IOException {
		super.initContent(savedInstanceState);
		// The profile layout is inflated into the base activity's layout_content container.
		View view = LayoutInflater.from(this).inflate(R.layout.user_info, (ViewGroup) findViewById(R.id.layout_content));
		portraitView = (ImageView) view.findViewById(R.id.iv_portrait);
		sexGroup = (RadioGroup) view.findViewById(R.id.rg_sex);
		birthdayInput = (EditText) view.findViewById(R.id.et_birthday);
		heightInput = (EditText) view.findViewById(R.id.et_height);
		weightInput = (EditText) view.findViewById(R.id.et_weight);
		addressInput = (EditText) view.findViewById(R.id.et_address);
		portraitView.setOnClickListener(this);
		view.findViewById(R.id.btn_save).setOnClickListener(this);

		user = new UserManager(this, getDatabaseHelper()).getCurrentUser();
		if (user != null) {
			portrait = user.getPortrait();
			showPortrait();
			// With no stored sex the radio group stays unchecked, so save refuses the form until
			// one is chosen.
			if (user.getSex() != null) {
				sexGroup.check(user.getSex() == Gender.MALE ? R.id.rb_male : R.id.rb_female);
			}
			birthdayInput.setText(user.getBirthday());
			heightInput.setText(user.getHeight());
			weightInput.setText(user.getWeight());
			addressInput.setText(user.getAddress());
		}
	}

	@Override
	public void onClick(View view) {
		if (R.id.iv_portrait == view.getId()) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, PICK_PORTRAIT);
		} else if (R.id.btn_save == view.getId()) {
			save();
		}
	}

	/**
	 * 选中的图片缩小后存为Base64文本。
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a result without a content URI, leaves the current portrait
		// unchanged.
		if (requestCode == PICK_PORTRAIT && resultCode == RESULT_OK && data != null && data.getData() != null) {
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				if (bitmap != null) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					// The image is scaled to exactly 160 by 160 pixels whatever its aspect ratio,
					// then compressed as JPEG at quality 90 before encoding.
					Bitmap.createScaledBitmap(bitmap, 160, 160, true).compress(Bitmap.CompressFormat.JPEG, 90, out);
					portrait = Base64.encodeBase64String(out.toByteArray());
					showPortrait();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void showPortrait() {
		// An empty portrait, or bytes that do not decode to an image, leave the view showing
		// whatever it had before.
		if (!HexUtil.isEmpty(portrait)) {
			byte[] bytes = Base64.decodeBase64(portrait);
			Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			if (bitmap != null) {
				portraitView.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * 性别、生日、身高、体重都要填写；保存后由UserManager上传。
	 */
	private void save() {
		String birthday = birthdayInput.getText().toString().trim();
		String height = heightInput.getText().toString().trim();
		String weight = weightInput.getText().toString().trim();
		int sexId = sexGroup.getCheckedRadioButtonId();
		// Address is optional. An unchecked radio group gives -1, and that or any blank required
		// field stops the save with a toast.
		if (sexId == -1 || "".equals(birthday) || "".equals(height) || "".equals(weight)) {
			ToastUtil.show(this, getString(R.string.toast_info_incomplete));
			return;
		}
		Account account = new AccountPrefs(this).loadAccount();
		// Without a saved account there is no id to store the profile under, so the save stops
		// silently.
		if (account == null) {
			return;
		}
		// 资料原本为空（刚注册或首次登录）时，保存后进入主页
		boolean firstInfo = user == null || user.getIsEmpty() == null || user.getIsEmpty();
		User info = new User();
		// The record is keyed by the account's username.
		info.setId(account.getUsername());
		info.setPortrait(portrait);
		info.setSex(sexId == R.id.rb_male ? Gender.MALE : Gender.FEMALE);
		info.setBirthday(birthday);
		info.setHeight(height);
		info.setWeight(weight);
		info.setAddress(addressInput.getText().toString().trim());
		info.setIsEmpty(false);
		new UserManager(this, getDatabaseHelper()).updateUserInfo(info);
		// 菜单收到后重新读取头像
		sendBroadcast(new Intent("com.ixdevia.iwan2.UpdatePhoto"));
		if (firstInfo) {
			StyleRouter.openMainForStyle(this, false);
		}
		// The page closes on every save that passes the checks, whether or not the main page was
		// opened.
		finish();
	}
}
