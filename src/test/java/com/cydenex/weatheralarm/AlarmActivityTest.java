/*
 * Drives AlarmActivity through its real layout. It saves 7:05 with checks 0 and 4, checks every
 * key written for entry 1 and the listed line, then runs the BootingService intent that the save
 * started and expects two weekly alarms. A second save with no day checked must become entry 2 and
 * add its line below the first.
 */
package com.cydenex.weatheralarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmActivityTest {

    @Test
    public void savedAlarmsAreStoredListedAndRegistered() {
        AlarmActivity activity = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        activity.timePicker.setCurrentHour(7);
        activity.timePicker.setCurrentMinute(5);
        activity.checks[0].setChecked(true);
        activity.checks[4].setChecked(true);
        activity.findViewById(R.id.saveButton).performClick();

        SharedPreferences pref = activity.getSharedPreferences("Data", Context.MODE_PRIVATE);
        // Robolectric gives each test fresh preferences, so the first save becomes entry 1.
        assertEquals(1, pref.getInt("Pending", 0));
        assertTrue(pref.getBoolean("isCheck1", false));
        assertEquals(7, pref.getInt("Hour1", -1));
        assertEquals(5, pref.getInt("Min1", -1));
        assertEquals(1, pref.getInt("Count1", -1));
        assertEquals("월금", pref.getString("Weekday1", null));
        assertEquals("오전", pref.getString("Apm1", null));
        assertEquals("7:05", pref.getString("Time1", null));
        assertEquals("오전 7:05 월금\n", activity.alarmList.getText().toString());

        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(BootingService.class.getName(), started.getComponent().getClassName());
        // A started service is only recorded, not run, so the test builds it from that intent and
        // delivers one start command itself.
        Robolectric.buildService(BootingService.class, started).create().startCommand(0, 1);
        List<ScheduledAlarm> alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(2, alarms.size());
        for (ScheduledAlarm alarm : alarms) {
            // The alarm with request code 10001 must be the Monday one and the other the Friday
            // one; both repeat weekly at 7:05.
            AlarmJobsTest.assertWeekly(alarm, shadowOf(alarm.operation).getRequestCode() == 10001 ? Calendar.MONDAY : Calendar.FRIDAY, 7, 5);
        }

        activity.checks[0].setChecked(false);
        activity.checks[4].setChecked(false);
        // 21:30 tests the afternoon branch: 21 % 12 gives 9, with the label 오후.
        activity.timePicker.setCurrentHour(21);
        activity.timePicker.setCurrentMinute(30);
        activity.findViewById(R.id.saveButton).performClick();
        assertEquals(2, pref.getInt("Pending", 0));
        assertEquals("", pref.getString("Weekday2", null));
        assertEquals("오후", pref.getString("Apm2", null));
        assertEquals("9:30", pref.getString("Time2", null));
        // An empty weekday still leaves the separating space before the newline.
        assertEquals("오전 7:05 월금\n오후 9:30 \n", activity.alarmList.getText().toString());
    }
}
