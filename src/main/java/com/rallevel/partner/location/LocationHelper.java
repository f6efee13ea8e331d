/*
 * Wraps one location client that is set up once for high-accuracy fixes with address lookup. Each
 * fix that LocationReceiver gets is turned into a city name and written to AppPrefs as both the
 * located and the selected city. Its coordinates are saved when the fix type is a usable one, and
 * the city is then passed to the one registered CityCallback. Callers get the shared helper
 * through getInstance or init, set a callback and call start; stop ends updates.
 */
package com.rallevel.partner.location;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.rallevel.library.log.ErrorLogger;
import com.rallevel.partner.app.App;
import com.rallevel.partner.util.AppPrefs;

public class LocationHelper {

    private static LocationHelper instance;

    private final LocationClient client;

    private CityCallback callback;

    /**
     * The options and the listener are in place before any start call, so the first fix already
     * uses this setup.
     */
    private LocationHelper(Context context) {
        client = new LocationClient(context);
        client.setLocOption(createOption());
        client.registerLocationListener(new LocationReceiver());
    }

    private LocationClientOption createOption() {
        LocationClientOption option = new LocationClientOption();
        //高精度定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        //返回百度经纬度坐标
        option.setCoorType("bd09ll");

        //stop的时候不杀死定位进程
        option.setIgnoreKillProcess(true);

        option.SetIgnoreCacheException(false);

        //不允许模拟GPS
        option.setEnableSimulateGps(false);

        //需要地址信息
        option.setIsNeedAddress(true);

        //不需要位置语义化结果
        option.setIsNeedLocationDescribe(false);

        //不需要海拔高度信息
        option.setIsNeedAltitude(false);
        return option;
    }

    public static LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper(App.getInstance().getContext());
        }
        return instance;
    }

    /**
     * Always builds a new helper and client, replacing whatever instance getInstance would
     * otherwise return.
     */
    public static void init(Context context) {
        instance = new LocationHelper(context);
    }


    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }

    /**
     * Only one callback is held: a new call replaces the previous one, and passing null stops
     * notifications. Returns this so the call can be chained with start().
     */
    public LocationHelper setCallback(CityCallback callback) {
        this.callback = callback;
        return this;
    }

    public interface CityCallback {
        void onCityLocated(String city);
    }

    private class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            String city = location.getCity();
            // An empty city, or any name containing 深圳, is stored as 深圳市, the same value AppPrefs
            // returns when no city is stored.
            if (TextUtils.isEmpty(city)
                    || city.contains("深圳")) {
                city = "深圳市";
            }
            AppPrefs prefs = AppPrefs.getInstance();
            prefs.setLocationCity(city);
            prefs.setFeatureSelectCity(city);
            int locType = location.getLocType();
            // Coordinates are saved only for these fix types. For any other type the city is still
            // written, but the previously stored latitude and longitude remain.
            if (locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation
                    || locType == BDLocation.TypeOffLineLocation || locType == BDLocation.TypeCacheLocation) {
                prefs.setLocationLatitude(String.valueOf(location.getLatitude()));
                prefs.setLocationLongitude(String.valueOf(location.getLongitude()));
            }

            ErrorLogger.log("LocationHelper", "onReceiveLocation:city:%s,type:%d", city, location.getLocType());
            ErrorLogger.log("LocationHelper", "onReceiveLocation:lat:%f,lon:%f", location.getLatitude(), location.getLongitude());

            if (callback != null) {
                callback.onCityLocated(city);
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
            ErrorLogger.log("LocationHelper", "onConnectHotSpotMessage,%s", s);
        }
    }
}
