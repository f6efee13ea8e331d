package com.rallevel.partner.ui.main.shelf;

/**
 * 筛选项
 */

public class FilterOption {

    public String value; // 参数值
    public String label; // 显示文字
    public boolean selected;
    public boolean previouslySelected;// 上次确定时的选中状态
    public boolean centered;// 文字居中
}
