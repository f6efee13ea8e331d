/*
 * Lets the user type an estate name that was not found in the list. The title-bar button trims the
 * name and shows a toast if it is blank. Otherwise it posts a SelectHouseState with category
 * "estate", the typed keyword and loading set, then closes. Any SelectActivity registered for that
 * event finishes as well.
 */
package com.rallevel.partner.ui.main.house;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.ui.base.BaseTitleActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 手动输入楼盘
 */
public class ManualInputActivity extends BaseTitleActivity {

    private EditText nameInput;

    @Override
    public int getNavigationIcon() {
        return R.drawable.ic_login_navigation;
    }

    @Nullable
    @Override
    protected String getTitleText(TextView tvTitle) {
        return getString(R.string.input_estate_name);
    }

    @Nullable
    @Override
    protected String getSubtitleText(TextView mRight) {
        mRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means a name made only of spaces is rejected like an empty one.
                String name = nameInput.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast(ManualInputActivity.this, R.string.input_estate_nub,
                            false);
                } else {
                    SelectHouseState selectHouseState = new SelectHouseState();
                    selectHouseState.keyword = name;
                    selectHouseState.loading = true;
                    selectHouseState.category = "estate";
                    // The page closes right after posting, so a second tap cannot post the same
                    // name twice from this screen.
                    EventBus.getDefault().post(selectHouseState);
                    finish();
                }
            }
        });
        mRight.setTextColor(getResources().getColor(R.color.color_red));
        return getString(R.string.complete);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_input);
        bindViews();
    }

    private void bindViews() {
        nameInput = (EditText) findViewById(R.id.et_name);
    }

}
