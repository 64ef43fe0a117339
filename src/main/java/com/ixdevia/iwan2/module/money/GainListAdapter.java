/*
 * Supplies one timeline row per Gain for ListLayout. addGains appends entries and notifies
 * observers. getView inflates a fresh row each call and colors the coin badge and the connecting
 * line segments by type code, with the segment below a row taking the next gain's color. Event
 * text comes from a GainEvent looked up by code, chosen by locale, with an optional argument
 * substituted.
 */
package com.ixdevia.iwan2.module.money;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.Gain;
import com.ixdevia.iwan2.common.db.entity.GainEvent;

import dolphin.tools.util.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GainListAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	/**
	 * Starts empty and only grows through addGains.
	 */
	private List<Gain> gains;

	private DatabaseHelper dbHelper;

	public GainListAdapter(Context context, DatabaseHelper dbHelper) {
		this.context = context;

		inflater = LayoutInflater.from(context);
		gains = new ArrayList<Gain>();
		this.dbHelper = dbHelper;
	}

	@Override
	public int getCount() {
		return gains.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for an empty list; otherwise a position out of range throws from List.get.
		return gains.size() > 0 ? gains.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Gain gain = gains.get(position);
		LogUtil.log("Gain=" + JSON.toJSONString(gain));

		// Always a new row: the passed view is overwritten, and ListLayout passes null in any
		// case.
		convertView = inflater.inflate(R.layout.money_summary_view_listitem, null);

		GainItemHolder holder = new GainItemHolder();
		holder.topLine = convertView.findViewById(R.id.vertical_line1);
		holder.bottomLine = convertView.findViewById(R.id.vertical_line2);
		holder.timeText = (TextView) convertView.findViewById(R.id.textView_1);
		holder.eventText = (TextView) convertView.findViewById(R.id.textView_2);
		holder.coinText = (TextView) convertView.findViewById(R.id.textView_coin);
		holder.divider = convertView.findViewById(R.id.divider);

		holder.timeText.setText(gain.getTime());
		holder.eventText.setText(getEventMessage(gain.getEventCode()));
		holder.coinText.setText(gain.getCount() + "");

		// Defaults for codes other than 01 to 04: gray stroke and color 0.
		int resId = R.drawable.money_shape_round_stroke_gray;
		int colorResId = R.color.money_summary_color_0;

		if ("01".equals(gain.getTypeCode())) {
			resId = R.drawable.money_shape_round_stroke_green;
			colorResId = R.color.money_summary_color_2;
		} else if ("02".equals(gain.getTypeCode())) {
			resId = R.drawable.money_shape_round_stroke_pink;
			colorResId = R.color.money_summary_color_1;
		} else if ("03".equals(gain.getTypeCode())) {
			resId = R.drawable.money_shape_round_stroke_blue;
			colorResId = R.color.money_summary_color_3;
		} else if ("04".equals(gain.getTypeCode())) {
			resId = R.drawable.money_shape_round_stroke_gold;
			colorResId = R.color.money_summary_color_4;
		}

		holder.coinText.setBackgroundResource(resId);
		holder.coinText.setTextColor(context.getResources().getColor(colorResId));

		// The first row has no segment above; later rows color it with their own type.
		if (position == 0) {
			holder.topLine.setVisibility(View.GONE);
		} else {
			holder.topLine.setBackgroundResource(colorResId);
		}

		// The last row drops the segment below and the divider; otherwise the segment below uses
		// the next gain's color, falling back to this row's color when the next code is not 01 to
		// 04.
		if (position == gains.size() - 1) {
			holder.bottomLine.setVisibility(View.GONE);
			holder.divider.setVisibility(View.GONE);
		} else {
			Gain nextGain = gains.get(position + 1);
			int sideResId = colorResId;

			if ("01".equals(nextGain.getTypeCode())) {
				sideResId = R.color.money_summary_color_2;
			} else if ("02".equals(nextGain.getTypeCode())) {
				sideResId = R.color.money_summary_color_1;
			} else if ("03".equals(nextGain.getTypeCode())) {
				sideResId = R.color.money_summary_color_3;
			} else if ("04".equals(nextGain.getTypeCode())) {
				sideResId = R.color.money_summary_color_4;
			}

			holder.bottomLine.setBackgroundResource(sideResId);
		}

		return convertView;
	}

	public void addGains(List<Gain> newGains) {
		gains.addAll(newGains);
		notifyDataSetChanged();
	}

	public String getEventMessage(final String eventCode) {
		try {
			String regex = ":";
			// Splits "code:arg". With several colons only the first counts: "A:b:c" becomes
			// "A;b:c" and splits on ";" into "A" and "b:c". A trailing colon as in "A:" gives just
			// "A", since split drops trailing empty strings.
			String codeAndArg[] = eventCode.split(regex);
			if (codeAndArg.length > 2) {
				codeAndArg = eventCode.replaceFirst(regex, ";").split(";");
			}
			List<GainEvent> events = dbHelper.getGainEventDao().queryForEq("code", codeAndArg[0]);
			if (events != null && events.size() > 0) {
				String msg;
				// 获取当前应用的语言环境
				Locale lc = context.getResources().getConfiguration().locale;
				// Uses exact Locale equality, so only these four locales pick the Chinese text.
				if (Locale.CHINA.equals(lc) || Locale.CHINESE.equals(lc) || Locale.SIMPLIFIED_CHINESE.equals(lc) || Locale.TRADITIONAL_CHINESE.equals(lc)) {
					// 中文语言环境使用中文信息
					msg = events.get(0).getCnMsg();
				} else {
					msg = events.get(0).getEnMsg();
				}

				if (codeAndArg.length == 1) {
					return msg;
				} else {
					// Fills the "S%" placeholder with the argument; for example message "Walked S%
					// steps" with code "X:500" gives "Walked 500 steps".
					return msg.replace("S%", codeAndArg[1]);
				}

			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// No matching event or a database error yields an empty string.
		return "";
	}
}
