/*
 * Serializable remark holding its text plus its time in epoch milliseconds, which RemarkItem
 * formats.
 */
package com.rallevel.partner.ui.report.remark;

import com.rallevel.partner.app.SafeProGuard;

import java.io.Serializable;

public class RemarkBean implements SafeProGuard, Serializable {
    public String descInfo; //备注内容
    public long lastUpdateDate; //备注时间
}
