/*
 * Builds the help screen's view tree: it inflates the main layout, creates four help pages in a
 * ViewPager and links them both ways with four radio buttons. Checking a button moves the pager to
 * that index through onCheckedChanged, and swiping checks the matching button through
 * HelpPageChangeListener. Two pages get styled text: on one, marked phrases are coloured; on
 * another, an icon replaces a '*' character. The public fields let HelpPageFragment attach the
 * back button and return the root view.
 */
package com.ixdevia.iwan2.module.help.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.app.widget.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HelpPagesView implements RadioGroup.OnCheckedChangeListener{
	
	public View rootView;

	public RadioButton[] radioButtons;
	public View backButton;
	public ViewPager viewPager;
	
	public HelpPagesView(Context context, LayoutInflater inflater){
		rootView = inflater.inflate(R.layout.help_fragment, null);
		
		RadioGroup radioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(this);
		
		// Array index i is the page index that button selects, so this order must match the order
		// in which pages are added below.
		radioButtons = new RadioButton[]{
				(RadioButton)rootView.findViewById(R.id.radioBtn_0),
				(RadioButton)rootView.findViewById(R.id.radioBtn_1),
				(RadioButton)rootView.findViewById(R.id.radioBtn_2),
				(RadioButton)rootView.findViewById(R.id.radioBtn_3),
			};
		
		// Pages are added in this order: help_page_4, help_page_0, help_page_1, help_page_2. Pager
		// index 0 therefore shows help_page_4.
		ArrayList<View> pages = new ArrayList<View>();
		
		View help4Page = inflater.inflate(R.layout.help_page_4, null);
		TextView text1 = (TextView)help4Page.findViewById(R.id.text1);
		{
			// 将 /#...#/ 标记的文字着色并去掉标记
			String text = context.getString(R.string.help_4_2);
			Pattern pattern = Pattern.compile("/#");
			Matcher matcher = pattern.matcher(text);
			ArrayList<int[]> startAndEnds = new ArrayList<int[]>();
			int start = 0;
			int end = 0;
			// For each "/#" found, the loop records the index of a "/#" and of a "#/", each
			// searched just past the previous hit. For "ab/#cd#/ef/#gh#/" the pairs are {2,6} and
			// {10,14}.
			while(matcher.find()){
				start++;
				start = text.indexOf("/#", start);
				end++;
				end = text.indexOf("#/", end);
				
				startAndEnds.add(new int[]{start,end});
			}
			// Removing all markers shifts each later phrase left by 4 characters per earlier
			// marked phrase. The end index also shifts by the phrase's own 2-character opening
			// marker.
			text = text.replaceAll("/#", "");
			text = text.replaceAll("#/", "");
			
			SpannableString ss = new SpannableString(text);
			for (int i = 0; i < startAndEnds.size(); i++) {
				int[] is = startAndEnds.get(i);
				ForegroundColorSpan coloredSpan = new ForegroundColorSpan(Color.rgb(162, 19, 215));
				// Continuing the example, pair 0 becomes span [2,4) and pair 1 becomes [10-4,
				// 14-2-4) = [6,8). This colours "cd" and "gh" in "abcdefgh".
				ss.setSpan(coloredSpan, is[0]-i*4, is[1]-2-i*4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			text1.setText(ss);
		}
		pages.add(help4Page);
		pages.add(inflater.inflate(R.layout.help_page_0, null));
		
		View help25Page = inflater.inflate(R.layout.help_page_1, null);
		TextView text25 = (TextView)help25Page.findViewById(R.id.text1);
		{
			String string = context.getString(R.string.help_2_5);
			SpannableString ss = new SpannableString(string);
			// The ImageSpan covers only the first '*' in the string and draws the main_connected
			// icon in its place. The string is expected to contain a '*'.
			ss.setSpan(new ImageSpan(context, R.drawable.main_connected), string.indexOf('*'), string.indexOf('*')+1,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			text25.setText(ss);
		}
		pages.add(help25Page);
		
		pages.add(inflater.inflate(R.layout.help_page_2, null));
		
		backButton = rootView.findViewById(R.id.btn_back);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(pages);  
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // A page change checks the matching radio button. That calls onCheckedChanged, which sets
        // the pager to the page it is already on.
        viewPager.setOnPageChangeListener(new HelpPageChangeListener(this));
        
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the checked button id back to its array index. For radioBtn_2 the pager moves to
		// index 2, the help_page_1 page.
		for (int i = 0; i < radioButtons.length; i++) {
			if(checkedId == radioButtons[i].getId()){
				viewPager.setCurrentItem(i);
			}
		}
	}
	
}
