/*
 * Moves four customer strings through a Parcel. writeToParcel writes them in field order, and the
 * Parcel constructor, called by CREATOR, reads them back in that same order.
 */
package com.rallevel.partner.ui.report.client.detail;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 编辑客户时传入的客户信息
 */
public class InfoIntent implements Parcelable {
    public String id;
    public String customerName;
    public String remark;
    public String sexDesc;

    public InfoIntent() {
    }

    /**
     * Reads must follow writeToParcel's order exactly; a new field must be added at the same place
     * in both.
     */
    protected InfoIntent(Parcel in) {
        id = in.readString();
        customerName = in.readString();
        remark = in.readString();
        sexDesc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(customerName);
        dest.writeString(remark);
        dest.writeString(sexDesc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InfoIntent> CREATOR = new Creator<InfoIntent>() {
        @Override
        public InfoIntent createFromParcel(Parcel in) {
            return new InfoIntent(in);
        }

        @Override
        public InfoIntent[] newArray(int size) {
            return new InfoIntent[size];
        }
    };
}
