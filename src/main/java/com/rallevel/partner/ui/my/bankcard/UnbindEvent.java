/*
 * Event naming the list position of the card whose unbind control was tapped.
 */
package com.rallevel.partner.ui.my.bankcard;

public class UnbindEvent {

    public int position;

    public UnbindEvent(int position) {
        this.position = position;
    }
}
