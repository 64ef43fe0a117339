/*
 * Side menu screen: it shows the current user's id and round avatar, a gold icon, and a list of
 * rows whose entries depend on whether a band is connected, the band type and the build's customer
 * code. onCreate starts a one-off music scan on a background thread and registers
 * ConnectionReceiver, which rebuilds the rows on connect and reloads the user on other updates
 * through RefreshHandler. onDestroy unregisters it. Each row carries a small MenuItemAction that
 * reads the fragment's fields, such as user, when clicked. The receiver is registered in onCreate,
 * before onCreateView creates the list and adapter it uses.
 */
package com.ixdevia.iwan2.module.menu;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.model.BandType;
import com.ixdevia.iwan2.common.server.UserManager;
import com.ixdevia.iwan2.common.server.dfu.AlarmScheduler;
import com.ixdevia.iwan2.module.HomeFragment;
import com.ixdevia.iwan2.module.menu.adapter.MenuListAdapter;
import com.ixdevia.iwan2.module.menu.model.MenuRow;
import com.ixdevia.iwan2.module.money.MoneyActivity;
import com.ixdevia.iwan2.module.music.MusicMain;
import com.ixdevia.iwan2.module.music.MusicScanner;
import com.ixdevia.iwan2.module.share.ImageUtils;
import com.ixdevia.iwan2.module.userinfo.InfoActivity;
import com.ixdevia.iwan2.util.BandStatus;
import com.ixdevia.iwan2.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.apache.commons.codec.binary.Base64;

public class MenuFragment extends Fragment implements View.OnClickListener {

    /**
     * Opens MoneyActivity; its visibility is set only in onCreateView.
     */
    ImageView goldView;

    TextView usernameText = null;

    ImageView avatarView = null;

    /**
     * The adapter and list are package-private so that ConnectionReceiver can reset the rows.
     */
    MenuListAdapter menuAdapter;

    ListView listView;

    /**
     * loadUser sets this, and it may stay null, in which case the web row actions send an empty
     * username.
     */
    User user = null;

    private BroadcastReceiver updateReceiver = new ConnectionReceiver(this);

