/*
 * Mutable holder for one on/off flag, set through the constructor.
 */
package com.rallevel.partner.ui.my.news;

public class NewsFlag {

    public boolean enabled;

    public NewsFlag(boolean enabled) {
        this.enabled = enabled;
    }
}
