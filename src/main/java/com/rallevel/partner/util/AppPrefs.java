/*
 * Keeps the login session, the registration and password-reset business values, location results
 * and a few flags in one preference store, each under its own fixed key. Strings are stored
 * directly. LoginBean and UserInfoBean go through the store's object methods, while ManagerBean is
 * turned into JSON with Gson here. The shared instance is created lazily from the application
 * context, and LocationHelper writes to it whenever a fix arrives.
 */
package com.rallevel.partner.util;

import android.content.Context;

import com.google.gson.Gson;
import com.rallevel.library.storage.PreferenceStore;
import com.rallevel.partner.app.App;
import com.rallevel.partner.ui.login.LoginBean;
import com.rallevel.partner.ui.login.ManagerBean;
import com.rallevel.partner.ui.my.UserInfoBean;

public class AppPrefs extends PreferenceStore {

    /**
     * Keys for the logged-in session; clearLoginInfo resets all of them except KEY_USER_LEVEL.
     */
    private static final String KEY_LOGIN_TOKEN = "login_token";
    private static final String KEY_LOGIN_BEAN = "login_bean_key";
    private static final String KEY_LOGIN_BUSINESS_KEY = "login_business_key";
    private static final String KEY_LOGIN_BUSINESS_TYPE = "login_business_type";
    private static final String KEY_USER_INFO = "user_info_bean";
    private static final String KEY_USER_ID = "login_user_id";
    private static final String KEY_USER_TRUE_NAME = "true_name";
    private static final String KEY_USER_LEVEL = "login_user_level";

    /**
     * The registration and reset flows keep their business key and type under separate keys, so
     * filling in either flow never overwrites the values of the logged-in user.
     */
    private static final String KEY_REGISTER_BUSINESS_KEY = "register_business_key";
    private static final String KEY_REGISTER_BUSINESS_TYPE = "register_business_type";

    private static final String KEY_RESET_BUSINESS_KEY = "reset_business_key";
    private static final String KEY_RESET_BUSINESS_TYPE = "reset_business_type";

    /**
     * LocationHelper writes the same city to both city keys on every fix, so a fix overwrites
     * whatever was last stored under the select-city key.
     */
    private static final String KEY_LOCATION_CITY = "location_city";
    private static final String KEY_FEATURES_SELECT_CITY = "feature_select_city";
    private static final String KEY_LOCATION_LATITUDE = "location_latitude";
    private static final String KEY_LOCATION_LONGITUDE = "location_longitude";

    private static final String KEY_MANAGER_INFO = "manager_info";

    private static final String KEY_IS_GUIDE = "is_guide";

    private static AppPrefs instance;

    private AppPrefs(Context context) {
        super(context);
    }

    /**
     * Lazily creates the instance from App's context on first use; there is no synchronization
     * around the check.
     */
    public static AppPrefs getInstance() {
        if (instance == null) {
            instance = new AppPrefs(App.getInstance().getContext());
        }
        return instance;
    }

    /**
     * Replaces the instance unconditionally, whereas getInstance only creates one when none exists
     * yet.
     */
    public static void init(Context context) {
        instance = new AppPrefs(context);
    }

    /**
     * 清空登陆信息
     */
    public void clearLoginInfo() {
        // Each session key is overwritten with null. User level, registration and reset values,
        // location data, manager info and the guide flag are left as they are.
        putString(KEY_LOGIN_TOKEN, null);
        putString(KEY_LOGIN_BEAN, null);
        putString(KEY_LOGIN_BUSINESS_KEY, null);
        putString(KEY_LOGIN_BUSINESS_TYPE, null);
        putString(KEY_USER_INFO, null);
        putString(KEY_USER_TRUE_NAME, null);
        putString(KEY_USER_ID, null);
    }

    /**
     * 设置登陆Bean
     *
     * @param bean 登陆Bean
     */
    public void setLoginBean(LoginBean bean) {
        putObject(KEY_LOGIN_BEAN, bean);
    }

