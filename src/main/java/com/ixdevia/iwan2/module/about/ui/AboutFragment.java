/*
 * Builds the about screen. It shows the app version text, a title image swapped for non-Chinese
 * locales, the firmware versions of the stored band read from the database, and an underlined
 * forum link shown only in Chinese locales. The host must be a DatabaseActivity, because
 * createView casts to it and showBleVersions uses its database helper. Taps on back and on the
 * link are handled in onClick.
 */
package com.ixdevia.iwan2.module.about.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.app.activity.DatabaseActivity;
import com.ixdevia.iwan2.common.app.fragment.BaseFragment;
import com.ixdevia.iwan2.common.db.entity.BtDev;
import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.server.BtDevStore;
import com.ixdevia.iwan2.common.server.UpgradeManager;
import com.ixdevia.iwan2.common.server.VersionInfo;
import com.ixdevia.iwan2.module.AppUtils;

import dolphin.tools.util.AppInfoUtil;
import dolphin.tools.util.HexUtil;

import java.sql.SQLException;
import java.util.Locale;

public class AboutFragment extends BaseFragment implements View.OnClickListener {
    private TextView versionText;
    private TextView bleVersionText;
    private TextView bbsLink;
    /**
     * Set in createView and used by every later method, so createView must run before them.
     */
    private DatabaseActivity activity;
    /**
     * Stays null until isNonChineseLocale fills it as a side effect.
     */
    Locale locale = null;
    ImageView titleImage;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Throws ClassCastException if the host activity is not a DatabaseActivity.
        activity = (DatabaseActivity) getActivity();
        View contentView = inflater.inflate(R.layout.about_fragment, null);
        contentView.findViewById(R.id.btn_back).setOnClickListener(this);
        versionText = (TextView) contentView.findViewById(R.id.textView_appVersion);
        String version = AppInfoUtil.getVersionName(activity);
        String customerTypeCode = getString(R.string.customer_type_code);
        // When the customer_type_code resource equals "10", a fixed marker and the numeric version
        // code follow the version name; otherwise the text is just the label and the version name.
        versionText.setText(activity.getString(R.string.Label_AppVersion) + " " + version + ("10".equals(customerTypeCode) ? " 测试版 " + AppInfoUtil.getVersionCode(activity) : ""));
        titleImage = (ImageView) contentView.findViewById(R.id.iv_about_title);
        // This check uses exact equality with four Locale constants, so a regional variant such as
        // zh_HK counts as non-Chinese here. Link visibility below uses the separate AppUtils
        // check.
        if (isNonChineseLocale()) {
            titleImage.setBackgroundResource(R.drawable.about_title_en);
        }
        bleVersionText = (TextView) contentView.findViewById(R.id.textView_bleVersion);
        // Must come after bleVersionText is assigned, since showBleVersions writes into it.
        showBleVersions();
        bbsLink = (TextView) contentView.findViewById(R.id.textView_bbs);
        // setFlags replaces the whole flag set with underline only, which clears any other paint
        // flags the view had.
        bbsLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        bbsLink.setOnClickListener(this);
        if (AppUtils.isChineseLocale(getActivity())) {
            bbsLink.setVisibility(View.VISIBLE);
        } else {
            bbsLink.setVisibility(View.GONE);
        }
        return contentView;
    }

    /**
     * Formats the stored band's core and Nordic firmware versions as dotted digits. If no device
     * is stored, the text keeps its layout default. A SQLException is printed and also leaves the
     * text unchanged.
     */
    private void showBleVersions() {
        try {
            BtDevStore btDevStore = new BtDevStore(activity, this.activity.getDatabaseHelper());
            // The cast makes the compiler pick the findDevice overload that takes a User.
            BtDev btDev = btDevStore.findDevice((User) null);
            if (btDev != null) {
                // parseVersion may return null, which leaves the name null and the formatted
                // version empty.
                VersionInfo coreVersionInfo = UpgradeManager.parseVersion(btDev.getCoreVersion());
                String coreName = coreVersionInfo == null ? null : coreVersionInfo.versionName;
                String coreVersion = "";
                // A null or empty name leaves coreVersion as "". Otherwise "123" becomes "1.2.3".
                if (!HexUtil.isEmpty(coreName)) {
                    // put a dot between each digit
                    char[] chars = coreName.toCharArray();
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < chars.length; i++) {
                        sb.append(chars[i]);
                        if (i < (chars.length - 1)) {
                            sb.append('.');
                        }
                        // This is reassigned on every pass, so it holds the full dotted string
                        // only after the last character.
                        coreVersion = sb.toString();
                    }
                }
                VersionInfo bleVersionInfo = UpgradeManager.parseVersion(btDev.getNordicVersion());
                String nordicName = bleVersionInfo == null ? null : bleVersionInfo.versionName;
                String nordicVersion = "";
                // Uses the same dot-per-character formatting as the core version, so "45" becomes
                // "4.5".
                if (!HexUtil.isEmpty(nordicName)) {
                    char[] chars2 = nordicName.toCharArray();
                    StringBuffer sb2 = new StringBuffer();
                    for (int i = 0; i < chars2.length; i++) {
                        sb2.append(chars2[i]);
                        if (i < (chars2.length - 1)) {
                            sb2.append('.');
                        }
                        nordicVersion = sb2.toString();
                    }
                }
                // If the core version formats to exactly "9.9.9", only the Bluetooth line is
                // shown. Otherwise two lines appear; for example, core "12" and Nordic "34" give
                // the fitband label with "1.2", a newline, then the Bluetooth label with "3.4".
                if (coreVersion.equalsIgnoreCase("9.9.9")) {
                    bleVersionText.setText(activity.getString(R.string.Label_BTVersion) + " " + nordicVersion);
                } else {
                    bleVersionText.setText(activity.getString(R.string.Label_FitBandVersion) + " " + coreVersion + "\n" + activity.getString(R.string.Label_BTVersion) + " " + nordicVersion);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private boolean isNonChineseLocale() {
        locale = activity.getResources().getConfiguration().locale;
        return !Locale.CHINA.equals(locale) && !Locale.CHINESE.equals(locale) && !Locale.SIMPLIFIED_CHINESE.equals(locale) && !Locale.TRADITIONAL_CHINESE.equals(locale);
    }

    @Override
    public void onClick(View view) {
        if (R.id.btn_back == view.getId()) {
            activity.simulateBackPress();
        } else if (R.id.textView_bbs == view.getId()) {
            // An implicit VIEW intent for the fixed forum address; startActivity throws if no
            // installed app can handle it.
            Intent bbsIntent = new Intent("android.intent.action.VIEW");
            bbsIntent.setData(Uri.parse("http://bbs.vendor.example/forum.php?mod=index&mobile=2"));
            startActivity(bbsIntent);
        }
    }
}
