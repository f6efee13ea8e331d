package com.rallevel.partner.ui.main.house;

public class SelectHouseState {
    public boolean loading = false;
    /**
     * Starts true so the first page may load before any response arrives.
     */
    public boolean hasMore = true;
    public String keyword;
    public IntentObj selectedObj;
    public String cityId;
}
