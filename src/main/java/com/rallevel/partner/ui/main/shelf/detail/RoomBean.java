/*
 * Carries one floor plan between screens as a Parcelable. fromRoomType copies a
 * DetailNewData.RoomType into it, writeToParcel writes out the eleven strings, and the Parcel
 * constructor, reached through CREATOR, reads them back. fromRoomType gives three pairs of fields
 * (houseTypeName/typeName, houseType/type, picUrl/imageUrl) the same value, so code that reads
 * either name sees the same data.
 */
package com.rallevel.partner.ui.main.shelf.detail;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One floor plan of a new project, passed to HouseTypeDetailActivity as a parcelable list.
 */
public class RoomBean implements Parcelable {
    public String houseTypeName;
    public String typeName;
    public String houseType;
    public String type;
    public String fitment;
    public String home;
    public String buildArea;
    public String remain;
    public String buildDesc;
    public String picUrl;
    public String imageUrl;

    public RoomBean() {
    }

    /**
     * The chained assignments fill each pair from one source field; roomType is dereferenced at
     * once, so it must not be null.
     */
    public static RoomBean fromRoomType(DetailNewData.RoomType roomType) {
        RoomBean bean = new RoomBean();
        bean.houseTypeName = bean.typeName = roomType.houseTypeName;
        bean.houseType = bean.type = roomType.houseType;
        bean.fitment = roomType.decorateTypecd;
        bean.home = roomType.ladderType;
        bean.buildArea = roomType.buildArea;
        bean.remain = roomType.stockMeaning;
        bean.buildDesc = roomType.houseTypedesc;
        bean.picUrl = bean.imageUrl = roomType.layoutSourceImg;
        return bean;
    }

    /**
     * Reads in exactly the order writeToParcel writes. A field added to one method must go in the
     * same place in the other, or every later string lands in the wrong field.
     */
    protected RoomBean(Parcel in) {
        houseTypeName = in.readString();
        typeName = in.readString();
        houseType = in.readString();
        type = in.readString();
        fitment = in.readString();
        home = in.readString();
        buildArea = in.readString();
        remain = in.readString();
        buildDesc = in.readString();
        picUrl = in.readString();
        imageUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(houseTypeName);
        dest.writeString(typeName);
        dest.writeString(houseType);
        dest.writeString(type);
        dest.writeString(fitment);
        dest.writeString(home);
        dest.writeString(buildArea);
        dest.writeString(remain);
        dest.writeString(buildDesc);
        dest.writeString(picUrl);
        dest.writeString(imageUrl);
    }

    @Override
    public int describeContents() {
        // 0 because the object holds only strings and no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild RoomBean from a Parcel, for example
     * from a parcelable list in an Intent; newArray serves the array form.
     */
    public static final Creator<RoomBean> CREATOR = new Creator<RoomBean>() {
        @Override
        public RoomBean createFromParcel(Parcel in) {
            return new RoomBean(in);
        }

        @Override
        public RoomBean[] newArray(int size) {
            return new RoomBean[size];
        }
    };
}
