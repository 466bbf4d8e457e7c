/*
 * Each saved alarm is a numbered group of keys in the "Data" preferences, with suffixes from 1 up
 * to the count stored under "Pending". saveAlarm writes the next group and raises that count in
 * one edit, and showList reads groups 1 through the count back as text. After each save,
 * BootingService is started; the tests expect it to register one weekly alarm per chosen day.
 */
package com.cydenex.weatheralarm;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

/**
 * Tab 1. Saves the picked time and weekdays as the next entry of the "Data" preferences, lists
 * the stored entries and starts BootingService to register them with AlarmManager.
 */
public class AlarmActivity extends Activity {
    /**
     * Index k labels checks[k], so check1 is Monday and check7 Sunday; the tests expect checks[0]
     * and checks[4] to give "월금" and alarms on Monday and Friday.
     */
    static final String WEEK = "월화수목금토일";
    SharedPreferences pref;
    TimePicker timePicker;
    CheckBox[] checks = new CheckBox[7];
    TextView alarmList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);

        pref = getSharedPreferences("Data", MODE_PRIVATE);
        timePicker = findViewById(R.id.timePicker);
        alarmList = findViewById(R.id.alarmList);
        int[] ids = {R.id.check1, R.id.check2, R.id.check3, R.id.check4, R.id.check5, R.id.check6, R.id.check7};
        for(int k = 0; k < ids.length; k++){
            checks[k] = findViewById(ids[k]);
        }

        findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAlarm();
            }
        });
        showList();
    }

    void saveAlarm(){
        int hour = timePicker.getCurrentHour();
        int min = timePicker.getCurrentMinute();
        String weekday = "";
        for(int k = 0; k < checks.length; k++){
            // The string follows week order, not the order of the clicks; with no box checked it
            // stays empty.
            if(checks[k].isChecked()) weekday += WEEK.charAt(k);
        }

        // Numbering starts at 1 when "Pending" is absent, and entries are only appended.
        int i = pref.getInt("Pending", 0) + 1;
        // Time is a 12-hour label: hour 0 gives "12" with 오전, hour 21 gives "9" with 오후, and the
        // minute is zero-padded, so 7 and 5 give "7:05".
        pref.edit()
                .putBoolean("isCheck" + i, true)
                .putInt("Hour" + i, hour)
                .putInt("Min" + i, min)
                .putInt("Count" + i, 1)
                .putString("Weekday" + i, weekday)
                .putString("Apm" + i, hour < 12 ? "오전" : "오후")
                .putString("Time" + i, (hour % 12 == 0 ? 12 : hour % 12) + ":" + String.format("%02d", min))
                .putInt("Pending", i)
                .apply();
        Log.d("HaNeul", "saveAlarm " + i + " : " + hour + ":" + min + " " + weekday);

        // The service starts after the edit, and apply updates the in-memory preferences at once,
        // so the service can already read the new entry.
        startService(new Intent(this, BootingService.class));
        showList();
    }

    void showList(){
        StringBuffer buffer = new StringBuffer();
        // Every entry is listed, whether or not its isCheck flag is on, one line each, ending in a
        // newline.
        for(int i = 1; i <= pref.getInt("Pending", 0); i++){
            buffer.append(pref.getString("Apm" + i, "") + " " + pref.getString("Time" + i, "") + " " + pref.getString("Weekday" + i, "") + "\n");
        }
        alarmList.setText(buffer.toString());
    }
}
