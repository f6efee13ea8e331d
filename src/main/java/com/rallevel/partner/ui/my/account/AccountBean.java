/*
 * Holds one row of account history as public fields. AccountItem reads amountType, detailAmount,
 * detailDesc and creationDate to render it.
 */
package com.rallevel.partner.ui.my.account;

import com.rallevel.partner.app.SafeProGuard;

import java.io.Serializable;
import java.math.BigDecimal;

public class AccountBean implements SafeProGuard, Serializable {
    public String id;
    public String amountType;//01 增加 02 减少
    public BigDecimal detailAmount;
    public BigDecimal detailBalance;
    public String contentDesc;
    public String detailDesc;//主标题
    public long creationDate;
    public String bizType;
    public String withdrawFailReason;
}
