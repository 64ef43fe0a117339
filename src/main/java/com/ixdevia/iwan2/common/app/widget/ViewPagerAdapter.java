/*
 * Feeds a ViewPager a fixed list of prebuilt views: instantiateItem adds the view at a position
 * and returns it as the page key, and destroyItem removes it again.
 */
package com.ixdevia.iwan2.common.app.widget;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {

    private ArrayList<View> views;
    
    public ViewPagerAdapter(ArrayList<View> views) {
        this.views = views;
    }
    
    @Override
    public int getCount() {
        return views.size();
    }
 
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Because the key is the view itself, an identity check pairs each page with its view.
        return view==object;
    }
 
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }
 
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = views.get(position);
        ((ViewPager) container).addView(v);
        return v;
    }    
}
