package com.rallevel.partner.ui.main.house;

public class SelectHouseState {
    public boolean loading = false;
    /**
     * Starts true: a house picked from the building list is a real one.
     */
    public boolean realHouse = true;
    public String keyword;
    public IntentObj selectedObj;
    public String category;
}
