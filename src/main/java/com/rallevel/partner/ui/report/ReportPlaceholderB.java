/*
 * Empty EventBus event; posting it makes ReportFragment call onSwitchIn on its current tab.
 */
package com.rallevel.partner.ui.report;

public class ReportPlaceholderB {
}