    /**
     * 获取登陆Bean
     *
     * @return 登陆Bean
     */
    public LoginBean getLoginBean() {
        return (LoginBean) getObject(KEY_LOGIN_BEAN);
    }

    /**
     * 设置用户信息
     *
     * @param bean 用户信息
     */
    public void setUserInfo(UserInfoBean bean) {
        putObject(KEY_USER_INFO, bean);
    }

    /**
     * 获取用户信息
     *
     * @return 用户信息
     */
    public UserInfoBean getUserInfo() {
        return (UserInfoBean) getObject(KEY_USER_INFO);
    }


    /**
     * 设置当前用户的经纪人Key
     *
     * @param businessKey 经纪人Key
     */
    public void setBusinessKey(String businessKey) {
        putString(KEY_LOGIN_BUSINESS_KEY, businessKey);
    }

    /**
     * 获取当前用户的经纪人key
     *
     * @return 经纪人Key
     */
    public String getBusinessKey() {
        // Null when nothing is stored, unlike getUserId, getUserLevel and getTrueName, which
        // default to an empty string.
        return getString(KEY_LOGIN_BUSINESS_KEY, null);
    }

    /**
     * 设置当前用户的businessType
     *
     * @param businessType 经纪人类型
     */
    public void setBusinessType(String businessType) {
        putString(KEY_LOGIN_BUSINESS_TYPE, businessType);
    }

    /**
     * 获取当前用户的businessType
     *
     * @return 经纪人类型
     */
    public String getBusinessType() {
        return getString(KEY_LOGIN_BUSINESS_TYPE, null);
    }

    /**
     * 设置当前用户的token
     *
     * @param token 用户token
     */
    public void setToken(String token) {
        putString(KEY_LOGIN_TOKEN, token);
    }

    /**
     * 当前用户的token
     *
     * @return 用户token
     */
    public String getToken() {
        return getString(KEY_LOGIN_TOKEN, null);
    }

    /**
     * 设置当前用户ID
     *
     * @param userId 用户ID
     */
    public void setUserId(String userId) {
        putString(KEY_USER_ID, userId);
    }

    /**
     * 获取用户ID
     *
     * @return 用户ID
     */
    public String getUserId() {
        return getString(KEY_USER_ID, "");
    }

    /**
     * 设置用户等级
     *
     * @param userLevel 登陆用户等级
     */
    public void setUserLevel(String userLevel) {
        putString(KEY_USER_LEVEL, userLevel);
    }

    /**
     * 获取用户等级
     *
     * @return 用户等级
     */
    public String getUserLevel() {
        return getString(KEY_USER_LEVEL, "");
    }

    /**
     * 设置注册时的经纪人Key
     *
     * @param businessKey 经纪人Key
     */
    public void setRegisterBusinessKey(String businessKey) {
        putString(KEY_REGISTER_BUSINESS_KEY, businessKey);
    }

    /**
     * 获取注册时的经纪人key
     *
     * @return 经纪人Key
     */
    public String getRegisterBusinessKey() {
        return getString(KEY_REGISTER_BUSINESS_KEY, null);
    }

    /**
     * 设置注册时的businessType
     *
     * @param businessType 经纪人类型
     */
    public void setRegisterBusinessType(String businessType) {
        putString(KEY_REGISTER_BUSINESS_TYPE, businessType);
    }

    /**
     * 获取注册时的businessType
     *
     * @return 经纪人类型
     */
    public String getRegisterBusinessType() {
        return getString(KEY_REGISTER_BUSINESS_TYPE, null);
    }

    /**
     * 设置忘记密码时的经纪人Key
     *
     * @param businessKey 经纪人Key
     */
    public void setResetBusinessKey(String businessKey) {
        putString(KEY_RESET_BUSINESS_KEY, businessKey);
    }

