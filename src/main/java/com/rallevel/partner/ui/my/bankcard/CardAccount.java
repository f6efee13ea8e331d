/*
 * Plain public-field holder with five string fields describing a card account.
 */
package com.rallevel.partner.ui.my.bankcard;

import com.rallevel.partner.app.SafeProGuard;

public class CardAccount implements SafeProGuard {

    public String bankName;
    public String userName;
    public String cardState;
    public String applyPartnerbussRule;
    public String transOrderNO;

}