    /**
     * Every message, whatever its content, makes RefreshHandler call loadUser; the handler is
     * created along with the fragment.
     */
    Handler refreshHandler = new RefreshHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scanMusicIfNeeded();
        registerUpdateReceiver();
    }

    private void scanMusicIfNeeded() {
        MusicScanner scanner = new MusicScanner(getActivity());
        // The scan runs only when the scanner reports that none has been done yet, and it runs on
        // a plain thread so onCreate does not wait for it.
        if (!scanner.isScanned()) {
            new Thread(new MusicScanRunnable(this, scanner)).start();
        }
    }

    private void registerUpdateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixdevia.iwan2.UpdatePhoto");
        intentFilter.addAction(HomeFragment.UPDATE_CONNECT_STATE_ACTION);
        // The receiver is registered on the host activity, and onDestroy unregisters it from
        // getActivity() in the same way.
        getActivity().registerReceiver(updateReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View menuView = inflater.inflate(R.layout.menu_fragment, null);
        ((LinearLayout) menuView.findViewById(R.id.ly_usericon))
                .setOnClickListener(this);
        listView = (ListView) menuView.findViewById(R.id.listView);
        menuAdapter = new MenuListAdapter(getActivity());
        menuAdapter.setItems(buildMenuItems());
        listView.setAdapter(menuAdapter);
        // The adapter also handles item clicks, so each row's MenuItemAction is run through it.
        listView.setOnItemClickListener(menuAdapter);
        usernameText = (TextView) menuView.findViewById(R.id.tv_username);
        avatarView = (ImageView) menuView.findViewById(R.id.iv_usericon);
        goldView = (ImageView) menuView.findViewById(R.id.iv_gold);
        goldView.setOnClickListener(this);
        // INVISIBLE hides the gold icon but keeps its space in the layout.
        if (!BandStatus.isConnected(getActivity())) {
            goldView.setVisibility(View.INVISIBLE);
        }
        // This must come after the views are found, because loadUser writes to usernameText and
        // avatarView.
        loadUser();
        return menuView;
    }

    /**
     * Reads the current user through UserManager and shows its id and portrait; the portrait is a
     * Base64 string decoded to bytes, then to a Bitmap, and shown cropped to a circle. A null user
     * or any error leaves the previous name and avatar on screen, and errors are only logged.
     */
    final void loadUser() {
        try {
            UserManager userManager = new UserManager(getActivity(),
                    DatabaseHelper.getHelper(getActivity()));
            user = userManager.getCurrentUser();
            if (user != null) {
                usernameText.setText(user.getId());
                // A null or empty portrait skips decoding, so the avatar keeps whatever it showed
                // before.
                if (user.getPortrait() != null
                        && !"".equals(user.getPortrait())) {
                    try {
                        byte[] base64data = Base64.decodeBase64(user
                                .getPortrait().getBytes());
                        Bitmap loadImage = BitmapFactory.decodeByteArray(
                                base64data, 0, base64data.length);
                        // decodeByteArray returns null for bytes that are not an image, so
                        // undecodable data also leaves the avatar unchanged.
                        if (loadImage != null) {
                            avatarView.setImageBitmap(ImageUtils
                                    .toCircleBitmap(loadImage));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Builds the rows in a fixed order. With a band connected: presentation (FITBANDF4 only),
     * activity, challenge (FITBANDF4 only), music, and a MenuRow with nothing set. Then, always,
     * band management and settings, followed by three test rows when customer_type_code is "10" or
     * "11". For example, a connected non-FITBANDF4 band with code "1" gives five rows: activity,
     * music, the empty row, band and setting.
     */
    protected List<MenuRow> buildMenuItems() {
        List<MenuRow> items = new ArrayList<MenuRow>();
        if (BandStatus.isConnected(getActivity())
                && BandType.FITBANDF4 == AlarmScheduler.bandType) {
            MenuRow presentation = new MenuRow();
            presentation.setIconRes(R.drawable.menu_project);
            presentation.setTitle(getActivity()
                    .getString(R.string.Menu_ExProject));
            presentation.setOnClick(new PresentationClickListener(this));
            items.add(presentation);
        }
        if (BandStatus.isConnected(getActivity())) {
            MenuRow social = new MenuRow();
            social.setIconRes(R.drawable.menu_activity);
            social.setTitle(getActivity().getString(R.string.Menu_Activity));
            social.setOnClick(new ActivityClickListener(this));
            items.add(social);
        }
        if (BandStatus.isConnected(getActivity())
                && BandType.FITBANDF4 == AlarmScheduler.bandType) {
            MenuRow challenge = new MenuRow();
            challenge.setIconRes(R.drawable.menu_challenge);
            challenge.setTitle(getActivity().getString(R.string.Menu_Challenge));
            challenge.setOnClick(new ChallengeClickListener(this));
            items.add(challenge);
        }
        if (BandStatus.isConnected(getActivity())) {
            MenuRow music = new MenuRow();
            music.setIconRes(R.drawable.menu_music);
            music.setTitle(getActivity().getString(R.string.Menu_Music));
            music.setOnClick(new MusicClickListener(this));
            items.add(music);
        }
        if (BandStatus.isConnected(getActivity())) {
            MenuRow separator = new MenuRow();
            items.add(separator);
        }
        MenuRow band = new MenuRow();
        band.setIconRes(R.drawable.menu_loop);
        band.setTitle(getActivity().getString(R.string.band_manage));
        band.setOnClick(new BandManageClickListener(this));
        items.add(band);
        MenuRow setting = new MenuRow();
        setting.setIconRes(R.drawable.menu_setting);
        setting.setTitle(getActivity().getString(R.string.Menu_Setting));
        setting.setOnClick(new SettingClickListener(this));
        items.add(setting);
        // The code comes from a string resource, so the test rows depend on the build's resources,
        // not on runtime state.
        String customerTypeCode = getString(R.string.customer_type_code);
        if ("10".equals(customerTypeCode) || "11".equals(customerTypeCode)) {
            MenuRow testItem = new MenuRow();
            testItem.setIconRes(R.drawable.menu_us);
            testItem.setTitle("测试");
            testItem.setOnClick(new TestActivityClickListener(this));
            items.add(testItem);
            MenuRow item108 = new MenuRow();
            item108.setIconRes(R.drawable.menu_us);
            item108.setTitle("测试 108");
            item108.setOnClick(new Test108ClickListener(this));
            items.add(item108);
            MenuRow item109 = new MenuRow();
            item109.setIconRes(R.drawable.menu_us);
            item109.setTitle("测试 109");
            item109.setOnClick(new Test109ClickListener(this));
            items.add(item109);
        }
        return items;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.ly_usericon == id) {
            InfoActivity.start(getActivity());
        } else if (R.id.iv_gold == id) {
            Calendar date = Calendar.getInstance();
            // The Calendar starts at the current moment, and DateUtil.clearTime is applied before
            // its Date is passed to MoneyActivity.
            DateUtil.clearTime(date);
            MoneyActivity.start(getActivity(), date.getTime());
        }
    }

    /**
     * MusicClickListener calls this, and it is package-visible for that reason.
     */
    final void startMusicActivity() {
        Intent i = new Intent();
        i.setClass(getActivity(), MusicMain.class);
        startActivity(i);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with registerUpdateReceiver in onCreate, which used the same host activity.
        getActivity().unregisterReceiver(updateReceiver);
        // Destroying the menu also cancels everything AlarmScheduler has scheduled.
        AlarmScheduler.cancelAll(getActivity());
    }
}
