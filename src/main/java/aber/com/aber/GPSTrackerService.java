package aber.com.aber;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;

/**
 * Reads the device's last known location and stores it as the prefs "lat" and "lon", which the
 * feed sends to the server.
 */
public class GPSTrackerService {

    private final Context mContext;

    public GPSTrackerService(Context context) {
        this.mContext = context;
        // Constructing the tracker stores the location once. Call canGetLocation again to refresh
        // it.
        canGetLocation();
    }

    /**
     * Stores the last known location, from GPS or else the network, and tells whether there was
     * one.
     */
    public boolean canGetLocation() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location location;
        try {
            // GPS is preferred. The network provider is used only when GPS has no last fix.
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            // the location permission is not granted
            return false;
        }
        // Without any location the previously stored lat/lon are left unchanged.
        if (location == null) {
            return false;
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        // Stored as strings, e.g. 51.5 becomes "51.5", because they are sent as string parameters.
        editor.putString("lat", String.valueOf(location.getLatitude()));
        editor.putString("lon", String.valueOf(location.getLongitude()));
        editor.commit();
        return true;
    }
}
