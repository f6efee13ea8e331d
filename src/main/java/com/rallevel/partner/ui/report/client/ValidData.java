/*
 * Result of the validity query that CustomItemBinder reads after the extend button is tapped.
 */
package com.rallevel.partner.ui.report.client;

import com.rallevel.partner.app.SafeProGuard;

public class ValidData implements SafeProGuard {
    public String isValidate;
    public String lastValidDateStr;
}
