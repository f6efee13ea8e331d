package com.rallevel.partner.ui.base;

/**
 * desc: mvp基类
 */
public interface MvpView {
}
