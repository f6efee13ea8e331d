// Stand-in for the Baidu location SDK (com.baidu.location, the 7.x API), written from its callers.
// A fix is the newest last-known location that Android's LocationManager holds from the GPS or
// the network provider, with coordinates as that provider gave them (no conversion to the
// coordinate type asked for). The city comes from android.location.Geocoder when the option asks
// for an address and a geocoder is present, else it is null. start() delivers one fix to every
// registered listener on the main thread, as the SDK does.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void start() {
        started = true;
        mainHandler.post(() -> {
            if (!started) {
                return;
            }
            BDLocation location = locate();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        started = false;
    }

    private BDLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // Only the GPS, network and TypeCriteriaException types ever come out here, so
        // TypeCacheLocation and TypeOffLineLocation, which the SDK can report, are never
        // delivered.
        int type = BDLocation.TypeCriteriaException;
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        int[] types = {BDLocation.TypeGpsLocation, BDLocation.TypeNetWorkLocation};
        for (int i = 0; i < providers.length; i++) {
            Location location;
            try {
                location = manager.getLastKnownLocation(providers[i]);
            } catch (SecurityException | IllegalArgumentException e) {
                // No location permission, or no such provider on this device.
                continue;
            }
            if (location == null || (!option.enableSimulateGps && location.isFromMockProvider())) {
                continue;
            }
            if (best == null || location.getTime() > best.getTime()) {
                best = location;
                type = types[i];
            }
        }
        if (best == null) {
            return new BDLocation(type, Double.MIN_VALUE, Double.MIN_VALUE, null);
        }
        String city = option.isNeedAddress ? cityOf(best) : null;
        return new BDLocation(type, best.getLatitude(), best.getLongitude(), city);
    }

    private String cityOf(Location location) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0).getLocality();
        } catch (IOException e) {
            return null;
        }
    }
}
