package com.rallevel.partner.ui.report;

/**
 * 触发盘源详情重新加载的事件
 */
public class EstateChangedEvent {
}
