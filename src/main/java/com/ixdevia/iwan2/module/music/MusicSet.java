/*
 * Activity for the music auto-stop setting, a switch plus a choice among four stop times.
 * initContent loads the stored setting string through SettingSync, decodes it into the checkbox
 * state and a list index, and fills the views. onPauseHook encodes the current state back into the
 * comma form, for example "01,30". It saves only when the switch or the time differs from what was
 * loaded. minutesToIndex and indexToMinutes convert between the stored minute values 30, 60, 90
 * and 120 and list indices 0 to 3.
 */
package com.ixdevia.iwan2.module.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.app.activity.DatabaseActivity;
import com.ixdevia.iwan2.common.server.SettingSync;

import dolphin.tools.util.ToastUtil;

import java.io.IOException;
import java.sql.SQLException;

public class MusicSet extends DatabaseActivity {

    ListView settingsList = null;
    String[] options = null;
    SetAdapter adapter = null;
    CheckBox musicCheckBox = null;
    SettingSync settingStore = null;
    /**
     * Raw stored setting. It stays null if the SettingSync lookup threw or returned null, and then
     * the defaults below apply unchanged.
     */
    String savedValue = null;
    /**
     * Minutes part of the stored string, compared in onPauseHook to decide whether anything needs
     * saving.
     */
    String savedTime = "";
    /**
     * Position 0 to 3 in the options list; the default 0 stands for 30 minutes.
     */
    int selectedIndex = 0;
    String currentValue = "0";
    /**
     * Switch part as loaded, one character or two depending on the stored form, compared with
     * currentValue on pause.
     */
    String originalValue = "0";

    TextView autoStopStateView;
    TextView stopTimeView;

    RelativeLayout titleLayout;
    TextView titleView;

    @Override
    protected void initContent(Bundle savedInstanceState) throws IOException {
        super.initContent(savedInstanceState);
        this.setContentView(R.layout.music_set);
        // The service has to load first, because initViews decodes the savedValue it fills in.
        this.initService();
        this.initViews();
        this.bindListeners();
    }

    View.OnClickListener clickListener = new TitleClickListener(this);

    private void initService() {
        try {
            this.settingStore = new SettingSync(this,
                    this.getDatabaseHelper());
            this.savedValue = this.settingStore.getMusic();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        this.titleLayout = (RelativeLayout) this.findViewById(R.id.relative_title);
        this.titleView = (TextView) this.findViewById(R.id.tv_title);
        this.titleView.setText(this.getString(R.string.music_set));
        this.titleLayout.setOnClickListener(this.clickListener);
        this.settingsList = (ListView) this.findViewById(R.id.set_list);
        this.musicCheckBox = (CheckBox) this.findViewById(R.id.cbox_music);
        this.autoStopStateView = (TextView) this.findViewById(R.id.tv_auto_str1);
        this.stopTimeView = (TextView) this.findViewById(R.id.tv_auto_str3);

        // Initialize the checkbox and options list content.
        if (this.savedValue != null) {
            if (this.savedValue.indexOf(",") == -1) { // 无逗号：只有一位开关标志
                // For example, "160" gives switch "1", time "60" and index 1.
                this.originalValue = this.currentValue = this.savedValue
                        .substring(0, 1);
                if ("1".equals(this.currentValue)) {
                    this.musicCheckBox.setChecked(true);
                    this.autoStopStateView
                            .setText(this.getString(R.string.music_auto_str2));
                }
                this.savedTime = this.savedValue.substring(1,
                        this.savedValue.length());
                this.selectedIndex = this.minutesToIndex(this.savedTime);
            } else { // 00,00 格式：00代表关，01代表开
                this.originalValue = this.currentValue = this.savedValue
                        .substring(0, 2);
                if ("01".equals(this.currentValue)) {
                    this.musicCheckBox.setChecked(true);
                    this.autoStopStateView
                            .setText(this.getString(R.string.music_auto_str2));
                }
                // Skips the two flag characters and the comma, so "01,90" gives time "90" and
                // index 2.
                this.savedTime = this.savedValue.substring(3,
                        this.savedValue.length());
                this.selectedIndex = this.minutesToIndex(this.savedTime);
            }
        }

        this.options = this.getResources().getStringArray(R.array.music_set_array);
        this.adapter = new SetAdapter(this, this.options);
        this.adapter.setSelectedIndex(this.selectedIndex);
        this.settingsList.setAdapter(this.adapter);
        // The stop time label always shows minutes taken from the selected index, so an unknown
        // stored time is shown as 30.
        this.stopTimeView.setText(this.getString(R.string.music_auto_str3,
                this.indexToMinutes(this.selectedIndex)));

        this.musicCheckBox.setOnCheckedChangeListener(new CheckChangeListener(this));
    }

    /**
     * Maps 30, 60, 90 and 120 to indices 0 to 3. Any other number, or none, maps to index 0.
     */
    private int minutesToIndex(String minutes) {
        int i = 0;
        // A non-numeric string makes Integer.parseInt throw NumberFormatException, which this
        // method does not catch.
        int j = minutes.length() == 0 ? 0 : Integer.parseInt(minutes);
        if (j != 30) {
            if (j != 60) {
                if (j != 90) {
                    if (j != 120) {
                    } else {
                        i = 3;
                    }
                } else {
                    i = 2;
                }
            } else {
                i = 1;
            }
        } else {
            i = 0;
        }
        return i;
    }

    private void bindListeners() {
        this.settingsList.setOnItemClickListener(new ItemClickListener(this));
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MusicSet.class);
        context.startActivity(intent);
    }

    @Override
    protected void onPauseHook() throws SQLException {
        // The switch is always written back in two-digit form. A setting loaded in one-digit form
        // such as "1" therefore differs from "01" and is saved again even when nothing was
        // changed.
        if (this.musicCheckBox.isChecked()) {
            this.currentValue = "01";
        } else {
            this.currentValue = "00";
        }
        String savedTimeStr = this.indexToMinutes(this.selectedIndex);
        // Either part differing triggers a save. For example, loaded "00,30" with index now 2
        // compares "90" with "30" and saves "00,90".
        if (!(this.currentValue.equals(this.originalValue))
                || !(savedTimeStr.equals(this.savedTime))) {
            this.settingStore.saveMusic(this.currentValue + "," + savedTimeStr,
                    false);
            ToastUtil.show(this, this.getString(R.string.save_success));
        }
    }

    /**
     * Inverse of minutesToIndex for indices 0 to 3; any other index falls through to the default
     * "30".
     */
    private String indexToMinutes(int index) {
        String str = "30";
        if (index == 0) {
            str = "30";
        } else if (index == 1) {
            str = "60";
        } else if (index == 2) {
            str = "90";
        } else if (index == 3) {
            str = "120";
        }
        return str;
    }

}
