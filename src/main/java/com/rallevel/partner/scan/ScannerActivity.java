/*
 * Builds a one-screen form in code: a prompt naming the holder from the "extra" extra, a numeric
 * field and a confirm button. Confirming sends the typed number as "extra_id", and the incoming
 * "act_from" unchanged, to the scan_card_result fragment through FragmentLauncher, then closes
 * this screen.
 */
package com.rallevel.partner.scan;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallevel.partner.R;
import com.rallevel.partner.util.FragmentLauncher;

/**
 * Stand-in for the camera bank-card scanner (the camera and its recognition engine are a device
 * that is not here): the user types or confirms the number it "recognised", and the scan ends, as
 * the real one does, in the scan result screen with that number. Extras: "extra" (the certified
 * holder's name), "act_from" (passed on).
 */
public class ScannerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView holder = new TextView(this);
        holder.setText("请扫描" + getIntent().getStringExtra("extra") + "本人的银行卡");
        final EditText number = new EditText(this);
        number.setId(R.id.et_card);
        // TYPE_CLASS_NUMBER brings up the numeric keyboard, but the field may still be empty, and
        // then an empty string goes out as extra_id.
        number.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button confirm = new Button(this);
        confirm.setId(R.id.tv_next);
        confirm.setText("确定");
        // Inside the lambda, this is the activity itself, so FragmentLauncher gets an Activity.
        confirm.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("extra_id", number.getText().toString());
            bundle.putString("act_from", getIntent().getStringExtra("act_from"));
            FragmentLauncher.start(this, R.id.scan_card_result, bundle);
            // Finishing after the launch keeps this screen off the back stack, so pressing back on
            // the result screen does not come back here.
            finish();
        });
        root.addView(holder);
        root.addView(number);
        root.addView(confirm);
        setContentView(root);
    }
}
