/*
 * Work-experience record used as a list row with view type 20. It is also Parcelable, so
 * ExperienceEditFragment can read it from its arguments under "obj". beginDate and endDate hold
 * epoch milliseconds as strings, and an empty endDate means the job is ongoing.
 */
package com.rallevel.partner.ui.my.apply;

import android.os.Parcel;
import android.os.Parcelable;

import com.rallevel.library.adapter.model.ViewTypeItem;
import com.rallevel.partner.app.SafeProGuard;

/**
 * 工作经历的json数据对象
 */
public class ExperienceInfo implements Parcelable, ViewTypeItem, SafeProGuard {
    /**
     * Constant that separates these rows from other ViewTypeItem rows in a shared adapter.
     */
    public static final int TYPE = 20;

    @Override
    public int getViewType() {
        return TYPE;
    }

    public String memberId;

    public String id;
    public String companyName;
    public String deptName;
    public String jobName;
    public String beginDate;
    public String endDate;
    public String workContent;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.memberId);
        dest.writeString(this.id);
        dest.writeString(this.companyName);
        dest.writeString(this.deptName);
        dest.writeString(this.jobName);
        dest.writeString(this.beginDate);
        dest.writeString(this.endDate);
        dest.writeString(this.workContent);
    }

    public ExperienceInfo() {
    }

    protected ExperienceInfo(Parcel in) {
        this.memberId = in.readString();
        this.id = in.readString();
        this.companyName = in.readString();
        this.deptName = in.readString();
        this.jobName = in.readString();
        this.beginDate = in.readString();
        this.endDate = in.readString();
        this.workContent = in.readString();
    }

    /**
     * Bundle.getParcelable and other Parcel readers use CREATOR to rebuild instances.
     */
    public static final Parcelable.Creator<ExperienceInfo> CREATOR = new Parcelable.Creator<ExperienceInfo>() {
        @Override
        public ExperienceInfo createFromParcel(Parcel source) {
            return new ExperienceInfo(source);
        }

        @Override
        public ExperienceInfo[] newArray(int size) {
            return new ExperienceInfo[size];
        }
    };
}
