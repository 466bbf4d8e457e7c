/*
 * Hosts three tabs showing AlarmActivity, WeatherActivity and SettingActivity, each with an image
 * indicator. The tab bar height is set from the screen height. tabColor paints every tab light and
 * the selected one darker, both at start and on each tab change.
 */
package com.cydenex.weatheralarm;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.TabHost;

public class MainActivity extends ActivityGroup {
    TabHost tabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        tabHost = findViewById(android.R.id.tabhost);
        // Tabs whose content is an activity need the ActivityGroup's local activity manager passed
        // to setup.
        tabHost.setup(getLocalActivityManager());

        tabHost.getTabWidget().setDividerDrawable(null);

        ImageView img1 = new ImageView(this);
        img1.setImageResource(R.drawable.selector_tab_alarm);
        ImageView img2 = new ImageView(this);
        img2.setImageResource(R.drawable.selector_tab_weather);
        ImageView img3 = new ImageView(this);
        img3.setImageResource(R.drawable.selector_tab_setting);

        TabHost.TabSpec spec1 = tabHost.newTabSpec("tab1").setIndicator(img1).setContent(new Intent(this, AlarmActivity.class));
        tabHost.addTab(spec1);

        TabHost.TabSpec spec2 = tabHost.newTabSpec("tab2").setIndicator(img2).setContent(new Intent(this, WeatherActivity.class));
        tabHost.addTab(spec2);

        TabHost.TabSpec spec3 = tabHost.newTabSpec("tab3").setIndicator(img3).setContent(new Intent(this, SettingActivity.class));
        tabHost.addTab(spec3);

        //탭 높이 지정(화면 높이 기준)
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        // Each tab is 15/180 of the screen height: 1920 px gives 1920 * 15 / 180 = 160 px.
        // Multiplying before dividing keeps integer division from losing the fraction.
        tabHost.getTabWidget().getChildTabViewAt(0).getLayoutParams().height = height*15/180;
        tabHost.getTabWidget().getChildTabViewAt(1).getLayoutParams().height = height*15/180;
        tabHost.getTabWidget().getChildTabViewAt(2).getLayoutParams().height = height*15/180;

        // The listener fires only on a change, so the first tab is coloured here.
        tabColor();
        tabHost.setOnTabChangedListener(listener);



    }

    TabHost.OnTabChangeListener listener = new TabHost.OnTabChangeListener() {
        @Override
        public void onTabChanged(String tabId) {
            tabColor();
        }
    };

    /**
     * Paints every tab view with the light colour, then overwrites the current tab's background,
     * so exactly one tab shows the highlight.
     */
    void tabColor(){
        for(int i =0; i<tabHost.getTabWidget().getChildCount(); i++){
            tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#EDF0F0"));
        }
        tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#91C7CE"));
    }


}
