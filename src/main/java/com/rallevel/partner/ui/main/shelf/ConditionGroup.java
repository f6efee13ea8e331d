package com.rallevel.partner.ui.main.shelf;

import java.util.List;

/**
 * 条件分组
 */

public class ConditionGroup {
    // 分组标题
    public String title;
    // 条件列表
    public List<FilterOption> items;
}
