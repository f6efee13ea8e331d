/*
 * Holds an account's balance as a BigDecimal, a string withdrawal flag and its bound cards as
 * BankcardBean entries.
 */
package com.rallevel.partner.ui.my.bankcard;

import com.rallevel.partner.app.SafeProGuard;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class AccountInfoBean implements SafeProGuard, Serializable {
    public BigDecimal accountBalance;
    public String isCanWithdraw;
    public List<BankcardBean> bankAccountBindList;
}
