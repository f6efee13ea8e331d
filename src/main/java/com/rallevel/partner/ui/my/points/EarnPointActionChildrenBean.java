/*
 * A read-only bean: every field has a getter and no setter. status is 0, the done value, when the
 * reply leaves it unset, and value is text that callers must parse before they add points up.
 */
package com.rallevel.partner.ui.my.points;

import com.rallevel.partner.app.SafeProGuard;

/**
 * One task of an earn-points group: status 1 still open, 0 done; value is the points it gives.
 */
public class EarnPointActionChildrenBean implements SafeProGuard {

    private int status;
    private String code;
    private String name;
    private String value;

    public int getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
