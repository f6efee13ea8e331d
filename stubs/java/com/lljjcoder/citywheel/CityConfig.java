// Stand-in for the library citypickerview 3.0.x (com.lljjcoder), written from its callers.
package com.lljjcoder.citywheel;

import android.content.Context;

/**
 * How CityPickerView looks and what it preselects; made with CityConfig.Builder. The picker shows
 * plain lists, so the cyclic settings have no effect.
 */
public class CityConfig {
    public enum WheelType {
        /** Province and city. */
        PRO_CITY,
        /** Province, city and district. */
        PRO_CITY_DIS
    }

    private String title = "选择地区";
    private WheelType wheelType = WheelType.PRO_CITY_DIS;
    private int titleTextSize = 18;
    private String titleTextColor = "#585858";
    private String titleBackgroundColor = "#E9E9E9";
    private String confirmTextColor = "#0000FF";
    private String confirmText = "确定";
    private int confirmTextSize = 16;
    private String cancelTextColor = "#000000";
    private String cancelText = "取消";
    private int cancelTextSize = 16;
    private boolean showBackground = true;
    private int visibleItems = 5;
    private boolean provinceCyclic = true;
    private boolean cityCyclic = true;
    private String defaultProvinceName;
    private String defaultCityName;
    private int customItemLayout;
    private int customItemTextViewId;

    public String getTitle() { return title; }
    public WheelType getWheelType() { return wheelType; }
    public int getTitleTextSize() { return titleTextSize; }
    public String getTitleTextColor() { return titleTextColor; }
    public String getTitleBackgroundColor() { return titleBackgroundColor; }
    public String getConfirmTextColor() { return confirmTextColor; }
    public String getConfirmText() { return confirmText; }
    public int getConfirmTextSize() { return confirmTextSize; }
    public String getCancelTextColor() { return cancelTextColor; }
    public String getCancelText() { return cancelText; }
    public int getCancelTextSize() { return cancelTextSize; }
    public boolean isShowBackground() { return showBackground; }
    public int getVisibleItems() { return visibleItems; }
    public String getDefaultProvinceName() { return defaultProvinceName; }
    public String getDefaultCityName() { return defaultCityName; }
    public int getCustomItemLayout() { return customItemLayout; }
    public int getCustomItemTextViewId() { return customItemTextViewId; }

    public static class Builder {
        private final CityConfig config = new CityConfig();

        public Builder(Context context) {
        }

        public Builder title(String title) { config.title = title; return this; }
        public Builder setCityWheelType(WheelType wheelType) { config.wheelType = wheelType; return this; }
        public Builder titleTextSize(int size) { config.titleTextSize = size; return this; }
        public Builder titleTextColor(String color) { config.titleTextColor = color; return this; }
        public Builder titleBackgroundColor(String color) { config.titleBackgroundColor = color; return this; }
        public Builder confirTextColor(String color) { config.confirmTextColor = color; return this; }
        public Builder confirmText(String text) { config.confirmText = text; return this; }
        public Builder confirmTextSize(int size) { config.confirmTextSize = size; return this; }
        public Builder cancelTextColor(String color) { config.cancelTextColor = color; return this; }
        public Builder cancelText(String text) { config.cancelText = text; return this; }
        public Builder cancelTextSize(int size) { config.cancelTextSize = size; return this; }
        public Builder showBackground(boolean show) { config.showBackground = show; return this; }
        public Builder visibleItemsCount(int count) { config.visibleItems = count; return this; }
        public Builder provinceCyclic(boolean cyclic) { config.provinceCyclic = cyclic; return this; }
        public Builder cityCyclic(boolean cyclic) { config.cityCyclic = cyclic; return this; }
        public Builder province(String name) { config.defaultProvinceName = name; return this; }
        public Builder city(String name) { config.defaultCityName = name; return this; }
        public Builder setCustomItemLayout(int layoutId) { config.customItemLayout = layoutId; return this; }
        public Builder setCustomItemTextViewId(int textViewId) { config.customItemTextViewId = textViewId; return this; }

        public CityConfig build() {
            return config;
        }
    }
}
