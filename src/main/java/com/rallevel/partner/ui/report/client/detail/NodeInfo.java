/*
 * Parcelable progress node holding an id and a name. Fields are written and read in the same
 * order, nodeId then nodeName; CREATOR rebuilds entries when CustomProcessActivity reads its list
 * extra.
 */
package com.rallevel.partner.ui.report.client.detail;

import android.os.Parcel;
import android.os.Parcelable;

public class NodeInfo implements Parcelable {

  public String nodeId;

  public String nodeName;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Write order must match the read order in the Parcel constructor, or the two fields swap.
    dest.writeString(this.nodeId);
    dest.writeString(this.nodeName);
  }

  public NodeInfo() {
  }

  protected NodeInfo(Parcel in) {
    this.nodeId = in.readString();
    this.nodeName = in.readString();
  }

  public static final Parcelable.Creator<NodeInfo> CREATOR = new Parcelable.Creator<NodeInfo>() {
    @Override
    public NodeInfo createFromParcel(Parcel source) {
      return new NodeInfo(source);
    }

    @Override
    public NodeInfo[] newArray(int size) {
      return new NodeInfo[size];
    }
  };
}
