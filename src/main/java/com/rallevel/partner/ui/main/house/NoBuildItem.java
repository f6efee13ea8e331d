/*
 * Represents the list row shown when no building matches, bound from NoBuildData; tapping its
 * manual-input text posts a ManualInputEvent on the default EventBus.
 */
package com.rallevel.partner.ui.main.house;

import android.view.View;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.adapter.BaseViewHolder;
import com.rallevel.partner.ui.adapter.MultiItem;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class NoBuildItem implements MultiItem {
    private NoBuildData data;

    public NoBuildItem(NoBuildData data) {
        this.data = data;
    }
    @Override
    public Object getItemData() {
        return data;
    }

    @Override
    public int getViewType() {
        // The row's layout id doubles as its view type.
        return R.layout.holder_no_build;
    }

    public static class NoBuildViewHolder extends BaseViewHolder {

        public NoBuildViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void convert(BaseViewHolder helper, int position, final MultiItem item, List<?> payload) {
            // The item is cast to NoBuildData without a check, so it must come from a NoBuildItem.
            final NoBuildData data = (NoBuildData) item.getItemData();
            helper.setText2(R.id.tv_no_find, data.noFindText);
            helper.setText2(R.id.tv_manual_input, data.manualText);
            helper.setOnClickListener2(R.id.tv_manual_input, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ManualInputEvent event = new ManualInputEvent();
                    // The event asks for the opposite of the hidden flag: when manualInputHidden
                    // is false, visible is true. The flag is read at click time from the bound
                    // data object.
                    event.visible = !data.manualInputHidden;
                    EventBus.getDefault().post(event);
                }
            });
        }
    }

    public static class NoBuildData {
        public String noFindText;
        public String manualText;
        public String title;
        public boolean manualInputHidden;
    }
}
