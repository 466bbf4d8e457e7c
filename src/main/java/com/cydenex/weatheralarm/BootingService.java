/*
 * Re-registers the saved alarms after boot, following the same steps as AlertService's setAlarm
 * but without opening AlertActivity afterwards. Entries 1 to the stored "Pending" count are read
 * from the "Data" preferences through keys ending in the entry number. The weekday string of each
 * enabled entry decides between weekly repeating alarms and a single alarm. One Calendar is
 * shifted for each alarm and reset to the current time afterwards, so the order of these steps
 * matters.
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

/**
 * Started service run after boot. It registers a weekly repeating alarm for each weekday of every
 * enabled entry, or a single alarm for entries without weekdays.
 */
public class BootingService extends Service {
    /**
     * "Data" preferences, set again on each setAlarm call.
     */
    SharedPreferences pref;
    /**
     * Entry count; entries use key endings 1 through this value.
     */
    int PENDING_NUM;
    String a_week;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("HaNeul","BootingService");
        setAlarm();
        // The alarms are registered, so the service stops and START_STICKY has nothing to restart.
        stopSelf();

        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    void setAlarm(){
        //AlarmManager 객체 생성
        AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
        Log.e("HaNeul", "inside setAlarm");

        // No new-task flag is added because this intent is only wrapped in PendingIntents. The
        // same Intent object is reused for every entry, with its "Pending" extra overwritten.
        Intent in = new Intent(this, AlertActivity.class);

        Calendar calendar = Calendar.getInstance();
        // Calendar numbers the days 1 = Sunday through 7 = Saturday.
        int today_dow = calendar.get(Calendar.DAY_OF_WEEK);

        pref = getSharedPreferences("Data", MODE_PRIVATE);
        // Without a stored count the loop does not run and no alarm is set.
        PENDING_NUM = pref.getInt("Pending", 0);
        Log.e("HaNeul", "P num " + PENDING_NUM);

        for (int i = 1; i <= PENDING_NUM; i++) {

            in.putExtra("Pending", i);

            if (pref.getBoolean("isCheck"+i, false)) {//체크 되어 있으면 (= 설정된 알람이 활성화 되어있다면)
                int a_hour = pref.getInt("Hour" + i, 0);
                int a_min = pref.getInt("Min" + i, 0);
                // Starting multiplier for request codes; it is incremented only locally, so each
                // run produces the same codes again.
                int count = pref.getInt("Count" + i, 0);
                a_week = pref.getString("Weekday" + i, "");
                Log.e("HaNeul", a_hour + ":" + a_min);

                boolean[] a_weekday = new boolean[7];

                // Indexes 0 to 6 follow the switch below, Monday to Sunday; the characters may
                // appear in any order.
                if (a_week.contains("월")) a_weekday[0] = true;
                if (a_week.contains("화")) a_weekday[1] = true;
                if (a_week.contains("수")) a_weekday[2] = true;
                if (a_week.contains("목")) a_weekday[3] = true;
                if (a_week.contains("금")) a_weekday[4] = true;
                if (a_week.contains("토")) a_weekday[5] = true;
                if (a_week.contains("일")) a_weekday[6] = true;

                for (int k = 0; k < a_weekday.length; k++) {
                    if (a_weekday[k]) {
                        int selected_dow = 0;
                        // Request code example: entry 2 with Count 1, set for Tuesday and
                        // Thursday, gets codes 10002 and 20002.
                        Log.e("" + (count * 10000 + i), "Pending....dow");
                        /* 동일한 시간에 2개 이상의 알람이 설정되어 있는 경우를 위해 PendingIntent의 requestCode를 설정해 줍니다.*/
                        PendingIntent pendingIntent = PendingIntent.getActivity(this, (count * 10000 + i), in, PendingIntent.FLAG_UPDATE_CURRENT);

                        switch (k) {
                            case 0://월
                                selected_dow = Calendar.MONDAY;
                                break;
                            case 1://화
                                selected_dow = Calendar.TUESDAY;
                                break;
                            case 2://수
                                selected_dow = Calendar.WEDNESDAY;
                                break;
                            case 3://목
                                selected_dow = Calendar.THURSDAY;
                                break;
                            case 4://금
                                selected_dow = Calendar.FRIDAY;
                                break;
                            case 5://토
                                selected_dow = Calendar.SATURDAY;
                                break;
                            case 6://일
                                selected_dow = Calendar.SUNDAY;
                                break;
                        }

                        int addDay;
                        // Days ahead to the chosen weekday. With today Saturday (7), Sunday (1)
                        // gives 7 - 7 + 1 = 1; with today Monday (2), Thursday (5) gives 5 - 2 =
                        // 3.
                        if (selected_dow < today_dow)
                            addDay = 7 - today_dow + selected_dow;
                        else if (selected_dow > today_dow)
                            addDay = selected_dow - today_dow;
                        else {
                            // On the same weekday, only a later hour, or a later minute in the
                            // same hour, pushes the first ring to next week; during the alarm's
                            // own minute addDay stays 0.
                            if (calendar.get(Calendar.HOUR_OF_DAY) > a_hour || (calendar.get(Calendar.HOUR_OF_DAY) == a_hour && calendar.get(Calendar.MINUTE) > a_min))
                                addDay = 7;
                            else
                                addDay = 0;
                        }

                        // Days are added before the time of day is overwritten; milliseconds are
                        // left as they were.
                        calendar.add(Calendar.DAY_OF_MONTH, addDay);
                        calendar.set(Calendar.HOUR_OF_DAY, a_hour);
                        calendar.set(Calendar.MINUTE, a_min);
                        calendar.set(Calendar.SECOND, 0);

                        Log.e("반복알람 설정:", addDay + "일 후 알람");
                        Log.e("반복알람 설정 시간 : ", calendar.getTime().toString());

                        //반복알람 설정
                        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, pendingIntent);
                        // Only changes the request code for this entry's next weekday.
                        count++;
                        // Back to now, so the next weekday's offset starts from today.
                        calendar.setTime(new Date());
                    }
                }

                //일반알람
                if (a_week.equals("") && (!pref.getString("Apm"+i, "").equals("") || !pref.getString("Time"+i,"").equals("")|| !a_week.equals(""))) {
                    // Reached only when the weekday string is empty and "Apm" or "Time" holds a
                    // value; the entry number alone is the request code.
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, i, in, PendingIntent.FLAG_UPDATE_CURRENT);

                    Log.d("HaNeul","SetNormalAlarm");

                    //알람 시간 저장
                    calendar.set(Calendar.HOUR_OF_DAY, a_hour);
                    calendar.set(Calendar.MINUTE, a_min);
                    calendar.set(Calendar.SECOND, 0);
                    // A time of day that has passed rings tomorrow.
                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) calendar.add(Calendar.DAY_OF_MONTH, 1);

                    Log.d("HaNeul", a_hour + ":" + a_min);

                    // A single trigger with no repeat interval.
                    alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    // Resets the shared Calendar for the next entry.
                    calendar.setTime(new Date());
                }
            }
        }
    }
}
