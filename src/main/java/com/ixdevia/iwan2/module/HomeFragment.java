/*
 * Drives the home screen of a fitness band app, with one ViewPager page per calendar day showing
 * sleep, deep-sleep share, sleep score, gold coins, steps and calories. createView must run its
 * steps in order: it loads the DAOs and managers, then the date range and goals, and only then
 * builds the pager, since the page count and start page come from dateRange. It also registers the
 * broadcast receivers, which destroyView unregisters. onResume refreshes the connection icon and
 * data. A tap on the connect icon either starts the connecting animation with a 20 s timeout or,
 * when already connected, triggers a sync.
 */
package com.ixdevia.iwan2.module;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.util.DateUtil;
import com.ixdevia.iwan2.util.DebugLog;
import com.ixdevia.iwan2.common.app.fragment.BaseFragment;
import com.ixdevia.iwan2.common.app.broadcastreceiver.SafeReceiver;
import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.Day;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.db.entity.Sleep;
import com.ixdevia.iwan2.common.db.entity.SleepState;
import com.ixdevia.iwan2.common.db.entity.Sport;
import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.server.AimSyncManager;
import com.ixdevia.iwan2.common.server.BtDevManager;
import com.ixdevia.iwan2.common.server.DayManager;
import com.ixdevia.iwan2.common.server.GoldManager;
import com.ixdevia.iwan2.common.server.SleepStateStats;
import com.ixdevia.iwan2.common.server.SleepStateSummary;
import com.ixdevia.iwan2.common.server.SyncManager;
import com.ixdevia.iwan2.common.server.UserManager;
import com.ixdevia.iwan2.module.firmware.BleConfig;
import com.ixdevia.iwan2.module.band.BandManageActivity;
import com.ixdevia.iwan2.module.money.MoneyActivity;
import com.ixdevia.iwan2.module.share.ShareImageHelper;
import com.ixdevia.iwan2.module.sleep.SleepActivity;
import com.ixdevia.iwan2.module.sport.SportActivity;
import com.ixdevia.iwan2.module.sport.stats.SportGoalCalculator;
import com.ixdevia.iwan2.module.summary.widget.DoughnutProgressBar;
import com.ixdevia.iwan2.module.summary.widget.PlotGradientColorBarRuler;
import com.ixdevia.iwan2.module.summary.widget.SummaryDialog;
import com.ixdevia.iwan2.module.summary.widget.SummaryPopup;
import com.ixdevia.iwan2.module.summary.widget.TrackProgressBar;
import com.j256.ormlite.dao.Dao;

import dolphin.tools.ble.BleConnector;
import dolphin.tools.ble.BleUtils;
import dolphin.tools.ble.ConnectionState;
import dolphin.tools.common.receiver.BroadcastHelper;
import dolphin.tools.util.LogUtil;
import dolphin.tools.util.SdCardUtil;
import dolphin.tools.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("ValidFragment")
public class  HomeFragment extends BaseFragment implements View.OnClickListener {
    //升级提示
    public static final String UPGRADE_ABLE_ACTION = "fitbnad1."
            + HomeFragment.class.getName() + ".ACTION.upgrade_able";
    //升级提示
    public static final String UPGRADE_APP_ACTION = "fitbnad1."
            + HomeFragment.class.getName() + ".ACTION.upgrade_app";

    /**
     * Action names are built from the class name, so each string is unique to this fragment;
     * connectReceiver subscribes to these actions in createView.
     */
    public static final String UPGRADE_NORDIC_ALERT_ACTION = "fitbnad1."
            + HomeFragment.class.getName() + ".ACTION.upgrade_nordic_alert";

    public static final String UPGRADE_BAND_ALERT_ACTION = "fitbnad1."
            + HomeFragment.class.getName() + ".ACTION.upgrade_band_alert";

    public static final String UPDATE_CONNECT_STATE_ACTION = "fitbnad1."
            + HomeFragment.class.getName() + ".ACTION.update_connect_state";

    public static final String UPGRADE_DIALOG_ACTION = "fitbnad1." + HomeFragment.class.getName() + ".ACTION.upgrade_dialog";

    public static final String UPDATE_SPORT_PURPOSE_ACTION = "fitbnad1."
            + HomeFragment.class.getName() + ".ACTION.upd_sport_purpose";

