/*
 * Runs a four-column photo grid of photo cells followed by one add button. The button's binder
 * owns a PhotoAction, and each selection change from it rebuilds the grid from its paths. Delete
 * taps from PhotoItemBinder remove single cells. The selection list and URL map are shared with
 * that PhotoAction, so removals here change what the next album pick starts from.
 */
package com.rallevel.partner.ui.main.photopick;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.rallevel.library.log.ErrorLogger;
import com.rallevel.library.util.DensityUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.adapter.ProcessAdapter;
import com.rallevel.partner.ui.weidget.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 照片管理
 */
public class PhotoPickHelper {
    private ProcessAdapter adapter;
    private ArrayList<PhotoItem> items;
    private List<String> selectedPaths = new ArrayList<>();
    private HashMap<String, String> uploadedUrls;
    private PhotoItem addButtonItem;
    private OnCountChangedListener countListener;

    private PhotoPickHelper(Activity activity, RecyclerView recyclerView) {
        setupView(activity, recyclerView);
    }

    public static PhotoPickHelper create(Activity activity, RecyclerView recyclerView) {
        return new PhotoPickHelper(activity, recyclerView);
    }

    private void setupView(final Activity activity, final RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        final int spacing = DensityUtils.dpToPx(activity, 10.0F);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, spacing, false));

        items = new ArrayList<>();
        addButtonItem = new PhotoItem();
        addButtonItem.type = 20;
        // The grid starts with only the add button, so an empty selection still shows one tappable
        // cell.
        items.add(addButtonItem);


        adapter = new ProcessAdapter(activity, items);
        PhotoPickHolder photoPickHolder = new PhotoPickHolder(activity);
        photoPickHolder.setOnPhotosChangedListener(new PhotoAction.OnPhotosChangedListener() {
            @Override
            public void onPhotosChanged(List<String> paths, HashMap<String, String> uploadUrls) {
                uploadedUrls = uploadUrls;
                // Keeps PhotoAction's own list and map by reference instead of copying them.
                selectedPaths = paths;

                items.clear();
                items.add(addButtonItem);

                int size = paths.size();
                for (int i = 0; i < size; i++) {
                    String path = paths.get(i);
                    // addItem inserts at the front, so paths [a, b] give cells [b, a, add].
                    addItem(path);
                }

                notifyCountChanged();
            }
        });
        adapter.register(R.layout.holder_photo_pick, photoPickHolder);

        PhotoItemBinder itemBinder = new PhotoItemBinder();
        itemBinder.setOnDeleteListener(new PhotoItemBinder.OnDeleteListener() {
            @Override
            public void onDelete(PhotoItem item) {
                removeItem(item);
            }
        });
        adapter.register(R.layout.holder_photo_item, itemBinder);

        recyclerView.setAdapter(adapter);
    }

    private void addItem(String path) {
        int size = items.size();
        // Caps the grid at 12 cells. With 11 photos plus the button, one more photo drops the
        // button from the end and leaves 12 photos; a further photo would drop the oldest one.
        if (size == 12) {
            items.remove(size - 1);
        }

        PhotoItem item = new PhotoItem();
        item.type = 21;
        item.path = path;
        items.add(0, item);


        adapter.notifyDataSetChanged();

    }

    private void removeItem(PhotoItem item) {
        int index = items.indexOf(item);
        ErrorLogger.logFormat("PicPickHelper", "delete item %d", index);
        items.remove(index);
        adapter.notifyItemRemoved(index);

        // Also removes the path from PhotoAction's list, since both hold the same list; its
        // uploaded URL stays in the map.
        selectedPaths.remove(item.path);

        int size = items.size();
        PhotoItem oldAddItem = items.get(size - 1);
        // Brings the button back after the grid was full: 12 photos minus one leaves 11 cells
        // ending in a photo, so the button goes back at the end.
        if (size == 11 && oldAddItem.type != 20) {
            items.add(size, addButtonItem);
            adapter.notifyItemInserted(items.size() - 1);
        }

        notifyCountChanged();
    }

    private void notifyCountChanged() {
        if (countListener != null) {
            // Counts selected paths, not grid cells, so the button is never counted.
            countListener.onCountChanged(selectedPaths.size());
        }
    }

    /**
     * 清除已选照片
     */
    public void clear() {
        selectedPaths.clear();
        items.clear();
        items.add(addButtonItem);
        adapter.notifyDataSetChanged();
    }

    public List<String> getUploadedPaths() {
        List<String> list = new ArrayList<>();
        // Returns URLs in selection order and leaves out photos whose upload has not succeeded;
        // with nothing selected the map is never read, even before the first selection sets it.
        int size = selectedPaths.size();
        for (int i = 0; i < size; i++) {
            String path = selectedPaths.get(i);
            String uploaded = uploadedUrls.get(path);
            if (!TextUtils.isEmpty(uploaded)) {
                list.add(uploaded);
            }
        }

        return list;
    }

    public void setOnCountChangedListener(OnCountChangedListener listener) {
        this.countListener = listener;
    }

    public interface OnCountChangedListener {
        void onCountChanged(int count);
    }
}
