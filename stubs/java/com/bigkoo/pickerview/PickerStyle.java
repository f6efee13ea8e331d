// Stand-in for the library Android-PickerView 3.x (com.bigkoo.pickerview), as modified by the fork
// the app uses, written from its callers. This class holds what both pickers' builders set and
// builds their dialog.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

/**
 * The pickers' look and the dialog that shows them: a bar with the cancel button, the title, an
 * optional extra button and the submit button (tags "cancel", "title", "untilNow", "submit"), above
 * a row of wheels (NumberPickers). isDialog(true) centres it; otherwise it sits at the bottom.
 */
class PickerStyle {
    String submitText = "确定";
    String cancelText = "取消";
    String titleText = "";
    int contentSize = 18;
    int titleSize = 18;
    boolean outSideCancelable = true;
    int titleColor = 0xFF000000;
    int submitColor = 0xFF057DFF;
    int cancelColor = 0xFF057DFF;
    int titleBgColor = 0xFFF5F5F5;
    int bgColor = 0xFFFFFFFF;
    boolean centerLabel = true;
    boolean dialog;

    /**
     * The wheels are NumberPickers, not the library's WheelView. NumberPicker.setTextSize exists
     * only from API 29, so on older devices setContentTextSize leaves the wheel text at the
     * platform size.
     */
    NumberPicker newWheel(Context context, String tag) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setTag(tag);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, contentSize,
                    context.getResources().getDisplayMetrics()));
        }
        return wheel;
    }

    /** Sets the wheel's choices; minValue is the value of the first text. */
    void fill(NumberPicker wheel, int minValue, String[] texts, int value, boolean cyclic) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(minValue);
        wheel.setMaxValue(minValue + texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(value);
        wheel.setWrapSelectorWheel(cyclic);
    }

    /** An item's text: with a centre label the label stands beside the wheel, else after every item. */
    String itemText(String value, String label) {
        return centerLabel || label == null ? value : value + label;
    }

    /** The wheel, with its label beside it when labels are centred. */
    View withLabel(Context context, NumberPicker wheel, String label) {
        if (!centerLabel || label == null || label.isEmpty()) {
            return wheel;
        }
        // A centred label here is a TextView standing beside the whole wheel, whereas the
        // library's WheelView draws the label next to the selected item.
        LinearLayout box = new LinearLayout(context);
        box.setGravity(Gravity.CENTER);
        box.addView(wheel);
        TextView text = new TextView(context);
        text.setText(label);
        text.setTextSize(contentSize);
        box.addView(text);
        return box;
    }

    void show(Context context, List<View> wheels, String extraText, final Runnable onSubmit, final Runnable onExtra) {
        // This is always a Dialog window. The library, when isDialog is false, adds its view to
        // the activity's decor view instead.
        final Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(titleBgColor);
        TextView cancel = barText(context, cancelText, cancelColor, 17, "cancel");
        cancel.setOnClickListener(v -> d.dismiss());
        bar.addView(cancel);
        TextView title = barText(context, titleText, titleColor, titleSize, "title");
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (extraText != null) {
            TextView extra = barText(context, extraText, submitColor, 17, "untilNow");
            extra.setOnClickListener(v -> {
                d.dismiss();
                onExtra.run();
            });
            bar.addView(extra);
        }
        TextView submit = barText(context, submitText, submitColor, 17, "submit");
        submit.setOnClickListener(v -> {
            d.dismiss();
            onSubmit.run();
        });
        bar.addView(submit);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        row.setBackgroundColor(bgColor);
        for (View wheel : wheels) {
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        d.setContentView(root);
        d.setCanceledOnTouchOutside(outSideCancelable);
        Window window = d.getWindow();
        if (dialog) {
            window.setGravity(Gravity.CENTER);
        } else {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        d.show();
    }

    private static TextView barText(Context context, String text, int color, int sizeSp, String tag) {
        TextView view = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(sizeSp);
        view.setTag(tag);
        return view;
    }
}
