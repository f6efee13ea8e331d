package com.rallevel.partner.ui.my.apply;

// 申请结果页打开时发送的事件
public class ApplyHelper {
}
