/*
 * The visible boxes never take input. The transparent EditText laid over them holds the digits,
 * and after every change its TextWatcher redraws the dots and may tell the listener, including
 * changes made through setContent. getStrPassword and setContent read and write that EditText
 * directly.
 */
package com.rallevel.partner.ui.weidget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six-digit payment password entry: a row of six boxes that show a dot for each digit typed.
 * The digits go into an EditText laid invisibly over the boxes; when the sixth is typed, the
 * InputCompleteListener is told.
 */
public class PasswordLayout extends FrameLayout {

    private static final int LENGTH = 6;

    /**
     * Filled once in the constructor, left to right; showDots relies on box i standing for the
     * i-th digit.
     */
    private final TextView[] boxes = new TextView[LENGTH];
    private final EditText editText;
    private InputCompleteListener inputCompleteListener;

    public PasswordLayout(Context context) {
        this(context, null);
    }

    public PasswordLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // 45dp rounded to the nearest pixel, for example 90 at density 2. The box row and the
        // EditText share this height, so the field lies exactly over the boxes.
        int boxHeight = (int) (45 * density + 0.5f);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.BLACK);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            // The border is 1dp in pixels, truncated but never below 1, so at density 0.75 it
            // stays 1 pixel instead of vanishing.
            border.setStroke(Math.max(1, (int) density), Color.LTGRAY);
            box.setBackground(border);
            // Width 0 with weight 1 splits the row's width evenly among the six boxes.
            row.addView(box, new LinearLayout.LayoutParams(0, boxHeight, 1));
            boxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, boxHeight));

        editText = new EditText(context);
        // Opens the number keyboard in its password form; the LengthFilter below cuts off typing
        // or pasting beyond six digits.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        // Transparent text and background with no cursor hide the field itself, so only the dots
        // in the boxes show what was typed.
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showDots(s.length());
                // Fires on every change that leaves exactly six digits. Deleting a digit and
                // typing it again fires it a second time, and setContent with six digits fires it
                // too.
                if (s.length() == LENGTH && inputCompleteListener != null) {
                    inputCompleteListener.onInputComplete();
                }
            }
        });
        // Added after the row, so it is drawn on top and receives the touches that open the
        // keyboard.
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, boxHeight));
    }

    private void showDots(int count) {
        for (int i = 0; i < LENGTH; i++) {
            // Example: with count 3, boxes 0 to 2 show a dot and boxes 3 to 5 are blank.
            boxes[i].setText(i < count ? "●" : "");
        }
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * The digits typed so far.
     */
    public String getStrPassword() {
        return editText.getText().toString();
    }

    /**
     * Replaces the digits typed (e.g. "" clears them).
     */
    public void setContent(String content) {
        editText.setText(content);
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }

    public interface InputCompleteListener {

        void onInputComplete();
    }
}
