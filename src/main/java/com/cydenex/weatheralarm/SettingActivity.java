/*
 * Screen for trying the alarms: the button starts AlertService with no extras. The tests expect
 * that service to reschedule the enabled entries, open AlertActivity and stop itself.
 */
package com.cydenex.weatheralarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Tab 3. Its one button starts AlertService to try the stored alarms.
 */
public class SettingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        findViewById(R.id.testButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startService(new Intent(SettingActivity.this, AlertService.class));
            }
        });
    }
}
