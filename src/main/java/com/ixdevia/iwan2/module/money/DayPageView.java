/*
 * Builds one day's page of the coin summary entirely in its constructor. It loads the day's stats,
 * then fills the header, totals and gain list through a SummaryViewHolder. It marks two weekly
 * habit rows from the week data source shared by the pager. Database errors are printed and the
 * page is still shown with whatever loaded. recycle() drops only the stats, while release() drops
 * every reference the page holds; the pager adapter and the fragment call these as pages are
 * removed or the fragment view is destroyed.
 */
package com.ixdevia.iwan2.module.money;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.app.activity.DatabaseActivity;
import com.ixdevia.iwan2.common.db.entity.Day;
import com.ixdevia.iwan2.common.db.entity.Gain;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.server.DayManager;
import com.ixdevia.iwan2.common.server.OtherManager;
import com.ixdevia.iwan2.common.server.UserManager;
import com.ixdevia.iwan2.module.web.WebActivity;
import com.ixdevia.iwan2.util.DateUtil;

import dolphin.tools.util.NetworkUtil;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DayPageView extends LinearLayout implements View.OnClickListener {

    private DayCoinStats dayStats;

    private DatabaseActivity activity;
    LayoutInflater inflater;

    SummaryViewHolder holder;
    /**
     * Set during construction; it stays null without a current user or after a database error, and
     * the shop link then carries an empty username.
     */
    private User user = null;

    public DayPageView(DatabaseActivity activity, Date date, MoneyDataSource dataSource) {
        super(activity);
        this.activity = activity;
        dayStats = new DayCoinStats(activity, activity.getDatabaseHelper(), date);
        try {
            // A failed load leaves a zero earned total, no gains and the default cap, so the page
            // then shows its empty state.
            dayStats.load();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        inflater = activity.getLayoutInflater();
        int habitACount = 0;
        int habitBCount = 0;
        dayStats.countLowTypeGains();

        holder = new SummaryViewHolder(activity, this);

        holder.backButton.setOnClickListener(this);
        holder.backButton.setText(dayStats.getDateText());
        holder.shopButton.setOnClickListener(this);

        // Total comes from the stored current-gain value, falling back to "0", padded with a space
        // on each side.
        String gainText = " " + getCurGains() + " ";
        // Nothing earned this day: show the empty hint (state 0 when online, 1 when offline), hide
        // the scrolling content and put the total in the alternate text view.
        if (dayStats.getDayBonus() == 0) {
            if (NetworkUtil.isConnected(getContext())) {
                holder.showEmptyState(0);
            } else {
                holder.showEmptyState(1);
            }
            holder.backLayout.setBackgroundColor(Color.WHITE);
            holder.scrollView.setVisibility(View.GONE);
            holder.myAllMoney.setText(gainText);
        } else {
            holder.allMoney.setText(gainText);
        }
        holder.todayMoney.setText(dayStats.getDayBonus() + "");
        holder.bottomText.setText(dataSource.getRangeText());
        // Fills two %d slots placed between localized fragments: coins earned this day, then coins
        // still available under the cap.
        holder.listTips.setText(String.format(activity.getString(R.string.CoinGeted) + "%d"
                + activity.getString(R.string.CoinGetedMin) + "%d" + activity.getString(R.string.coingetEnd),
                dayStats.getDayBonus(), dayStats.getRemainingCoins()));

        List<Gain> gains = dayStats.getGains();
        if (null != gains) {
            ((GainListAdapter) holder.moneyList.getAdapter()).addGains(gains);
            holder.moneyList.fillViews();
        }

        Calendar today = Calendar.getInstance();
        Calendar dateCal = Calendar.getInstance();
        // Only today is truncated to midnight, so each day of the range is compared with the start
        // of today.
        DateUtil.clearTime(today);

        // 标记本周每天是否达成习惯, 今天之后的日期显示为灰色
        try {
            user = new UserManager(activity, activity.getDatabaseHelper()).getCurrentUser();
            DayManager dayManager = new DayManager(activity, activity.getDatabaseHelper());
            if (null != user) {
                dateCal.setTime(dataSource.range[0]);
                // Walks from range[0] to range[1] inclusive, one day per step; i indexes the
                // seven-element checkbox arrays, so the range must not span more than seven days.
                for (int i = 0; dateCal.getTimeInMillis() <= dataSource.range[1].getTime(); i++) {
                    Date date2 = dateCal.getTime();
                    Day day = dayManager.findDay(user, date2);

                    // For each habit: a met day is checked and counted, an unmet day up to today
                    // is unchecked, and a later day gets a gray oval instead of a check state.
                    if (dataSource.hasEnoughSteps(day)) {
                        holder.habitACheckBoxes[i].setChecked(true);
                        habitACount++;
                    } else if (date2.compareTo(today.getTime()) <= 0) {
                        holder.habitACheckBoxes[i].setChecked(false);
                    } else {
                        holder.habitACheckBoxes[i].setBackgroundResource(R.drawable.shape_oval_gray);
                    }
                    if (dataSource.hasGainEvent(day)) {
                        holder.habitBCheckBoxes[i].setChecked(true);
                        habitBCount++;
                    } else if (date2.compareTo(today.getTime()) <= 0) {
                        holder.habitBCheckBoxes[i].setChecked(false);
                    } else {
                        holder.habitBCheckBoxes[i].setBackgroundResource(R.drawable.shape_oval_gray);
                    }
                    dateCal.add(Calendar.DAY_OF_MONTH, 1);
                }

                int bgColor = Color.rgb(239, 178, 15);
                // Five or more qualifying days in the week turn the matching reward badge gold.
                if (habitACount >= 5) {
                    holder.habitReward1.setBackgroundResource(R.drawable.money_shape_round_stroke_gold);
                    holder.habitReward1.setTextColor(bgColor);
                }
                if (habitBCount >= 5) {
                    holder.habitReward2.setBackgroundResource(R.drawable.money_shape_round_stroke_gold);
                    holder.habitReward2.setTextColor(bgColor);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // notifyAll must hold the root view's monitor, hence the block; it wakes any thread
        // waiting on that object.
        synchronized (holder.root) {
            holder.root.notifyAll();
        }
        addView(holder.root);
    }

    String getCurGains() {
        try {
            Other other = new OtherManager(activity, activity.getDatabaseHelper()).findOther(null, Other.Type.currentGain);
            if (null != other) {
                return other.getValue();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return "0"; // 获取失败了
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            activity.simulateBackPress();
        } else if (v.getId() == R.id.btn_shop) {

            // Shop page path with the user's id as the username query value; it is passed through
            // WebActivity.buildUrl before being opened.
            String url = "/fitbands/gift.html?username="
                    + ((null != user) ? user.getId() : "");
            url = WebActivity.buildUrl(activity, url);

            WebActivity.start(activity, url);
        }
    }

    public void recycle() {
        // Drops only the stats; the inflated views stay attached.
        dayStats = null;
    }

    /**
     * Called for each reachable page when the fragment view is destroyed.
     */
    public void release() {
        dayStats = null;
        holder = null;
        activity = null;
        inflater = null;
        this.destroyDrawingCache();
    }
}
