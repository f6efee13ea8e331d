/*
 * Holds the withdrawal result that WalletApi.withdraw returns; it is Serializable so it can be
 * passed between screens.
 */
package com.rallevel.partner.ui.my;

import com.rallevel.partner.app.SafeProGuard;

import java.io.Serializable;
import java.math.BigDecimal;

public class WithdrawalsStateBean implements SafeProGuard,Serializable {

    public String bankNo;//银行卡ID
    public String bankName;//银行名称
    public BigDecimal withdrawAmount;//提现金额
    public long applyDate; //提现时间
}
