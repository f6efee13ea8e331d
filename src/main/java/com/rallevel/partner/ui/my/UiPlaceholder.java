package com.rallevel.partner.ui.my;

/**
 * 空的占位类
 */
public class UiPlaceholder {
}
