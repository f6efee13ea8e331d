/*
 * One entry of the service-value list, filled from the response JSON.
 */
package com.rallevel.partner.ui.main;

import com.rallevel.partner.app.SafeProGuard;

public class SerValueData implements SafeProGuard {
    public String id;
    public String text;
    public String typeName;
}
