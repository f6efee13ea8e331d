package com.rallevel.partner.ui.report;

/**
 * 退出登录时发出：报备相关的用户数据需要清除
 */
public class ReportEvent {
}
