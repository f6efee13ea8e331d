/*
 * Holds the location chosen so far, from city and area ids through estate, block, unit, floor and
 * room ids and names, plus the current page level and a display text. The selection pages pass it
 * between each other as the Parcelable extra "obj". All fields are nullable strings, written and
 * read one by one in a single fixed order.
 */
package com.rallevel.partner.ui.main.house;

import android.os.Parcel;
import android.os.Parcelable;

import com.rallevel.partner.app.SafeProGuard;

/**
 * 页面数据传递的通用bean
 */
public class IntentObj implements Parcelable, SafeProGuard {

    /**房源地址*/
    public String address;
    /**城市id*/
    public String cityId;
    /**区域id*/
    public String areaId;

    /**楼盘id*/
    public String buildid;
    /**楼盘名*/
    public String buildname;
    /**楼栋id*/
    public String blockid;
    /**楼栋名*/
    public String blockname;
    /**单元id*/
    public String unitId;
    /**单元名*/
    public String unitName;
    /**楼层id*/
    public String floorid;
    /**楼层名*/
    public String floorname;
    /**房屋id*/
    public String houseid;
    /**房间名*/
    public String housename;
    /**页面级别*/
    public String category;

    /**文本展示*/
    public String txt;


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor exactly; a new field has
     * to be added at the same position in both methods, or every later field is read into the
     * wrong member.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.address);
        dest.writeString(this.cityId);
        dest.writeString(this.areaId);
        dest.writeString(this.buildid);
        dest.writeString(this.buildname);
        dest.writeString(this.blockid);
        dest.writeString(this.blockname);
        dest.writeString(this.unitId);
        dest.writeString(this.unitName);
        dest.writeString(this.floorid);
        dest.writeString(this.floorname);
        dest.writeString(this.houseid);
        dest.writeString(this.housename);
        dest.writeString(this.category);
        dest.writeString(this.txt);
    }

    public IntentObj() {
    }

    /**
     * Reads the fields in the same sequence writeToParcel wrote them, so address comes first and
     * txt comes last.
     */
    protected IntentObj(Parcel in) {
        this.address = in.readString();
        this.cityId = in.readString();
        this.areaId = in.readString();
        this.buildid = in.readString();
        this.buildname = in.readString();
        this.blockid = in.readString();
        this.blockname = in.readString();
        this.unitId = in.readString();
        this.unitName = in.readString();
        this.floorid = in.readString();
        this.floorname = in.readString();
        this.houseid = in.readString();
        this.housename = in.readString();
        this.category = in.readString();
        this.txt = in.readString();
    }

    /**
     * Android uses this creator to rebuild the object from a Parcel, for example when
     * getParcelableExtra("obj") reads it back.
     */
    public static final Parcelable.Creator<IntentObj> CREATOR = new Parcelable
            .Creator<IntentObj>() {
        @Override
        public IntentObj createFromParcel(Parcel source) {
            return new IntentObj(source);
        }

        @Override
        public IntentObj[] newArray(int size) {
            return new IntentObj[size];
        }
    };
}