    /**
     * This action goes to summaryReceiver, not connectReceiver, together with the SyncManager sync
     * actions.
     */
    public static final String NOTIFICATION_ACTION = "fitbnad1."
            + HomeFragment.class.getName() + ".action.notification";

    //首页显示与暂停
    public static final String ACTION_RESUME = "fitbnad1."
            + HomeFragment.class.getName() + ".ACTION.resume";

    public static final String ACTION_PAUSE = "fitbnad1."
            + HomeFragment.class.getName() + ".ACTION.pause";

    /**
     * ACTION_AIM_CHANGED and ACTION_LOAD_DATA share the sport-purpose action string, so a
     * broadcast under any of the three names reaches connectReceiver the same way.
     */
    public static final String ACTION_AIM_CHANGED = UPDATE_SPORT_PURPOSE_ACTION;

    public static final String ACTION_LOAD_DATA = UPDATE_SPORT_PURPOSE_ACTION;

    //升级类型即升级广播
    public static final String TYPE_BAND = UPGRADE_BAND_ALERT_ACTION;

    /**
     * The TYPE_ constants equal the upgrade alert actions, so an upgrade type can be used directly
     * as the broadcast action.
     */
    public static final String TYPE_NORDIC = UPGRADE_NORDIC_ALERT_ACTION;

    public static final String TYPE_APP = UPGRADE_APP_ACTION;


    /**
     * The summary receiver shows the text, which travels in the "msg" extra.
     */
    public static void sendMessageBroadcast(Context context, String msg) {
        // The intent reaches this fragment only while summaryReceiver is registered, which is from
        // createView until destroyView.
        Intent intent = new Intent(NOTIFICATION_ACTION);
        intent.putExtra("msg", msg);
        context.sendBroadcast(intent);
    }

    /**
     * Shows the selected day as yyyy/MM/dd; tapping it jumps the pager back to that day's page.
     */
    TextView timeView = null;
    ImageView connectIcon = null;
    /**
     * Holds the connecting animation. updateConnectionState, startConnecting and stopConnectAnim
     * show either this view or connectIcon.
     */
    ImageView connectAnimIcon = null;
    /**
     * A non-null value means a connect attempt is animating; startConnecting does nothing while it
     * is set, and stopConnectAnim clears it.
     */
    Animation operatingAnim = null;

    /**
     * Read from R.array.array_calorie; formatCalorie indexes entries 0 to 3, so the array needs at
     * least four items.
     */
    private String calorieLabels[] = null;
    private BleConnector connectManager;
    SleepStateStats sleepService = null;
    private Dao<Day, Integer> dayDao;
    private Dao<Sleep, Integer> sleepDao;
    private Dao<Sport, Integer> sportDao;

    /**
     * Aim records come from AimSyncManager; their string values are parsed into stepGoal and
     * sleepGoal in loadDateRange.
     */
    private Other stepGoalRecord = null;
    private Other sleepGoalRecord = null;
    private GoldManager goldManager = null;
    private DayManager dayManager = null;
    private AimSyncManager aimManager = null;
    private UserManager userService;

    /**
     * Defaults to 10000 steps until a sport aim is read; updateUi caps the step progress at this
     * value and skips the bar when it is 0.
     */
    int stepGoal = 10000;
    /**
     * A value of 0 means no sleep aim; updateUi replaces it with 480 minutes before dividing by
     * it.
     */
    int sleepGoal = 0; //分钟

