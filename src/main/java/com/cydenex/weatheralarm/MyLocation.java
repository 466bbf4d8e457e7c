/*
 * Finds the device's current area once, in the constructor, and exposes it as a code. It turns
 * Wi-Fi on if it is off. When either location permission is granted, it reads the network
 * provider's last known position and geocodes it to one address. It strips the country name and
 * all spaces, then stores the value of the first AddressMap key found in that text in the static
 * currentCode. Status text gathered in buffer is shown by checkLocation.
 */
package com.cydenex.weatheralarm;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import java.util.List;
import java.util.Locale;

public class MyLocation {
    StringBuffer buffer = new StringBuffer();
    Context mContext;
    double latitude;
    double longitude;
    WifiManager wifiManager;
    String currentLocation;
    /**
     * Static, so every instance shares the code; it keeps its previous value when no key matches.
     */
    static String currentCode;
    LocationManager locationManager;
    String provider;

    public MyLocation(Context context){

        mContext = context;
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);

        if(wifiManager.isWifiEnabled() == false){
            wifiManager.setWifiEnabled(true);
        }

        if(ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)==PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) ==PackageManager.PERMISSION_GRANTED ){
            provider = LocationManager.NETWORK_PROVIDER;

            Location location = locationManager.getLastKnownLocation(provider);

            // Without a known location the coordinates stay 0.0, and those are passed to the
            // geocoder.
            if(location != null){
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }

            Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
            List<Address> addressList;

            try{
                addressList = geocoder.getFromLocation(latitude, longitude, 1);

                // A null list reaches the loop below, which throws; the catch then keeps the
                // message already appended here.
                if(addressList == null || addressList.size() == 0){
                    buffer.append("Can not find address");
                }

                for(Address addr : addressList){
                    currentLocation = addr.getAddressLine(0);

                    // 대한민국의 경우만 해당.
                    currentLocation = currentLocation.replaceAll("대한민국","");
                    buffer.append("현재 위치를 수집합니다 : " + currentLocation);
                    // Spaces are removed before the key search, so matching works on unspaced
                    // text.
                    currentLocation = currentLocation.replaceAll(" ","");//현재 위치 구함.

                    AddressMap ac = new AddressMap();

                    // The first key contained in the address wins, so the order returned by
                    // getKeyName decides between overlapping keys.
                    for(String key : ac.getKeyName()){
                        if(currentLocation.contains(key)){
                            currentCode = ac.getAddress(key);
                            break;

                        }
                    }
                }

            } catch (Exception e){
                e.printStackTrace();
                // Adds the message only when nothing has been written yet.
                if (buffer.length() == 0) buffer.append("Can not find address");
            }
        }
    }

    public void checkLocation(){
        // Shows an empty toast when no location permission was granted, since buffer then stays
        // empty.
        Toast.makeText(mContext,buffer.toString(),Toast.LENGTH_SHORT).show();
    }


}