    /**
     * 获取忘记密码时的经纪人key
     *
     * @return 经纪人Key
     */
    public String getResetBusinessKey() {
        return getString(KEY_RESET_BUSINESS_KEY, null);
    }

    /**
     * 设置忘记密码时的businessType
     *
     * @param businessType 经纪人类型
     */
    public void setResetBusinessType(String businessType) {
        putString(KEY_RESET_BUSINESS_TYPE, businessType);
    }

    /**
     * 获取忘记密码时的businessType
     *
     * @return 经纪人类型
     */
    public String getResetBusinessType() {
        return getString(KEY_RESET_BUSINESS_TYPE, null);
    }

    /**
     * 设置当前定位城市
     *
     * @param city 当前定位城市
     */
    public void setLocationCity(String city) {
        putString(KEY_LOCATION_CITY, city);
    }

    /**
     * 获取当前定位城市
     *
     * @return 当前定位城市
     */
    public String getLocationCity() {
        // Defaults to 深圳市, the same city LocationHelper substitutes for an empty or matching name,
        // so readers see one value whether or not a fix has arrived.
        return getString(KEY_LOCATION_CITY, "深圳市");
    }

    /**
     * 设置选择的城市
     *
     * @param city 选择的城市
     */
    public void setFeatureSelectCity(String city) {
        putString(KEY_FEATURES_SELECT_CITY, city);
    }

    /**
     * 获取选择的城市
     *
     * @return 选择的城市
     */
    public String getFeatureSelectCity() {
        return getString(KEY_FEATURES_SELECT_CITY, "深圳市");
    }

    /**
     * 设置当前所在位置纬度
     *
     * @param latitude 纬度
     */
    public void setLocationLatitude(String latitude) {
        putString(KEY_LOCATION_LATITUDE, latitude);
    }

    /**
     * 获取当前所在位置纬度
     *
     * @return 纬度
     */
    public String getLocationLatitude() {
        // Coordinates are kept as the strings String.valueOf(double) produces in LocationHelper.
        // "0" is returned before any usable fix, so callers that parse it get 0.0 until a fix has
        // been saved.
        return getString(KEY_LOCATION_LATITUDE, "0");
    }

    /**
     * 设置当前所在位置经度
     *
     * @param longitude 经度
     */
    public void setLocationLongitude(String longitude) {
        putString(KEY_LOCATION_LONGITUDE, longitude);
    }

    /**
     * 获取当前所在位置经度
     *
     * @return 经度
     */
    public String getLocationLongitude() {
        return getString(KEY_LOCATION_LONGITUDE, "0");
    }

    /**
     * 设置经纪人信息
     */
    public void setManagerInfo(ManagerBean bean) {
        // Serialized here with Gson rather than through putObject; a null bean is written as the
        // JSON text null.
        putString(KEY_MANAGER_INFO, new Gson().toJson(bean));
    }

    /**
     * 获取经纪人信息
     */
    public ManagerBean getManagerInfo() {
        // Gson returns null both for a missing entry and for the stored text null, so callers must
        // handle a null ManagerBean.
        String jsonStr = getString(KEY_MANAGER_INFO, null);
        return (new Gson()).fromJson(jsonStr, ManagerBean.class);
    }

    /**
     * 设置用户真实姓名
     */
    public void setTrueName(String trueName) {
        putString(KEY_USER_TRUE_NAME, trueName);
    }

    /**
     * 获取用户真实姓名
     */
    public String getTrueName() {
        return getString(KEY_USER_TRUE_NAME, "");
    }

    /**
     * 设置是否是引导页
     */
    public void setGuide(boolean isGuide) {
        // isGuide reads false until setGuide has been called.
        putBoolean(KEY_IS_GUIDE, isGuide);
    }

    /**
     * 获取是否是引导页
     */
    public boolean isGuide() {
        return getBoolean(KEY_IS_GUIDE, false);
    }
}
