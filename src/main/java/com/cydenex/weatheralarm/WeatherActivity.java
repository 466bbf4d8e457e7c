/*
 * MyLocation does its lookup in its constructor, so its buffer and the static currentCode are
 * already filled by the time the label is set.
 */
package com.cydenex.weatheralarm;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Tab 2. Locates the phone with MyLocation, shows what it found and toasts its message.
 */
public class WeatherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);

        MyLocation myLocation = new MyLocation(this);
        TextView locationText = findViewById(R.id.locationText);
        // A null code prints nothing after the newline.
        locationText.setText(myLocation.buffer + "\n" + (MyLocation.currentCode == null ? "" : MyLocation.currentCode));
        myLocation.checkLocation();
    }
}
