/*
 * Grid adapter for picking photos. Each cell shows a thumbnail and a select marker whose state
 * comes from the adapter's own list of selected paths. Tapping the marker toggles that path,
 * refuses to add past maxPick and reports the whole list to the listener.
 */
package com.rallevel.partner.ui.main.photo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.rallevel.partner.R;
import com.rallevel.partner.adapter.BaseRecyclerAdapter;
import com.rallevel.partner.adapter.base.AdapterViewHolder;
import com.rallevel.partner.imageloader.ImageLoaderFactory;
import com.rallevel.partner.imageloader.ImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:图片选择适配器
 */
public class PhotoAdapter extends BaseRecyclerAdapter<PhotoInfo> {

    /**
     * Selection is keyed by file path, so a file shown in several folders stays selected in each
     * of them.
     */
    private List<String> selectedPaths;
    private OnSelectChangeListener listener;
    private int maxPick;

    public PhotoAdapter(Context context, List<PhotoInfo> data, int maxPick) {
        super(context, data, R.layout.holder_gallery_photo);
        this.selectedPaths = new ArrayList<>();
        this.maxPick = maxPick;
    }

    @Override
    protected void convert(final AdapterViewHolder holder, final PhotoInfo data, int position) {
        ImageView pic;
        boolean isSelect = false;
        if (selectedPaths.contains(data.path)) {
            isSelect = true;
        }

        holder.setSelected(R.id.iv_select, isSelect);
        pic = (ImageView) holder.getView(R.id.iv_pic);
        ImageOptions.Builder builder = new ImageOptions.Builder()
                .placeholder(R.drawable.ic_detail_picture);
        ImageLoaderFactory.getDefault().displayImage(data.path, pic, builder.build());

        holder.setOnClickListener(R.id.iv_select, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = data.path;
                boolean selected = false;
                if (selectedPaths.contains(path)) {
                    selectedPaths.remove(path);

                } else {
                    // At the limit a new pick is dropped silently: the marker stays as it is and
                    // the listener is not told.
                    if (selectedPaths.size() >= maxPick)
                        return;
                    selectedPaths.add(path);
                    selected = true;
                }
                holder.setSelected(R.id.iv_select, selected);
                if (listener != null) {
                    // The listener receives this adapter's own list, not a copy; PhotoPickActivity
                    // copies the items rather than keeping the reference.
                    listener.onSelectionChanged(selectedPaths);
                }
            }
        });

    }

    /**
     * Replaces the selection with the given items but redraws nothing; callers follow with
     * notifyDataSetChanged when cells are already bound.
     */
    public void setSelectedPaths(ArrayList<String> list) {
        selectedPaths.clear();
        selectedPaths.addAll(list);
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        this.listener = listener;
    }


    interface OnSelectChangeListener {
        void onSelectionChanged(List<String> selectedItems);
    }


}
