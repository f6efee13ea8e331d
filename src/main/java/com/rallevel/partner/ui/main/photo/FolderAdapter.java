/*
 * Binds each FolderInfo to a folder row: its name, its photo count, a marker shown only for the
 * selected folder, and a thumbnail loaded from the path of the folder's first photo.
 */
package com.rallevel.partner.ui.main.photo;

import android.content.Context;
import android.widget.ImageView;

import com.rallevel.partner.R;
import com.rallevel.partner.adapter.BaseRecyclerAdapter;
import com.rallevel.partner.adapter.base.AdapterViewHolder;
import com.rallevel.partner.imageloader.ImageLoaderFactory;
import com.rallevel.partner.imageloader.ImageOptions;

import java.util.List;

/**
 * Description:文件夹适配器
 */
public class FolderAdapter extends BaseRecyclerAdapter<FolderInfo> {

    public FolderAdapter(Context context, List<FolderInfo> datas) {
        super(context, datas, R.layout.holder_gallery_folder_item);
    }

    @Override
    protected void convert(AdapterViewHolder holder, FolderInfo data, int position) {
        holder.setText(R.id.tv_name, data.name);
        List<PhotoInfo> info = data.photos;
        holder.setText(R.id.tv_count, context.getResources().getString(R.string.gallery_photo_num, info.size()));
        holder.setVisible(R.id.iv_select, data.selected);

        ImageView imageView = (ImageView) holder.getView(R.id.iv_pic);
        ImageOptions.Builder builder = new ImageOptions.Builder()
                .placeholder(R.drawable.ic_detail_picture);
        // ImageFolderLoader creates every folder with at least one photo, in newest-added-first
        // order, so the thumbnail is the folder's latest image.
        ImageLoaderFactory.getDefault().displayImage(info.get(0).path, imageView , builder.build());
    }
}
