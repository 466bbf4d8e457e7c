/*
 * Reads the alarm number from the extra "Pending" and shows that entry's stored Apm and Time from
 * "Data", for example "오전 8:00". The off button only finishes the activity.
 */
package com.cydenex.weatheralarm;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Opened when an alarm rings. Shows the Apm and Time of the entry named by the extra "Pending";
 * its button closes it.
 */
public class AlertActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert);

        // Without the extra i is 0, and AlarmActivity numbers entries from 1, so both lookups fall
        // back to "" and the text is a single space.
        int i = getIntent().getIntExtra("Pending", 0);
        SharedPreferences pref = getSharedPreferences("Data", MODE_PRIVATE);
        TextView alertText = findViewById(R.id.alertText);
        alertText.setText(pref.getString("Apm" + i, "") + " " + pref.getString("Time" + i, ""));

        findViewById(R.id.offButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
