/*
 * Serializable report progress step: its text, a type code that ReportStateItem does not display,
 * and its time in epoch milliseconds.
 */
package com.rallevel.partner.ui.report.reportstate;

import com.rallevel.partner.app.SafeProGuard;

import java.io.Serializable;

public class ReportStateBean implements SafeProGuard, Serializable {
    public String scheduleContent; //报备状态内容
    public String scheduleType; //报备状态ID
    public long scheduleDate; //报备状态时间
}
