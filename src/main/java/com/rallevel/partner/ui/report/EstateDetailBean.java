/*
 * Server data for one estate entry, passed between screens as a Serializable intent extra.
 * EstateDetailActivity reads it to fill its views and to decide whether editing is allowed.
 * AddRemarkActivity uses its buildEntryId in the update request. The nested PicBean, Pass and
 * ContactBean classes are also Serializable, since serializing the bean also writes the elements
 * of its lists.
 */
package com.rallevel.partner.ui.report;

import com.rallevel.partner.app.SafeProGuard;
import com.rallevel.partner.ui.report.remark.RemarkBean;
import com.rallevel.partner.ui.report.reportstate.ReportStateBean;

import java.io.Serializable;
import java.util.List;

/**
 * 楼盘详情
 */
public class EstateDetailBean implements SafeProGuard, Serializable {

  //楼盘录入单ID
  public String buildEntryId;
  //楼盘地址
  public String houseFullName;
  //楼盘简称
  public String houseName;
  //楼盘ID
  public String houseId;
  //录入类型 01：出租；02：出售
  public String buildEntryType;
  //是否可编辑 1是 0否
  public String isEditable;
  //最后修改时间
  public long lastUpdateDate;
  //交易人
  public List<ContactBean> pContactList;
  //图片列表
  public List<PicBean> pFileList;
  //成交评估列表
  public List<Pass> passistList;
  //备注列表
  public List<RemarkBean> pRemarkList;
  //楼盘进展
  public List<ReportStateBean> pScheduleList;

  //图片
  public static class PicBean implements SafeProGuard, Serializable {

    // 图片名称
    public String fileFix;
    //图片地址
    public String fileUrl;

    /**
     * The arguments come as URL first and file name second, the reverse of the field order, so
     * callers must pass the URL first.
     */
    public PicBean(String url, String fileName) {
      this.fileFix = fileName;
      this.fileUrl = url;
    }

    public PicBean() {
    }
  }

  //成交评估
  public static class Pass implements SafeProGuard, Serializable {

    //成交评估类型：02钥匙、03拍照、04签约
    public String assistType;
    //是否 1是 0否
    public String assistStatus;
    // 评估类型名称
    public String assistTypeName;
  }

  //交易人
  public static class ContactBean implements SafeProGuard, Serializable {

    // 姓名
    public String contactName;
    //电话
    public String contactPhone;
  }
}
