/*
 * Value holder that pairs an activity's result code with the Intent it returned, which can be
 * null.
 */
package com.rallevel.partner.result;

import android.content.Intent;

/**
 * @description: Activity的结果
 */
public class ActivityResult {

    public int resultCode;
    public Intent data;

    public ActivityResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }
}
