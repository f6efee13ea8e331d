package com.rallevel.partner.ui.report.client;

/**
 * 触发客户详情重新加载的事件
 */
public class CustomerChangedEvent {
}
