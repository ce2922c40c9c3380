/*
 * Reads the device's last known position as a JSON string. init stores the system location service
 * once, taken from the application context. getLocation asks the GPS provider first, then the
 * network provider, and turns the first fix it finds into latitude and longitude fields.
 */
package io.itit.lib.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.alibaba.fastjson.JSONObject;

public class LocationUtils {
    private static LocationManager locationManager;

    public static void init(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * JSON of the last known position, {"latitude":…,"longitude":…}; "" when there is none or no permission.
     */
    public static String getLocation() {
        try {
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                // This is tried only when GPS has no fix, and the network fix is taken as it
                // comes, with no check on its age.
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location == null) {
                return "";
            }
            JSONObject json = new JSONObject();
            json.put("latitude", location.getLatitude());
            json.put("longitude", location.getLongitude());
            return json.toJSONString();
        } catch (SecurityException e) {
            return "";
        }
    }
}