    /**
     * Selected day, kept at midnight through DateUtil.clearTime; it must be set before bindViews,
     * because updateDateText formats it.
     */
    Calendar currentCalendar;
    /**
     * Two entries, first and last day with data; loadDateRange widens them to include
     * currentCalendar, and page indices count from entry 0.
     */
    Date dateRange[];
    private DataListener callbacks;
    BroadcastHelper downloadListener = null;
    ViewPager viewPager = null;
    MainPagerAdapter pagerAdapter = null;
    AlertDialog tipDialog;
    AlertDialog confirmDialog;
    SummaryPopup summaryPopup;
    SummaryDialog summaryDialog;
    MainActivity mainActivity;
    /**
     * Among the connection flags, connecting and connected stop the connect icon from starting a
     * new attempt, and viewDestroyed stops stopConnectAnim from showing a toast.
     */
    boolean active = true;
    boolean resumed = false;
    boolean connected = false;
    boolean viewDestroyed = false;
    boolean connecting = false;
    boolean autoConnect = true;
    /**
     * Cleared when a sync is started from the connect icon; until then, further taps only show a
     * "processing" tip.
     */
    boolean canSearch = true;
    /**
     * When true, the next updateUi restarts the track bar from 0 and clears the flag.
     */
    boolean resetTrackStart = false;//重置运动状态条的开始值
    /**
     * Blocks a second share request until onResume resets it.
     */
    private boolean shareBusy = false;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Later steps depend on each other: initServices creates the managers loadDateRange uses,
        // and loadDateRange fills dateRange, which initViewPager needs for its page count.
        mainActivity = (MainActivity) getActivity();
        connectManager = BleConnector.getInstance(mainActivity);
        currentCalendar = Calendar.getInstance();
        //去除时分秒
        DateUtil.clearTime(currentCalendar);
        DatabaseHelper helper = this.mainActivity.getDatabaseHelper();

        // A RuntimeException here is only printed, so the DAOs may remain null; updateUi then
        // catches the resulting failures and shows zero values.
        try {
            sleepDao = helper.getSleepDao();
            sportDao = helper.getSportDao();
            dayDao = helper.getDayDao();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        View view = inflater.inflate(R.layout.main_fragment, null);
        bindViews(view);
        initServices();
        loadDateRange();
        initViewPager();
        // All nine actions go to connectReceiver; the sync results and NOTIFICATION_ACTION go to
        // the separate summaryReceiver registered below.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UPGRADE_ABLE_ACTION);
        intentFilter.addAction(UPGRADE_BAND_ALERT_ACTION);
        intentFilter.addAction(UPGRADE_NORDIC_ALERT_ACTION);
        intentFilter.addAction(UPGRADE_APP_ACTION);
        intentFilter.addAction(UPDATE_CONNECT_STATE_ACTION);
        intentFilter.addAction(UPGRADE_DIALOG_ACTION);
        intentFilter.addAction(UPDATE_SPORT_PURPOSE_ACTION);
        intentFilter.addAction(ACTION_RESUME);
        intentFilter.addAction(ACTION_PAUSE);
        mainActivity.registerReceiver(connectReceiver,
                intentFilter);
        downloadListener = new DownloadCompleteCallback(this);
        downloadListener.register(mainActivity);
        //注册同步完成广播
        IntentFilter summaryFilter = new IntentFilter(SyncManager.ACTION_SYNC_COMPLETE);
        summaryFilter.addAction(SyncManager.SYNC_RESULT_ACTION);
        summaryFilter.addAction(NOTIFICATION_ACTION);
        mainActivity.registerReceiver(summaryReceiver, summaryFilter);

        // Without external storage a long custom toast is shown, but the view is still returned
        // and works normally.
        if (!SdCardUtil.isAvailable()) {
            View mediaTip = inflater.inflate(R.layout.tips1, null);
            ((TextView) mediaTip.findViewById(R.id.text1))
                    .setText(R.string.tips_5);
            ((TextView) mediaTip.findViewById(R.id.text2))
                    .setText(R.string.tips_5_1);
            Toast tips = new Toast(mainActivity.getApplicationContext());
            tips.setView(mediaTip);
            tips.setDuration(Toast.LENGTH_LONG);
            tips.show();
        }

        return view;
    }


    /**
     * Inflates the tips1 layout, puts the two string resources into text1 and text2, and shows it
     * as a long toast.
     */
    private void showTip(int title, int message) {
        View tipView = getActivity().getLayoutInflater().inflate(R.layout.tips1, null);
        ((TextView) tipView.findViewById(R.id.text1)).setText(title);
        ((TextView) tipView.findViewById(R.id.text2)).setText(message);
        Toast tip = new Toast(mainActivity);
        tip.setView(tipView);
        tip.setDuration(Toast.LENGTH_LONG);
        tip.show();
    }


