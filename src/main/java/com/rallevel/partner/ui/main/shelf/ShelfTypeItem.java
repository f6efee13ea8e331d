/*
 * Wraps a HouseInfo as a list item for the new-style shelf list and binds it into the
 * holder_shelf_type_new row. The row shows a cover image, title, location, unit price and up to
 * three coloured tag chips. The layout id doubles as the view type, and ShelfTypeHolder does the
 * binding each time the adapter hands it an item.
 */
package com.rallevel.partner.ui.main.shelf;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallevel.library.util.DensityUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.imageloader.ImageLoaderFactory;
import com.rallevel.partner.imageloader.ImageOptions;
import com.rallevel.partner.ui.adapter.BaseViewHolder;
import com.rallevel.partner.ui.adapter.MultiItem;
import com.rallevel.partner.ui.weidget.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShelfTypeItem implements MultiItem {

    private HouseInfo data;

    public ShelfTypeItem(HouseInfo data) {
        this.data = data;
    }

    @Override
    public Object getItemData() {
        return data;
    }

    @Override
    public int getViewType() {
        // The layout resource id serves as the view type, so it must differ from the ids of other
        // item types that share an adapter.
        return R.layout.holder_shelf_type_new;
    }


    public static class ShelfTypeHolder extends BaseViewHolder {

        public ShelfTypeHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void convert(BaseViewHolder holder, int position, final MultiItem data, List<?> payloads) {
            HouseInfo houseInfo = (HouseInfo) data.getItemData();
            //image
            ImageView imageView = holder.getView(R.id.iv_pic);
            final ImageOptions normal = new ImageOptions.Builder()
                    .placeholder(R.drawable.ic_detail_picture)
                    .error(R.drawable.house_hp)
                    .build();
            // The placeholder shows while the image loads, and house_hp is shown if loading fails.
            ImageLoaderFactory.getDefault().displayImage(houseInfo.imageUrl, imageView, normal);
            holder.setText2(R.id.tv_area, houseInfo.title);
            holder.setText2(R.id.tv_location, houseInfo.location);
            holder.setText2(R.id.tv_price, houseInfo.subPrice);
            holder.setText2(R.id.tv_commission, houseInfo.commission);
            // The commission text is set, but its view is hidden.
            holder.setVisible(R.id.tv_commission, false);
            //tag
            FlowLayout flowContainer = holder.getView(R.id.flow_container);
            String[] color_array = context.getResources().getStringArray(R.array.color_array);
            String[] color_txt_array = context.getResources().getStringArray(R.array.color_txt_array);
            List<String> tags = splitTags(houseInfo.tags);
            int size = tags.size();
            // Rows are recycled, so old chips are removed before new ones are added.
            flowContainer.removeAllViews();
            // At most three tags are shown. Chip i takes its colours from index i of color_array
            // and color_txt_array, so both arrays need at least as many entries as chips shown.
            for (int i = 0; i < size && i < 3; i++) {
                flowContainer.addView(createTagView(color_array[i], color_txt_array[i], tags.get(i)));
            }
        }

        private TextView createTagView(String bgColor, String textColor, String text) {
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(DensityUtils.dpToPx(context, 20.0F));
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // the array entries must be colour strings such as "#RRGGBB".
            gd.setColor(Color.parseColor(bgColor));
            TextView inflate = (TextView) View.inflate(context, R.layout.layout_txt, null);
            inflate.setTextColor(Color.parseColor(textColor));
            inflate.setText(text);
            inflate.setBackground(gd);
            return inflate;
        }

        private List<String> splitTags(String tags) {
            ArrayList<String> result = new ArrayList<>();
            if (TextUtils.isEmpty(tags)) {
                return result;
            }
            // The two separators are checked independently: "a,b;c" yields "a" and "b;c" from the
            // comma split, then "a,b" and "c" from the semicolon split, four entries in all.
            if (tags.contains(",")) {
                result.addAll(Arrays.asList(tags.split(",")));
            }
            if (tags.contains(";")) {
                result.addAll(Arrays.asList(tags.split(";")));
            }
            // a single tag without any separator
            if (result.isEmpty()) {
                result.add(tags);
            }
            return result;
        }
    }
}
