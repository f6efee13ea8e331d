/*
 * Bound bank card record whose getBankDesc builds a short label from the bank name and the last
 * four characters of the card number.
 */
package com.rallevel.partner.ui.my.bankcard;

import android.text.TextUtils;

import com.rallevel.partner.app.SafeProGuard;

import java.io.Serializable;

public class BankcardBean implements SafeProGuard, Serializable {

    public String id;
    public String bankName;
    public String bankLocation;
    public String subbranchName;
    public String bankNo;
    public String isIdentification;

    /**
     * For example, bankName "X" with bankNo "6222001234" gives "X(1234)"; an empty number, or one
     * of four characters or fewer, gives "X()".
     */
    public String getBankDesc() {
        String lastNumber = "";
        if (!TextUtils.isEmpty(bankNo) && bankNo.length() > 4) {
            lastNumber = bankNo.substring(bankNo.length() - 4, bankNo.length());
        }
        return bankName + "(" + lastNumber + ")";
    }
}
