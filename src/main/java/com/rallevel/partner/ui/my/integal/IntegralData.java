/*
 * Serializable holder that pairs a point name with its value, both kept as strings.
 */
package com.rallevel.partner.ui.my.integal;

import com.rallevel.partner.app.SafeProGuard;

import java.io.Serializable;

public class IntegralData implements SafeProGuard, Serializable {

    public String pointName;
    public String pointValue;

}
