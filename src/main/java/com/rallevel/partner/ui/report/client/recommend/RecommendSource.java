/*
 * A Parcel round trip for the launch data. writeToParcel writes eight strings and then one byte,
 * and the Parcel constructor reads them back in the same order when CREATOR rebuilds the object on
 * the receiving side. Nothing is checked, so any string field may arrive null.
 */
package com.rallevel.partner.ui.report.client.recommend;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What RecommendActivity is opened with ("extra_obj"): the customer to recommend houses to
 * (customer detail), or, with reportRecommend "report_recommend", the report screen's picker
 * (houseSourceMode: listed houses instead of new projects; sourceType "12" buy, else rent).
 */
public class RecommendSource implements Parcelable {
    public String customerId;
    public String cityId;
    public String cityName;
    public String customName;
    public String customPhone;
    public String customGender;
    public String sourceType;
    public String reportRecommend;
    public boolean houseSourceMode;

    /**
     * An empty constructor for callers that fill the public fields before the object is parcelled.
     */
    public RecommendSource() {
    }

    /**
     * The order must match writeToParcel exactly; a field added to one side and not the other
     * shifts every later read.
     */
    protected RecommendSource(Parcel in) {
        customerId = in.readString();
        cityId = in.readString();
        cityName = in.readString();
        customName = in.readString();
        customPhone = in.readString();
        customGender = in.readString();
        sourceType = in.readString();
        reportRecommend = in.readString();
        // The boolean travels as one byte: true is written as 1, and any nonzero byte reads back
        // as true.
        houseSourceMode = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(customerId);
        dest.writeString(cityId);
        dest.writeString(cityName);
        dest.writeString(customName);
        dest.writeString(customPhone);
        dest.writeString(customGender);
        dest.writeString(sourceType);
        dest.writeString(reportRecommend);
        dest.writeByte((byte) (houseSourceMode ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecommendSource> CREATOR = new Creator<RecommendSource>() {
        @Override
        public RecommendSource createFromParcel(Parcel source) {
            return new RecommendSource(source);
        }

        @Override
        public RecommendSource[] newArray(int size) {
            return new RecommendSource[size];
        }
    };
}
