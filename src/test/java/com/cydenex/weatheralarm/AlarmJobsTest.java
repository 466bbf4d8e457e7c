/*
 * Tests the scheduling built on the "Data" entries: the boot broadcast, BootingService,
 * AlertService and the AlarmManager alarms they leave. store writes one complete entry and sets
 * "Pending" to its number. run starts a service once and returns the alarms scheduled so far.
 * pending reads which entry an alarm's PendingIntent carries. assertWeekly and after compare
 * trigger times with the device clock at the moment they run, so expected dates follow today's
 * weekday.
 */
package com.cydenex.weatheralarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmJobsTest {
    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences pref = app.getSharedPreferences("Data", Context.MODE_PRIVATE);

    void store(int i, boolean on, int hour, int min, String weekday, String apm, String time) {
        // Each call overwrites "Pending", so entries are stored in rising order and the last
        // number becomes the count.
        pref.edit().putInt("Pending", i).putBoolean("isCheck" + i, on).putInt("Hour" + i, hour).putInt("Min" + i, min)
                .putInt("Count" + i, 1).putString("Weekday" + i, weekday).putString("Apm" + i, apm).putString("Time" + i, time).commit();
    }

    List<ScheduledAlarm> run(Class<? extends Service> service) {
        Robolectric.buildService(service).create().startCommand(0, 1);
        // Returns every alarm the shadow AlarmManager holds after the run, including any left by
        // an earlier run in the same test.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    static int pending(ScheduledAlarm alarm) {
        // Reads the extra from the Intent kept in the PendingIntent; 0 means it was absent.
        return shadowOf(alarm.operation).getSavedIntent().getIntExtra("Pending", 0);
    }

    /** Asserts a weekly alarm on the given weekday at hour:min within the coming week. */
    static void assertWeekly(ScheduledAlarm alarm, int dow, int hour, int min) {
        Calendar at = Calendar.getInstance();
        // now is read before the calendar is moved to the trigger time.
        long now = at.getTimeInMillis();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(AlarmManager.INTERVAL_DAY * 7, alarm.interval);
        assertEquals(dow, at.get(Calendar.DAY_OF_WEEK));
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(min, at.get(Calendar.MINUTE));
        // A trigger up to one minute in the past still passes, so an alarm for the current minute
        // is accepted; the latest allowed trigger is exactly one week ahead.
        assertTrue(alarm.triggerAtTime > now - 60000 && alarm.triggerAtTime <= now + AlarmManager.INTERVAL_DAY * 7);
    }

    /** Seconds from hour:min, days after today, to the alarm's trigger. */
    static long after(ScheduledAlarm alarm, int days, int hour, int min) {
        Calendar at = Calendar.getInstance();
        // days is added before the time is set, so after(alarm, 1, 0, 0) measures from midnight at
        // the start of tomorrow.
        at.add(Calendar.DAY_OF_MONTH, days);
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, min);
        // The current milliseconds stay in at, so a trigger at hour:min:00.000 differs by less
        // than a second, and integer division turns that into 0.
        at.set(Calendar.SECOND, 0);
        return (alarm.triggerAtTime - at.getTimeInMillis()) / 1000;
    }

    @Test
    public void bootPostsNoticeAndStartsBootingService() {
        BootingReceiver receiver = new BootingReceiver();
        // A TIME_SET broadcast must neither start the service nor post a notification.
        receiver.onReceive(app, new Intent("android.intent.action.TIME_SET"));
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());

        // A broadcast sent through the application is delivered only when the main looper is
        // idled, so the checks come after idle.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(app.getMainLooper()).idle();
        assertEquals(BootingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The notice must use id 1, and its tap intent must open IntroActivity.
        Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals(IntroActivity.class.getName(), shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void bootingServiceRegistersOneWeeklyAlarmPerChosenDayAndOneRings() {
        store(1, true, 7, 30, "월", "오전", "7:30");
        store(2, true, 8, 0, "화", "오전", "8:00");
        // Entry 3 is switched off and must get no alarm.
        store(3, false, 9, 0, "수", "오전", "9:00");
        // Entry 4 has no weekday. It must get a single alarm that does not repeat, set for
        // midnight tomorrow, because today's 0:00 has always passed.
        store(4, true, 0, 0, "", "오전", "12:00");
        List<ScheduledAlarm> alarms = run(BootingService.class);
        // Three alarms are expected: one each for entries 1, 2 and 4.
        assertEquals(3, alarms.size());
        ScheduledAlarm tuesday = null;
        for (ScheduledAlarm alarm : alarms) {
            if (pending(alarm) == 1) assertWeekly(alarm, Calendar.MONDAY, 7, 30);
            else if (pending(alarm) == 2) assertWeekly(tuesday = alarm, Calendar.TUESDAY, 8, 0);
            else {
                assertEquals(4, pending(alarm));
                assertEquals(0, alarm.interval);
                assertEquals(0, after(alarm, 1, 0, 0));
            }
        }

        // Firing the Tuesday alarm sends its PendingIntent, which must start AlertActivity for
        // entry 2 and so show its 오전 8:00.
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(tuesday);
        AlertActivity alert = Robolectric.buildActivity(AlertActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("오전 8:00", ((TextView) alert.findViewById(R.id.alertText)).getText().toString());
    }

    @Test
    public void settingButtonRunsAlertServiceWhichOpensAlert() {
        store(1, true, 7, 30, "월", "오전", "7:30");
        store(2, true, 20, 0, "화", "오후", "8:00");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.testButton).performClick();
        Intent started = shadowOf(setting).getNextStartedService();
        assertEquals(AlertService.class.getName(), started.getComponent().getClassName());

        AlertService service = Robolectric.buildService(AlertService.class, started).create().startCommand(0, 1).get();
        // The service must stop itself after one start command.
        assertTrue(shadowOf(service).isStoppedBySelf());
        List<ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        // AlertService must leave both entries scheduled weekly, as BootingService does.
        assertEquals(2, alarms.size());
        for (ScheduledAlarm alarm : alarms) {
            if (pending(alarm) == 1) assertWeekly(alarm, Calendar.MONDAY, 7, 30);
            else assertWeekly(alarm, Calendar.TUESDAY, 20, 0);
        }

        AlertActivity alert = Robolectric.buildActivity(AlertActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The started alert must show entry 2's 오후 8:00, not entry 1's time.
        assertEquals("오후 8:00", ((TextView) alert.findViewById(R.id.alertText)).getText().toString());
        alert.findViewById(R.id.offButton).performClick();
        assertTrue(alert.isFinishing());
    }

    @Test
    public void nextDateCountsFromToday() {
        // This string is Sunday-first, matching Calendar.DAY_OF_WEEK minus 1, unlike
        // AlarmActivity's Monday-first string.
        String letters = "일월화수목금토";
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        store(1, true, 0, 0, "", "오전", "12:00");
        // Yesterday's weekday at noon is six days off, and tomorrow's weekday at noon is one day
        // off.
        store(2, true, 12, 0, "" + letters.charAt((today + 6) % 7), "오후", "12:00");
        store(3, true, 12, 0, "" + letters.charAt((today + 1) % 7), "오후", "12:00");
        // Today at 23:59 is expected today, zero days off.
        store(4, true, 23, 59, "" + letters.charAt(today), "오후", "11:59");
        // Each row is {days, hour, min} for after, indexed by entry number minus 1.
        int[][] expected = {{1, 0, 0}, {6, 12, 0}, {1, 12, 0}, {0, 23, 59}};
        List<ScheduledAlarm> alarms = run(BootingService.class);
        assertEquals(4, alarms.size());
        for (ScheduledAlarm alarm : alarms) {
            int[] e = expected[pending(alarm) - 1];
            assertEquals(0, after(alarm, e[0], e[1], e[2]));
        }

        // Today at 0:00 has always come: AlertService keeps the one-time alarm on tomorrow and
        // replaces entry 2's alarm with one a week on.
        store(2, true, 0, 0, "" + letters.charAt(today), "오전", "12:00");
        for (ScheduledAlarm alarm : run(AlertService.class)) {
            // Entries 3 and 4 are not checked again; entry 1 must stay on tomorrow and entry 2
            // must move to seven days ahead.
            if (pending(alarm) < 3) assertEquals(0, after(alarm, pending(alarm) == 1 ? 1 : 7, 0, 0));
        }
    }
}
