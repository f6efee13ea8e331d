/*
 * Collects a block, an optional unit, a floor and a room, checks them in that order, and posts the
 * result as a SelectHouseState on the default EventBus before closing. Levels already chosen on
 * earlier pages arrive in the "obj" IntentObj extra; loadIntentData fills in and locks those
 * inputs so only the missing parts need typing. The unit checkbox switches the unit field between
 * a fixed label and free typing. The posted text joins the parts with hyphens: block "3", unit
 * "2", floor "5", room "501" gives "3-2-5-501".
 */
package com.rallevel.partner.ui.main.house;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.ui.base.BaseTitleActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 房源地址填写
 */

public class HouseAddressActivity extends BaseTitleActivity {

    private EditText blockInput;
    private EditText unitInput;
    private EditText floorInput;
    private EditText roomInput;
    private IntentObj intentObj;
    private CheckBox unitCheckBox;
    /**
     * Set only in loadIntentData when a unit name was passed in, so the disabled, prefilled unit
     * input still counts as a unit at submit time; the checkbox listener never changes it.
     */
    private boolean unitChecked;

    @Nullable
    @Override
    protected String getTitleText(TextView tvTitle) {
        return getString(R.string.house_input_address);
    }

    @Override
    public int getNavigationIcon() {
        return R.drawable.ic_login_navigation;
    }

    @Nullable
    @Override
    protected String getSubtitleText(TextView mRight) {
        mRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAddress();
            }
        });
        mRight.setTextColor(getResources().getColor(R.color.color_red));
        return getString(R.string.complete);
    }

    /**
     * Each value is written into intentObj as soon as it passes its check, so a later empty field
     * stops with a toast but leaves the earlier values already stored.
     */
    private void submitAddress() {
        String block = blockInput.getText().toString().trim();
        if (TextUtils.isEmpty(block)) {
            ToastUtils.showToast(this, R.string.input_house_nub, false);
            return;
        }
        StringBuilder stringBuffer = new StringBuilder();
        // No extra was passed in, so a fresh object is made and the event still carries a result.
        if (intentObj == null) {
            intentObj = new IntentObj();
        }
        intentObj.blockname = block;
        stringBuffer.append(block).append("-");
        // Becomes realHouse on the event and is true only when a unit part was added; with the
        // checkbox checked the unit is skipped, so "3", "5", "501" gives "3-5-501" with realHouse
        // false.
        boolean hasMore = false;
        // The unit input is enabled only while the checkbox is unchecked and no unit was
        // prefilled; unitChecked keeps a prefilled unit in the result.
        if (unitInput.isEnabled() || unitChecked) {
            String unit = unitInput.getText().toString().trim();
            if (TextUtils.isEmpty(unit)) {
                ToastUtils.showToast(this, R.string.input_unit_nub, false);
                return;
            }
            intentObj.unitName = unit;
            stringBuffer.append(unit).append("-");
            hasMore = true;
        }
        String floor = floorInput.getText().toString().trim();
        if (TextUtils.isEmpty(floor)) {
            ToastUtils.showToast(this, R.string.input_floor_nub, false);
            return;
        }
        intentObj.floorname = floor;
        stringBuffer.append(floor).append("-");

        String room = roomInput.getText().toString().trim();
        // A missing room only shows a toast and the page stays open; the event is posted only
        // after all required parts are present.
        if (TextUtils.isEmpty(room)) {
            ToastUtils.showToast(this, R.string.input_room_nub, false);
        } else {
            intentObj.housename = room;
            stringBuffer.append(room);
            SelectHouseState selectHouseState = new SelectHouseState();
            selectHouseState.category = "build";
            selectHouseState.selectedObj = intentObj;
            intentObj.txt = stringBuffer.toString();
            selectHouseState.realHouse = hasMore;
            // Every SelectActivity registered for this event finishes when it arrives, so the
            // whole chain of selection pages closes together with this one.
            EventBus.getDefault().post(selectHouseState);
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_address);
        // bindViews must run first because both of the following calls use the bound views.
        bindViews();
        setCheckListener();
        loadIntentData();
    }

    private void loadIntentData() {
        // The extra may be absent; in that case nothing is prefilled and submitAddress creates the
        // object itself.
        intentObj = getIntent().getParcelableExtra("obj");
        if (intentObj != null) {
            String blockName = intentObj.blockname;
            if (!TextUtils.isEmpty(blockName)) {
                blockInput.setText(blockName);
                blockInput.setEnabled(false);
            }
            String unitName = intentObj.unitName;
            if (!TextUtils.isEmpty(unitName)) {
                unitInput.setText(unitName);
                unitInput.setEnabled(false);
                // The checkbox is locked too, so checking it cannot overwrite the prefilled unit
                // with the fixed label.
                unitCheckBox.setEnabled(false);
                unitChecked = true;
            }
            String floorName = intentObj.floorname;
            if (!TextUtils.isEmpty(floorName)) {
                floorInput.setText(floorName);
                floorInput.setEnabled(false);
            }
        }
    }

    private void bindViews() {
        blockInput = (EditText) findViewById(R.id.et_nub);
        unitInput = (EditText) findViewById(R.id.et_unit);
        floorInput = (EditText) findViewById(R.id.et_floor);
        roomInput = (EditText) findViewById(R.id.et_room);
        unitCheckBox = (CheckBox) findViewById(R.id.checkbox);
    }

    private void setCheckListener() {
        unitCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking fills in the fixed label and disables typing; unchecking clears the
                // field and enables it again. At submit a disabled unit input is skipped unless
                // unitChecked is set.
                unitInput.setText(isChecked ? getString(R.string.house_on_unit) : "");
                unitInput.setEnabled(!isChecked);
            }
        });
    }
}
