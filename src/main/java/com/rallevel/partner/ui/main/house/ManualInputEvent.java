/*
 * EventBus signal saying whether manual input should be shown.
 */
package com.rallevel.partner.ui.main.house;

public class ManualInputEvent {
    public boolean visible  = false;
}
