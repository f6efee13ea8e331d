/*
 * Gson-mapped progress page: a total count and rows holding an id, progress content and follow-up
 * date string.
 */
package com.rallevel.partner.ui.report.client.detail;

import com.rallevel.partner.app.SafeProGuard;

import java.util.List;

public class ProcessData implements SafeProGuard {
  public int total;
  public List<Item> rows;


  public static class Item implements SafeProGuard {
    public String pkId;
    //进度
    public String scheduleContent;
    //跟进日期
    public String scheduleDateStr;
  }
}
