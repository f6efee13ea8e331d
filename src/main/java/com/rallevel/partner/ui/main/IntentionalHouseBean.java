/*
 * Carries a house (id, full name, entry source) together with customer and city details. It
 * implements Serializable, so it can travel in Intent extras.
 */
package com.rallevel.partner.ui.main;

import com.rallevel.partner.app.SafeProGuard;

import java.io.Serializable;

/**
 * House fields are private with getters and setters; customer and city fields are public and set
 * directly.
 */
public class IntentionalHouseBean implements SafeProGuard, Serializable {
    private String houseId;
    private String houseFullName;
    private String entrySource;

    public String customId;
    //客户姓名
    public String customName;
    //客户电话
    public String customPhone;
    //是否通过房源推荐添加客户
    public boolean formRecommend;
    public String source;
    //性别
    public String gender;

    public String cityId;
    public String cityName;

    /**
     * The no-argument constructor leaves every field null or false.
     */
    public IntentionalHouseBean(String houseId, String houseFullName, String entrySource) {
        this.houseId = houseId;
        this.houseFullName = houseFullName;
        this.entrySource = entrySource;
    }

    public IntentionalHouseBean() {
    }

    public String getHouseId() {
        return houseId;
    }
    public String getHouseFullName() {
        return houseFullName;
    }
    public String getEntrySource() {
        return entrySource;
    }
    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }
    public void setHouseFullName(String houseFullName) {
        this.houseFullName = houseFullName;
    }
    public void setEntrySource(String entrySource) {
        this.entrySource = entrySource;
    }
}
