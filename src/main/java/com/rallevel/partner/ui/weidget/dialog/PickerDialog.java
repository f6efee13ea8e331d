/*
 * A single-choice picker dialog that shows a list of strings in a PickerView and passes the chosen
 * string to a listener. showWithItems shows the dialog, builds its views, gives the list to the
 * PickerView and then attaches click handlers, in that order, because each step needs the views
 * the previous one created. Both cancel views dismiss the dialog. The confirm view reads the
 * picker's current selection, sends that string and dismisses.
 */
package com.rallevel.partner.ui.weidget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.weidget.PickerView;

import java.util.List;

public class PickerDialog extends Dialog {

    private PickerView pickerView;
    private TextView cancelTextView;
    private TextView cancelButton;
    private TextView confirmView;
    private TextView titleView;
    private List<String> items;
    /**
     * This is set from the picker when the list is shown and again on confirm.
     */
    private int selectedIndex = 0;

    public PickerDialog(Context context) {
        this(context, R.style.NoDialogTitle);
    }

    public PickerDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Each call rebuilds the content view, so a second call replaces the old views and listeners
     * with new ones bound to the new list.
     */
    public void showWithItems(List<String> items) {
        show();
        initViews();
        this.items = items;
        pickerView.setData(this.items);
        selectedIndex = pickerView.getSelected();
        bindListeners();
    }

    private void initViews() {
        try {
            Window window = this.getWindow();
            if (window != null) {
                // Removing the decor padding and using MATCH_PARENT for both sides lets the layout
                // fill the whole window.
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
                window.setWindowAnimations(R.style.dialog_anim);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_choicelistview);
        pickerView = (PickerView) findViewById(R.id.pickerViewList);
        cancelTextView = (TextView) findViewById(R.id.textViewCancel);
        cancelButton = (TextView) findViewById(R.id.picker_cancel);
        titleView = (TextView) findViewById(R.id.picker_name);
        confirmView = (TextView) findViewById(R.id.picker_confirm);
    }

    private void bindListeners() {
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = pickerView.getSelected();
                if (listener != null) {
                    // The index from getSelected is used directly with items.get, so it must be
                    // within the list that was passed in.
                    listener.onPick(items.get(selectedIndex));
                }
                dismiss();
            }
        });
    }

    private OnPickListener listener;

    /**
     * With no listener set, confirm only dismisses the dialog.
     */
    public void setOnPickListener(OnPickListener listener) {
        this.listener = listener;
    }

    public interface OnPickListener {
        public void onPick(String selected);
    }

    /**
     * pickerView exists only after showWithItems has run, so this is only valid after that call.
     */
    public void resetPicker() {
        pickerView.release();
    }
}
