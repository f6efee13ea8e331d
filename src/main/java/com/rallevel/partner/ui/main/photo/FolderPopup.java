/*
 * A full-screen popup that lists image folders in a vertical RecyclerView backed by the adapter it
 * is given. The constructor inflates the layout, then findViews and setupViews wire the list and
 * set the window's size, animation and white background. The adapter is shared with the caller, so
 * changes the caller makes to it show in the popup.
 */
package com.rallevel.partner.ui.main.photo;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.rallevel.partner.R;

/**
 * Description:相册弹窗
 */
public class FolderPopup extends PopupWindow {

    private Context context;

    private FolderAdapter adapter;
    private View contentView;

    private RecyclerView folderList;


    public FolderPopup(Activity context, FolderAdapter adapter) {
        super(context);
        this.context = context;
        this.adapter = adapter;

        LayoutInflater ll = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = ll.inflate(R.layout.popup_folder, null);

        findViews();
        setupViews();
    }

    private void findViews() {
        // The root of the inflated layout is the RecyclerView itself, so no lookup by id is
        // needed.
        folderList = (RecyclerView) contentView;
    }

    private void setupViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        folderList.setLayoutManager(layoutManager);
        folderList.setAdapter(adapter);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Not focusable, so key events go to the activity rather than to the popup window.
        setFocusable(false);
        // 动画效果
        setAnimationStyle(R.style.popupAnimation);
        // 白色背景
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.color_white)));
    }


}
