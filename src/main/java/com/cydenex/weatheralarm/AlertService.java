/*
 * Reads the saved alarm entries from the "Data" preferences, registers them with AlarmManager and
 * then opens AlertActivity. Each entry i, from 1 to the stored "Pending" count, is read through
 * keys ending in i. An enabled entry gets one weekly repeating alarm per weekday found in its
 * "Weekday" string. An enabled entry with no weekdays but a stored "Apm" or "Time" value gets a
 * single alarm instead. onStartCommand runs setAlarm to completion and then stops the service.
 */
package com.cydenex.weatheralarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;

public class AlertService extends Service {
    /**
     * Holds the "Data" preferences and is set again on each setAlarm call.
     */
    SharedPreferences pref;
    /**
     * Number of stored entries; entries are numbered 1 through this value in the preference keys.
     */
    int PENDING_NUM;
    /**
     * Weekday string of the entry being scheduled; it is only read inside setAlarm.
     */
    String a_week;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started with startService, so binding is not supported.
        return null;
    }

    /**
     * The service stops once setAlarm has run, so START_STICKY never recreates it and no restart
     * opens AlertActivity. The intent is never read.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("HaNeul", "AlertService");
        setAlarm();
        stopSelf();


        return START_STICKY;
    }

    /**
     * Computes the next trigger time for each selected weekday of every enabled entry and
     * registers the alarms. One Calendar is reused and reset to the current time after each alarm.
     * Each run recomputes the same request codes, so alarms registered earlier under those codes
     * are replaced rather than added twice.
     */
    void setAlarm(){
        //AlarmManager 객체 생성
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Log.e("HaNeul", "inside setAlarm");
        Calendar calendar = Calendar.getInstance();
        // Calendar numbers the days from SUNDAY = 1 to SATURDAY = 7, and the day offsets below
        // rely on this.
        int today_dow = calendar.get(Calendar.DAY_OF_WEEK);

        Log.e("HaNeul", "today_dayOfWeek" + today_dow);

        Intent in = new Intent(this, AlertActivity.class);
        // Needed because startActivity at the end is called from a Service context, not from an
        // Activity.
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        pref = getSharedPreferences("Data", MODE_PRIVATE);
        // With no "Pending" key the loop is skipped and no alarm is set, but AlertActivity is
        // still started, with no extra.
        PENDING_NUM = pref.getInt("Pending", 0);

        for (int i = 1; i <= PENDING_NUM; i++) {
            // As in BootingService: AlertActivity receives this entry's number i under "Pending".
            in.putExtra("Pending", i);

            // Only enabled entries ("isCheck" true) are scheduled. The default of false skips
            // entries that have no stored flag.
            if (pref.getBoolean("isCheck"+ i, false)) {
                int a_hour = pref.getInt("Hour" + i, 0);
                int a_min = pref.getInt("Min" + i, 0);
                // Base for this entry's request codes; it is only incremented locally and never
                // written back.
                int count = pref.getInt("Count" + i, 0);
                a_week = pref.getString("Weekday" + i, "");
                Log.d("HaNeul", "getSharedPreference : " + a_hour + ":" + a_min);

                boolean[] a_weekday = new boolean[7];

                // Indexes 0 to 6 stand for Monday to Sunday, as the switch below maps them;
                // contains() makes the order or repetition of characters in the string irrelevant.
                if (a_week.contains("월")) a_weekday[0] = true;
                if (a_week.contains("화")) a_weekday[1] = true;
                if (a_week.contains("수")) a_weekday[2] = true;
                if (a_week.contains("목")) a_weekday[3] = true;
                if (a_week.contains("금")) a_weekday[4] = true;
                if (a_week.contains("토")) a_weekday[5] = true;
                if (a_week.contains("일")) a_weekday[6] = true;

                for (int k = 0; k < a_weekday.length; k++) {
                    if (a_weekday[k]) {
                        int selected_dow=0;
                        Log.e(""+(count * 10000 + i), "Pending....dow");
                        // The request code keeps each alarm distinct because count grows after
                        // every registered weekday: entry 3 with Count 0 and two weekdays gets
                        // codes 3 and 10003. FLAG_UPDATE_CURRENT refreshes the extras of an
                        // existing PendingIntent that has the same code.
                        PendingIntent pendingIntent = PendingIntent.getActivity(this, (count * 10000 + i), in, PendingIntent.FLAG_UPDATE_CURRENT);

                        switch (k) {
                            case 0:
                                selected_dow = Calendar.MONDAY;
                                break;
                            case 1:
                                selected_dow = Calendar.TUESDAY;
                                break;
                            case 2:
                                selected_dow = Calendar.WEDNESDAY;
                                break;
                            case 3:
                                selected_dow = Calendar.THURSDAY;
                                break;
                            case 4:
                                selected_dow = Calendar.FRIDAY;
                                break;
                            case 5:
                                selected_dow = Calendar.SATURDAY;
                                break;
                            case 6:
                                selected_dow = Calendar.SUNDAY;
                                break;
                        }

                        int addDay;
                        // Days until the selected weekday, wrapping past Saturday. With today
                        // Wednesday (4), Monday (2) gives 7 - 4 + 2 = 5 and Friday (6) gives 6 - 4
                        // = 2.
                        if (selected_dow < today_dow)
                            addDay = 7 - today_dow + selected_dow;
                        else if (selected_dow > today_dow)
                            addDay = selected_dow - today_dow;
                        else {
                            // On the same weekday, if the current time has reached the alarm's
                            // hour and minute, the first ring is next week; the alarm's own minute
                            // counts as reached. Otherwise it rings today.
                            if (calendar.get(Calendar.HOUR_OF_DAY) > a_hour || (calendar.get(Calendar.HOUR_OF_DAY) == a_hour && calendar.get(Calendar.MINUTE) >= a_min))
                                addDay = 7;
                            else
                                addDay = 0;
                        }

                        // The day is moved first and the time of day is set afterwards;
                        // milliseconds keep their current value.
                        calendar.add(Calendar.DAY_OF_MONTH, addDay);
                        calendar.set(Calendar.HOUR_OF_DAY, a_hour);
                        calendar.set(Calendar.MINUTE, a_min);
                        calendar.set(Calendar.SECOND, 0);

                        Log.e("반복알람 설정:", addDay + "일 후 알람");
                        Log.e("반복알람 설정 시간 : ", calendar.getTime().toString());

                        //반복알람 설정
                        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, pendingIntent);
                        // count only feeds the request code of this entry's next weekday.
                        count++;
                        // Resets to now so the next weekday is counted from today, not from the
                        // date just shifted.
                        calendar.setTime(new Date());
                    }
                }

                //반복 알람이 아니면서 시간이 설정되어있는 경우 (=한번만 알람을 가지는 경우)
                if (a_week.equals("") && (!pref.getString("Apm"+i, "").equals("") || !pref.getString("Time"+i,"").equals("") || !a_week.equals(""))) {
                    // Reached only for entries with an empty weekday string and a non-empty "Apm"
                    // or "Time" value; the entry number alone is the request code.
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, i, in, PendingIntent.FLAG_UPDATE_CURRENT);

                    Log.d("HaNeul","SetNormalAlarm");

                    // The one-shot alarm uses today's date with the stored hour and minute, or
                    // tomorrow's once that time has passed.
                    calendar.set(Calendar.HOUR_OF_DAY, a_hour);
                    calendar.set(Calendar.MINUTE, a_min);
                    calendar.set(Calendar.SECOND, 0);
                    // For example, at 21:00 with a stored 7:30, today's 7:30 has passed, so the
                    // alarm moves to 7:30 tomorrow.
                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) calendar.add(Calendar.DAY_OF_MONTH, 1);

                    Log.d("HaNeul", a_hour + ":" + a_min);

                    // Fires once; no repeat interval is given.
                    alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    calendar.setTime(new Date());
                }
            }
        }
        // Runs after the loop, so the intent carries the last entry's number (the "Pending" count)
        // as its extra, or no extra when the count is 0.
        startActivity(in);
    }
}
