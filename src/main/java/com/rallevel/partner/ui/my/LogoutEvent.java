package com.rallevel.partner.ui.my;

/**
 * 退出登录（或登录过期）的事件
 */
public class LogoutEvent {
}
