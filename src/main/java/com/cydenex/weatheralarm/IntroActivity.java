/*
 * Runs before MainActivity. When neither fine nor coarse location is granted, it asks for both and
 * waits for the answer; otherwise it goes straight on. Both paths end in startMain, which opens
 * MainActivity and finishes this activity, so Back does not return here.
 */
package com.cydenex.weatheralarm;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

/**
 * Launcher. Asks for the location permission when neither location permission is granted, then
 * opens MainActivity and finishes.
 */
public class IntroActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Holding either permission is enough to skip the request.
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)!=PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)!=PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        } else {
            startMain();
        }
    }

    /**
     * Goes on whatever the answer; MyLocation checks the permission again before it looks up.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        startMain();
    }

    void startMain(){
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
