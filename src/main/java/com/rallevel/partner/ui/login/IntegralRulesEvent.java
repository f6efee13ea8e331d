/*
 * Plain holder for a list of IntegralData point rules, posted on EventBus.
 */
package com.rallevel.partner.ui.login;

import com.rallevel.partner.ui.my.integal.IntegralData;

import java.util.List;

public class IntegralRulesEvent {
    public List<IntegralData> basicPointRulesList;
}
