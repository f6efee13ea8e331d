/*
 * Shows a titled screen with an empty body: start puts the caller's title in the "title" extra,
 * and getTitleText reads it back for the title bar that BaseTitleActivity draws.
 */
package com.rallevel.partner.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.rallevel.partner.ui.base.BaseTitleActivity;

/**
 * 报客页：只显示传入的标题（如"金融报客"，功能开发中）
 */
public class ReportActivity extends BaseTitleActivity {

    public static void start(Context context, String title) {
        context.startActivity(new Intent(context, ReportActivity.class).putExtra("title", title));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new View(this));
    }

    @Override
    protected String getTitleText(TextView titleView) {
        // Null when the activity was started some other way than start, with no "title" extra.
        return getIntent().getStringExtra("title");
    }
}
