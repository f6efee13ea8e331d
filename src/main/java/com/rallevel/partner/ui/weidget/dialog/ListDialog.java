/*
 * A dialog that lists CharSequence items at full screen width and reports which one was tapped.
 * Builder collects the context, items and listener, and build() only constructs the dialog.
 * setupList shows it, inflates the layout, wires two cancel views and attaches an adapter. Tapping
 * a row passes its position to the listener and then cancels the dialog.
 */
package com.rallevel.partner.ui.weidget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rallevel.library.util.DensityUtils;
import com.rallevel.partner.R;

/**
 * Function：自定义列表弹框样式
 */
public class ListDialog extends Dialog {

    private Context context;
    private CharSequence[] items;
    private OnItemSelectListener listener;

    private ListDialog(Builder builder) {
        super(builder.context, R.style.NoDialogTitle);
        this.context = builder.context;
        this.items = builder.items;
        this.listener = builder.listener;
    }

    public static class Builder {
        private Context context;
        private CharSequence[] items;
        private OnItemSelectListener listener;

        /**
         * The context is cast to Activity in setupList to get the screen width, so it must be an
         * Activity.
         */
        public Builder(@NonNull Context context, CharSequence[] items, OnItemSelectListener listener) {
            this.context = context;
            this.items = items;
            this.listener = listener;
        }

        public ListDialog build() {
            return new ListDialog(this);
        }
    }

    /**
     * This must be called to display the dialog. show() runs before setContentView, so the content
     * and window attributes are applied to a dialog that is already showing.
     */
    public void setupList() {
        show();
        setContentView(R.layout.dialog_custom_list);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // The dialog is as wide as the screen, for example 1080 pixels on a 1080-pixel-wide
            // display.
            params.width = DensityUtils.getScreenWidth((Activity) context);
            window.setAttributes(params);
            window.setWindowAnimations(R.style.dialog_anim);
        }

        findViewById(R.id.dialog_custom_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() is used rather than dismiss(), so any cancel listener runs as well.
                ListDialog.this.cancel();
            }
        });

        findViewById(R.id.dialog_custom_view_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListDialog.this.cancel();
            }
        });

        ListView itemsList = (ListView) findViewById(R.id.dialog_custom_listview);

        final ArrayAdapter arrayAdapter = new ListAdapter(context,
                R.layout.dialog_list_item, R.id.dialog_item_tv, items);
        itemsList.setAdapter(arrayAdapter);
        itemsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A null listener is allowed, and the row tap still closes the dialog.
                if (ListDialog.this.listener != null) {
                    // The position is the index into the items array, starting at 0 for the first
                    // row.
                    ListDialog.this.listener.onItemSelected(i);
                }
                ListDialog.this.cancel();
            }
        });
    }

    /**
     * Each row's id is its position, and hasStableIds tells the ListView that the id stays tied to
     * that row.
     */
    private static class ListAdapter extends ArrayAdapter<CharSequence> {

        public ListAdapter(Context context, int resource, int textViewResource, CharSequence[] objects) {
            super(context, resource, textViewResource, objects);
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }
}
