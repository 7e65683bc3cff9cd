// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), a device stand-in:
// after start() it reports, on the main thread, the position given by the system property
// stubs.location ("lat,lng", bd09ll); without it, the first place in places.csv (see
// com.baidu.mapapi.search.core.Places). One fix per start(), as the app asks (scan span 0).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * The option is kept but never read, so each start() gives one fix whatever the scan span; the
     * Baidu SDK repeats fixes at the scan span when it is 1000 ms or more.
     */
    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        main.post(report);
    }

    public void stop() {
        started = false;
        main.removeCallbacks(report);
    }

    private static BDLocation currentLocation() {
        String setting = System.getProperty("stubs.location");
        if (setting != null) {
            String[] parts = setting.split(",");
            return new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()), 30.0f);
        }
        Places.Place place = Places.all().get(0);
        return new BDLocation(place.latitude, place.longitude, 30.0f);
    }
}
