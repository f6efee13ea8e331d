/*
 * Screen that shows three texts handed over in its launch Intent: a description, selling points
 * and supporting facilities. start packs them under the keys desc, point and support; onCreate
 * sets the layout, looks up the three views, then copies each extra into its view through
 * StringUtils.setTextOrDefault.
 */
package com.rallevel.partner.ui.main.shelf.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.base.BaseTitleActivity;
import com.rallevel.partner.util.StringUtils;

/**
 * 房源卖点、配套
 */
public class SellPointActivity extends BaseTitleActivity {

    private TextView descView;
    private TextView supportView;
    private TextView pointView;

    public static void start(Context context, String desc, String point, String support) {
        Intent intent = new Intent(context, SellPointActivity.class);
        intent.putExtra("desc", desc);
        intent.putExtra("point", point);
        intent.putExtra("support", support);
        context.startActivity(intent);
    }

    /**
     * Hooks from BaseTitleActivity: the title comes from the detail_sell_point string and the gap
     * view is hidden.
     */
    @Override
    protected String getTitleText(TextView titleText) {
        return getString(R.string.detail_sell_point);
    }

    @Override
    protected void configureGapView(View gapView) {
        gapView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_point);
        // Must run before showDetail, because it fills the view fields that showDetail writes
        // into.
        startLoginActivity();
        showDetail();
    }

    private void startLoginActivity() {
        descView = findViewById(R.id.tv_desc);
        supportView = findViewById(R.id.tv_support);
        pointView = findViewById(R.id.tv_point);
    }

    private void showDetail() {
        Intent intent = getIntent();
        // A missing extra yields null, which is passed on to setTextOrDefault unchanged.
        String desc = intent.getStringExtra("desc");
        String point = intent.getStringExtra("point");
        String support = intent.getStringExtra("support");
        StringUtils.setTextOrDefault(descView, desc);
        StringUtils.setTextOrDefault(pointView, point);
        StringUtils.setTextOrDefault(supportView, support);
    }


}