    private void bindViews(View view) {
        timeView = (TextView) view.findViewById(R.id.tv_main_time);
        timeView.setOnClickListener(this);
        DebugLog.log("首页当前日期 1 " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").format(currentCalendar.getTime()), DebugLog.caller());
        updateDateText();
        connectIcon = (ImageView) view.findViewById(R.id.main_conn_title);
        connectIcon.setOnClickListener(this);
        connectAnimIcon = (ImageView) view
                .findViewById(R.id.main_conn_title_anim);
        viewPager = (ViewPager) view.findViewById(R.id.main_viewpager);


        // Only these four views get this fragment as click listener here; the other ids handled in
        // onClick must be wired elsewhere.
        view.findViewById(R.id.btn_homeAsUpIndicator).setOnClickListener(this);
        view.findViewById(R.id.btn_share).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateConnectionState();
        refreshData();
        shareBusy = false;//重置分享状态
    }


    /**
     * Each call starts a new RefreshTask for this fragment, so repeated resumes start repeated
     * tasks.
     */
    final void refreshData() {
        new RefreshTask(this).start();
    }


    /**
     * Shows the same disconnected icon as the disconnected branch of updateConnectionState, but
     * never starts an automatic connect.
     */
    final void showDisconnected() {
        connectAnimIcon.setVisibility(View.GONE);
        connectIcon.setVisibility(View.VISIBLE);
        connectIcon.setImageResource(R.drawable.main_conn_cut);
    }




    /**
     * Connecting or connected shows the connect selector and stops any animation. Otherwise the
     * cut icon is shown, and a connect attempt starts only when BleConfig.connectMode is 3.
     * Without BLE support the cut icon is always shown.
     */
    final void updateConnectionState() {
        if (BleUtils.isSupported(mainActivity)) {
            if (connecting || ConnectionState.CONNECTED == connectManager.state) {
                connectIcon
                        .setImageResource(R.drawable.main_selector_connect);
                connectAnimIcon.setVisibility(View.GONE);
                connectIcon.setVisibility(View.VISIBLE);
                stopConnectAnim();
            } else {
                connectAnimIcon.setVisibility(View.GONE);
                connectIcon.setVisibility(View.VISIBLE);
                connectIcon.setImageResource(R.drawable.main_conn_cut);
                if (BleConfig.connectMode == 3) {
                    startConnecting();
                }
            }
        } else {
            connectAnimIcon.setVisibility(View.GONE);
            connectIcon.setVisibility(View.VISIBLE);
            connectIcon.setImageResource(R.drawable.main_conn_cut);
        }

    }

    /**
     * All managers share the activity's DatabaseHelper. An exception is logged, and the fields
     * created after the failing one stay null.
     */
    private void initServices() {
        try {
            dayManager = new DayManager(mainActivity, mainActivity.getDatabaseHelper());
            sleepService = new SleepStateStats(mainActivity, mainActivity.getDatabaseHelper());
            aimManager = new AimSyncManager(mainActivity, mainActivity.getDatabaseHelper());
            userService = new UserManager(mainActivity, mainActivity.getDatabaseHelper());
            goldManager = new GoldManager(mainActivity, mainActivity.getDatabaseHelper());
            calorieLabels = getResources().getStringArray(R.array.array_calorie);
        } catch (Exception e) {
            LogUtil.error(e.getLocalizedMessage());
        }
    }

    /**
     * Both aims share one catch, so a step aim that fails Integer.parseInt also skips reading the
     * sleep aim. Afterwards the range is widened to today: if it spans 10 days and today is 2 days
     * past its end, the end becomes today and getPageSize returns 12.
     */
    final void loadDateRange() {
        try {
            dateRange = dayManager.getDateRange(null);
            stepGoalRecord = aimManager.getSportAim();
            if (stepGoalRecord != null) {
                stepGoal = Integer.parseInt(stepGoalRecord.getValue());
            }
            sleepGoalRecord = aimManager.getSleepAim();
            if (sleepGoalRecord != null) {
                String sleep = sleepGoalRecord.getValue();
                if (sleep != null) {
                    sleepGoal = Integer.parseInt(sleep);
                }
            }
        } catch (Exception e) {
            LogUtil.error(e.getLocalizedMessage());
        }

        //去除时分秒
        DateUtil.clearTime(currentCalendar);
        long current = currentCalendar.getTimeInMillis();
        if (current < dateRange[0].getTime()) {
            dateRange[0] = currentCalendar.getTime();
        } else if (current > dateRange[1].getTime()) {
            dateRange[1] = currentCalendar.getTime();
        }

    }

    /**
     * 初始化pagerview
     */
    private void initViewPager() {

        // pagerAdapter must be assigned before getCurrentPage, which logs pagerAdapter.getCount();
        // setCurrentItem with false jumps without scrolling.
        int pageSize = getPageSize();
        pagerAdapter = new MainPagerAdapter(this, pageSize);
        viewPager.setAdapter(pagerAdapter);
        int page = getCurrentPage();
        viewPager.setCurrentItem(page, false);
        viewPager.setOnPageChangeListener(new DatePageChangeListener(this));
    }

    /**
     * Subtracting each date's own getTimezoneOffset (minutes, converted to ms) turns both instants
     * into local wall-clock millis, so a daylight-saving shift between them does not change the
     * count. Example: with start at local midnight of day 1 and currentCalendar at day 4, the
     * difference is 3 × 86400000 ms and page is 3.
     */
    final int getCurrentPage() {
        DateUtil.clearTime(currentCalendar);
        Date d1 = currentCalendar.getTime();
        // whole days between the local dates
        int page = (int) ((d1.getTime() - d1.getTimezoneOffset() * 60 * 1000 - (dateRange[0].getTime() - dateRange[0].getTimezoneOffset() * 60 * 1000)) / 86400000L);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
        DebugLog.log("首页 page = " + page + " ; currentCalendar = " + simpleDateFormat.format(currentCalendar.getTime()) + " ; dateRange[0] = " + simpleDateFormat.format(dateRange[0])
                + " ; dateRange[1] = " + simpleDateFormat.format(dateRange[1]) + " ; d1.getTimezoneOffset() = " + d1.getTimezoneOffset() + " ; dateRange[0].getTimezoneOffset() = " + dateRange[0].getTimezoneOffset(), DebugLog.caller());
        DebugLog.log("myViewPagerAdapter.getCount() = " + pagerAdapter.getCount(), DebugLog.caller());
        return page;
    }

    /**
     * Uses the same local-day arithmetic as getCurrentPage plus 1 for the inclusive end, so a
     * range from day 1 to day 4 gives 4 pages.
     */
    final int getPageSize() {
        // days between the local dates, both ends included
        long days = (dateRange[1].getTime() - dateRange[1].getTimezoneOffset() * 60 * 1000 - (dateRange[0].getTime() - dateRange[0].getTimezoneOffset() * 60 * 1000))
                / 86400000L + 1;
        DebugLog.log("pageSize = " + days, DebugLog.caller());
        return (int) days;
    }

    /**
     * days is the page index; the shown date is dateRange[0] plus that many days. Each query block
     * has its own catch, so a failure in sport or sleep still lets the other values and the gold
     * display through.
     */
    void updateUi(View sView, int days) {

        TextView sleep_deep = (TextView) sView
                .findViewById(R.id.sleep_deep);
        TextView sleep_duraction = (TextView) sView
                .findViewById(R.id.sleep_duraction);

        TextView gold_num = (TextView) sView.findViewById(R.id.gold_num);

        DoughnutProgressBar sleep_duraction_progress = (DoughnutProgressBar) sView
                .findViewById(R.id.sleep_duraction_progress);
        DoughnutProgressBar sleep_deep_progress = (DoughnutProgressBar) sView
                .findViewById(R.id.sleep_deep_progress);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateRange[0]);
        //增加
        calendar.add(Calendar.DAY_OF_MONTH, days);

        // 85 is the gold target used when the Day has no max gain or one of 0, which also keeps
        // the later division by goldTarget safe.
        int goldTarget = 85;
        int deep = 0;
        int sleepDuration = 0;
        int deepPercent = 0;
        long gold = 0;
        int effScore = 0;
        int calories = 0;
        int steps = 0;

        DebugLog.log("updateUi position = " + days, DebugLog.caller());
        try {
            User user = userService.getCurrentUser();
            if (user != null) {
                Day day = new Day();
                day.setUser(user);
                day.setDate(calendar.getTime());
                // Matches on user and date, and only the first matching Day is used.
                List<Day> dayList = dayDao
                        .queryForMatchingArgs(day);
                if (dayList != null && dayList.size() > 0) {
                    day = dayList.get(0);
                    if (day != null) {
                        gold = goldManager.sumGain(day);
                        goldTarget = day.getMaxGain() == null ? 85 : day.getMaxGain();
                        goldTarget = goldTarget == 0 ? 85 : goldTarget;
                    }
                    try {
                        Sport sport = new Sport();
                        sport.setDay(day);
                        List<Sport> sports = sportDao
                                .queryForMatchingArgs(sport);
                        // Sums every Sport row of the day, treating a null step count as 0;
                        // calories are then derived from the user's weight, height and total
                        // steps.
                        for (Sport s : sports) {
                            steps += s.getStepCount() == null ? 0 : s
                                    .getStepCount();

                        }
                        calories = SportGoalCalculator.calculateRoundedCalories(
                                Double.valueOf(user.getWeight()),
                                Integer.valueOf(user.getHeight()), steps);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        Sleep sleep = new Sleep();
                        sleep.setDay(day);
                        List<Sleep> sleeps = sleepDao
                                .queryForMatchingArgs(sleep);
                        // Only sleeps with recorded states count, and the one with the longest
                        // total duration wins; its score and its deep-state minutes from
                        // querySummary become the values shown.
                        for (Sleep s : sleeps) {
                            if (s.getSleepStates() != null
                                    && s.getSleepStates().size() > 0) {
                                int total = s.getTotalDuration() == null ? 0 : s
                                        .getTotalDuration();
                                if (total > sleepDuration) {
                                    sleepDuration = total;
                                    effScore = (int) (s.getScore() == null ? 0
                                            : s.getScore());
                                    List<SleepStateSummary> statsData = sleepService
                                            .querySummary(s);
                                    for (SleepStateSummary st : statsData) {
                                        switch (SleepState.State.valueOf(st.state)) {
                                            case deep:
                                                deep = st.minutes == null ? 0
                                                        : st.minutes;
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sleep_duraction.setText(formatDuration(sleepDuration));
        if (sleepGoal == 0) {
            sleepGoal = 480;
        }
        // For example, 360 min against the 480 default gives 75; 90 deep minutes of 360 gives
        // deepPercent 25.
        sleep_duraction_progress.setProgress(sleepDuration * 100 / sleepGoal);
        deepPercent = sleepDuration != 0 ? deep * 100 / sleepDuration : 0;
        sleep_deep.setText(deepPercent + "%");
        sleep_deep_progress.setProgress(deepPercent);
        // The score is scaled by 10 and capped at 100, so a score of 7 shows as 70 on the ruler.
        int score_ = Math.round(effScore * 10);
        score_ = score_ > 100 ? 100 : score_;
        PlotGradientColorBarRuler ruler = (PlotGradientColorBarRuler) sView
                .findViewById(R.id.ruler);
        ruler.setProgress(score_);
        // The label shows the full gold count, but the progress is capped: 100 gold against 85
        // shows 100%, and 34 against 85 shows 40%.
        gold_num.setText("" + gold);//金币
        gold = gold > goldTarget ? goldTarget : gold;
        DoughnutProgressBar gold_progress = (DoughnutProgressBar) sView
                .findViewById(R.id.doughnutProgressBar);
        int percent = (int) (gold * 100 / goldTarget);
        gold_progress.setProgress(percent);

        String doc = formatCalorie(calories);
        TrackProgressBar trackBar = (TrackProgressBar) sView
                .findViewById(R.id.trackProgressBar);
        // The check is needed because getString needs the fragment to be attached to its activity.
        if (!isDetached()) {
            trackBar.setLabels(steps + "", mainActivity.getString(R.string.HomeCalLabel) + calories + " \u2248 " + doc);
        }
        // As with gold, the label keeps the raw step count and only the bar is capped: 6500 of
        // 10000 gives 65, and 12000 gives 100.
        steps = steps > stepGoal ? stepGoal : steps;
        if (stepGoal != 0) {
            if (resetTrackStart) {
                trackBar.setStartProgress(0);
                resetTrackStart = false;
            }
            trackBar.setProgress(steps * 100 / stepGoal);
        }
    }

    /**
     * Divides the calories by the size of one of four bands and keeps one decimal. For example,
     * 150 falls in the 103–159 band, 150/120 = 1.25, Math.round(12.5) = 13, giving "1.3" plus
     * calorieLabels[1]. The "1.2" default remains only for negative input.
     */
    private String formatCalorie(int calorie) {
        String calories = "1.2" + calorieLabels[0];
        if (calorie >= 0 && calorie < 103) {
            calories = Math.round(((double) calorie / 86) * 10) / 10f
                    + calorieLabels[0];
        } else if (calorie >= 103 && calorie < 160) {
            calories = Math.round(((double) calorie / 120) * 10) / 10f
                    + calorieLabels[1];
        } else if (calorie >= 160 && calorie < 363) {
            calories = Math.round(((double) calorie / 200) * 10) / 10f
                    + calorieLabels[2];
        } else if (calorie >= 363) {
            calories = Math.round(((double) calorie / 525) * 10) / 10f
                    + calorieLabels[3];
        }
        return calories;
    }

    /**
     * 开始进行连接
     */
    private void startConnecting() {

        // With Bluetooth off, only a tip is shown and no animation or timeout starts.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        boolean blueToothOpen = adapter.isEnabled();
        if (!blueToothOpen) {
            showTip(R.string.tips_4, R.string.tips_4_1);
            return;
        }

        // Without a saved band MAC, the icon switches to the add image and the method returns; a
        // RuntimeException here is printed and connecting goes on.
        try {
            BtDevManager bandManager = new BtDevManager(mainActivity, mainActivity.getDatabaseHelper());
            if (bandManager == null || bandManager.getMac() == null
                    || "".equals(bandManager.getMac())) {
                connectIcon.setImageResource(R.drawable.main_conn_add);
                connectAnimIcon.setVisibility(View.GONE);
                connectIcon.setVisibility(View.VISIBLE);
                showTip(R.string.tips_6, R.string.tips_6_1);
                return;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        LogUtil.log("operatingAnim==" + operatingAnim);

        // The null check makes repeated calls harmless while an attempt is animating: only the
        // first call starts the animation, posts the 20-second ConnectTimeoutRunnable and shows
        // the tips_8 toast.
        if (null == operatingAnim) {
            operatingAnim = AnimationUtils.loadAnimation(mainActivity,
                    R.anim.main_connect_anim);
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            if (null != operatingAnim) {
                connectAnimIcon.setVisibility(View.VISIBLE);
                connectIcon.setVisibility(View.GONE);
                connectAnimIcon.startAnimation(operatingAnim);
            }


            new Handler().postDelayed(new ConnectTimeoutRunnable(this), 20 * 1000);
            showTip(com.ixdevia.fitband.R.string.tips_8, com.ixdevia.fitband.R.string.tips_8_1);
        }

    }

    /**
     * 结束动画
     */
    final void stopConnectAnim() {
        // Always switches back to the static icon. The clearing and the tips_7 toast happen only
        // if an animation was running, and the toast only if the band is still not connected and
        // the view still exists.
        connectAnimIcon.setVisibility(View.GONE);
        connectIcon.setVisibility(View.VISIBLE);
        if (null != operatingAnim) {
            connectAnimIcon.clearAnimation();
            operatingAnim = null;
            if (ConnectionState.CONNECTED != connectManager.state) {
                if (!viewDestroyed) {
                    showTip(R.string.tips_7, R.string.tips_7_1);
                }
            }
        }
    }

    /**
     * Whole minutes: 45 gives "45'", and 135 gives "2h15'".
     */
    private String formatDuration(int min) {
        String duration = "";
        if (min < 60) {
            duration = min + "'";
        } else {
            duration = (min / 60) + "h" + (min % 60) + "'";
        }
        return duration;
    }

    final void updateDateText() {
        SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        timeView.setText(fullDateFormat.format(currentCalendar.getTime()));
    }

    @Override
    public void onClick(View v) {
        if (R.id.btn_homeAsUpIndicator == v.getId()) {
            // callbacks is null if the hosting activity is not a DataListener, because onAttach
            // swallows the cast failure.
            callbacks.onUpdate();
        } else if (R.id.btn_share == v.getId()) {
            if (shareBusy) {
                ToastUtil.show(getActivity(), getString(R.string.Tips_share_processing));
            } else {
                // The flag is set before the image is saved and shared, and only onResume clears
                // it again.
                shareBusy = true;
                //TODO 缺少检测是否存在SD卡
                ShareImageHelper helper = new ShareImageHelper();
                View contentView = v.getRootView();
                String imgPath = helper.saveShareImage(contentView);
                AppUtils.shareContent(getActivity(), imgPath, false, null);
            }
        } else if (R.id.layout_sleep == v.getId()) {
            // The detail screens open for currentCalendar, the selected day.
            SleepActivity.start(getActivity(), currentCalendar.getTime());
        } else if (R.id.layout_sport == v.getId()) {
            SportActivity.start(getActivity(), currentCalendar.getTime());
        } else if (R.id.layout_money == v.getId()) {
            MoneyActivity.start(getActivity(), currentCalendar.getTime());
        } else if (R.id.go_back == v.getId()) {
            // arrowScroll moves the pager one page back or forward.
            viewPager.arrowScroll(View.FOCUS_BACKWARD);
        } else if (R.id.go_ahead == v.getId()) {
            viewPager.arrowScroll(View.FOCUS_FORWARD);
        } else if (R.id.tv_main_time == v.getId()) {
            viewPager.setCurrentItem(getCurrentPage());
        } else if (R.id.main_conn_title == v.getId()) {
            if (BleUtils.isSupported(mainActivity)) {

                // When not connected, a missing MAC opens band management instead of connecting.
                // When connected or connecting, a tap sends event 17 and a forced sync, then posts
                // ReadyRunnable after 30 seconds; canSearch stays false until something resets it.
                if (!connecting && ConnectionState.CONNECTED != connectManager.state) {
                    try {
                        BtDevManager bandManager = new BtDevManager(mainActivity, mainActivity.getDatabaseHelper());
                        if (bandManager == null || bandManager.getMac() == null
                                || "".equals(bandManager.getMac())) {
                            BandManageActivity.launch(getActivity());
                            return;
                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    startConnecting();
                } else {
                    if (canSearch) {
                        canSearch = false;
                        MainActivity.sendEvent(mainActivity, 17, 0, null);
                        new SyncManager(mainActivity, mainActivity.getDatabaseHelper()).sync(true, false);
                        new Handler().postDelayed(new ReadyRunnable(this), 30 * 1000);
                    } else {
                        AppUtils.showTips(getActivity(), R.string.Tips_apply_proccessing_title, R.string.Tips_apply_proccessing_desc);
                    }
                }

            } else {
                connectIcon.setImageResource(R.drawable.main_conn_cut);
                connectAnimIcon.setVisibility(View.GONE);
                connectIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void destroyView() {
        // These receivers and downloadListener are registered in createView. Setting
        // viewDestroyed afterwards stops stopConnectAnim from showing tips.
        if (summaryReceiver != null) {
            getActivity().unregisterReceiver(summaryReceiver);
        }
        if (connectReceiver != null) {
            getActivity().unregisterReceiver(connectReceiver);
        }
        downloadListener.unregister(getActivity());
        viewDestroyed = true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A ClassCastException is ignored, leaving callbacks null.
            this.callbacks = (DataListener) activity;
        } catch (Exception e) {

        }
    }

    /**
     * connectReceiver gets the boolean in the "connect_state" extra under
     * UPDATE_CONNECT_STATE_ACTION.
     */
    public static void sendConnectStateBroadcast(Context context, boolean connected) {
        Intent intent = new Intent();
        intent.setAction(HomeFragment.UPDATE_CONNECT_STATE_ACTION);
        intent.putExtra("connect_state", connected);
        context.sendBroadcast(intent);
    }

    /**
     * Field initializers run when the fragment is constructed, so both receivers exist before
     * createView registers them.
     */
    private SafeReceiver connectReceiver = new MainReceiver(this);

    private SafeReceiver summaryReceiver = new SummaryReceiver(this);

    /**
     * Built with a reference to this fragment at construction time, like the receivers.
     */
    Handler handler = new UpgradeHandler(this);


}
