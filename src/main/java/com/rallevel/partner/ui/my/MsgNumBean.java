/*
 * Serializable holder for a single message count, kept in the public field number.
 */
package com.rallevel.partner.ui.my;

import com.rallevel.partner.app.SafeProGuard;

import java.io.Serializable;

public class MsgNumBean implements SafeProGuard, Serializable{
    public int number;
}
