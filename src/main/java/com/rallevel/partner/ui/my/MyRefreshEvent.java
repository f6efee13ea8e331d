package com.rallevel.partner.ui.my;

/**
 * 触发"我的"页面刷新的事件
 */
public class MyRefreshEvent {
}
