/*
 * Inflates the coin summary layout and keeps references to the views DayPageView fills. The
 * constructor looks each view up once and gives the gain list its own GainListAdapter.
 * showEmptyState switches which empty-state hints are visible. DayPageView reads the fields
 * directly from the same package.
 */
package com.ixdevia.iwan2.module.money;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.app.activity.DatabaseActivity;

public class SummaryViewHolder {
	View root;
	LayoutInflater inflater;

	/**
	 * DayPageView writes the total to myAllMoney when the day has no earnings and to allMoney
	 * otherwise.
	 */
	TextView allMoney, myAllMoney;
	TextView todayMoney;
	RelativeLayout backLayout;
	ListLayout moneyList;
	TextView habitReward1, habitReward2;
	LinearLayout reward1Layout, reward2Layout;
	Button backButton;
	ImageView shopButton;
	TextView listTips;
	TextView bottomText;
	ScrollView scrollView;

	/**
	 * Seven boxes per habit: index 0 is the "7" view, followed by 1 to 6. DayPageView fills index
	 * i with day i of the week range, so the range's first day lands on the "7" box.
	 */
	public CheckBox[] habitACheckBoxes;
	public CheckBox[] habitBCheckBoxes;

	LinearLayout emptyLayout;
	private View emptyContainer;
	private View emptyText1;
	private View emptyText2;
	private View emptyText3;
	private View emptyText4;


	public SummaryViewHolder(DatabaseActivity activity, ViewGroup container) {

		inflater = activity.getLayoutInflater();
		// Inflated without a parent; DayPageView adds root to itself.
		root = inflater.inflate(R.layout.money_summary_view, null);

		todayMoney = (TextView) root.findViewById(R.id.textView_todaymoney);
		allMoney = (TextView) root.findViewById(R.id.textView_allmoney);
		myAllMoney = (TextView) root.findViewById(R.id.my_textView_allmoney);
		moneyList = (ListLayout) root.findViewById(R.id.list_moneys);
		// DayPageView later casts this adapter back to GainListAdapter.
		moneyList.setAdapter(new GainListAdapter(activity, activity.getDatabaseHelper()));
		reward1Layout = (LinearLayout) root.findViewById(R.id.layout_reward1);
		reward2Layout = (LinearLayout) root.findViewById(R.id.layout_reward2);
		backLayout = (RelativeLayout) root.findViewById(R.id.money_back);
		
		habitReward1 = (TextView) root.findViewById(R.id.habit_reward1);
		habitReward2 = (TextView) root.findViewById(R.id.habit_reward2);
		backButton = (Button) root.findViewById(R.id.btn_back);
		shopButton = (ImageView) root.findViewById(R.id.btn_shop);
		listTips = (TextView) root.findViewById(R.id.text_listtips);
		bottomText = (TextView) root.findViewById(R.id.text_bottom);
		scrollView = (ScrollView) root.findViewById(R.id.money_scroll);

		habitACheckBoxes = new CheckBox[] { (CheckBox) root.findViewById(R.id.checkBox_habitA7),
				(CheckBox) root.findViewById(R.id.checkBox_habitA1), (CheckBox) root.findViewById(R.id.checkBox_habitA2),
				(CheckBox) root.findViewById(R.id.checkBox_habitA3), (CheckBox) root.findViewById(R.id.checkBox_habitA4),
				(CheckBox) root.findViewById(R.id.checkBox_habitA5), (CheckBox) root.findViewById(R.id.checkBox_habitA6) };
		habitBCheckBoxes = new CheckBox[] { (CheckBox) root.findViewById(R.id.checkBox_habitB7),
				(CheckBox) root.findViewById(R.id.checkBox_habitB1), (CheckBox) root.findViewById(R.id.checkBox_habitB2),
				(CheckBox) root.findViewById(R.id.checkBox_habitB3), (CheckBox) root.findViewById(R.id.checkBox_habitB4),
				(CheckBox) root.findViewById(R.id.checkBox_habitB5), (CheckBox) root.findViewById(R.id.checkBox_habitB6) };
		
		emptyLayout = (LinearLayout) root.findViewById(R.id.money_empty_layout);
		emptyContainer = root.findViewById(R.id.layout_e1);
		emptyText1 = root.findViewById(R.id.textView_e1);
		emptyText2 = root.findViewById(R.id.textView_e2);
		emptyText3 = root.findViewById(R.id.textView_e3);
		emptyText4 = root.findViewById(R.id.textView_e4);
	}
	
	/**
	 * 显示空数据UI
	 * @param state 0 或 1, 分别显示不同的提示; 其他值只显示空数据布局
	 */
	public void showEmptyState(int state) {
		// The empty layout is made visible for every state and is never hidden here.
		emptyLayout.setVisibility(View.VISIBLE);
		switch (state) {
		// State 0, used when the network is connected: show the container and hints 3 and 4, hide
		// hints 1 and 2.
		case 0:
			emptyContainer.setVisibility(View.VISIBLE);
			emptyText1.setVisibility(View.INVISIBLE);
			emptyText2.setVisibility(View.INVISIBLE);
			emptyText3.setVisibility(View.VISIBLE);
			emptyText4.setVisibility(View.VISIBLE);
			break;
		// State 1, used offline, is the reverse; INVISIBLE keeps the hidden views' space in the
		// layout.
		case 1:
			emptyContainer.setVisibility(View.INVISIBLE);
			emptyText1.setVisibility(View.VISIBLE);
			emptyText2.setVisibility(View.VISIBLE);
			emptyText3.setVisibility(View.INVISIBLE);
			emptyText4.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}
	}

}
