/*
 * Screen where the user picks up to maxPick photos from the device, browsing them folder by
 * folder. onCreate reads the starting selection and the limit from the intent, builds the photo
 * grid and then the folder picker, whose ImageFolderLoader fills the folder list and shows the
 * all-images folder. The activity keeps its own selectedPaths in step with PhotoAdapter's
 * selection and with PreviewActivity's result. The finish button returns that list under
 * pic_select_list with RESULT_OK.
 */
package com.rallevel.partner.ui.main.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rallevel.library.util.DensityUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.adapter.ProcessAdapter;
import com.rallevel.partner.ui.base.BaseTitleActivity;
import com.rallevel.partner.ui.weidget.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:相册页面
 */
public class PhotoPickActivity extends BaseTitleActivity {

    private FolderAdapter folderAdapter;
    /**
     * Backing list of folderAdapter; it is filled in place, so the adapter and every popup see the
     * same objects.
     */
    private ArrayList<FolderInfo> folders;


    private PhotoAdapter photoAdapter;
    /**
     * Backing list of photoAdapter, holding the chosen folder's photos; it is changed in place and
     * each change is followed by notifyDataSetChanged.
     */
    private ArrayList<PhotoInfo> photos;

    /**
     * Upper bound on selected photos; replaced by the max_pick intent extra, which also defaults
     * to 12.
     */
    private int maxPick = 12;

    private View anchorView;
    private FolderPopup folderPopup;
    private RecyclerView photoRecyclerView;


    @Override
    protected String getSubtitleText(TextView subtitleTv) {
        // Stored for updateFinishButton, which readIntent calls during onCreate, so this method
        // must have run before that point.
        finishButton = subtitleTv;
        subtitleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelectedResult();
                PhotoPickActivity.this.finish();
            }
        });
        return super.getSubtitleText(subtitleTv);
    }

    @Override
    protected void configureGapView(View v) {
        v.setVisibility(View.GONE);
    }

    @Override
    protected void configureDividerView(View v) {
        // The divider view is the anchor the folder popup drops down from.
        anchorView = v;
    }


    @Override
    protected String getTitleText(TextView titleTv) {
        titleTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_more_down), null);
        titleTv.setCompoundDrawablePadding(DensityUtils.dp2px(this, 5f));
        titleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title taps toggle the popup; each opening builds a new FolderPopup around the
                // same folderAdapter.
                if (folderPopup != null && folderPopup.isShowing()) {
                    folderPopup.dismiss();
                } else {
                    folderPopup = new FolderPopup(PhotoPickActivity.this, folderAdapter);
                    folderPopup.showAsDropDown(anchorView);

                }
            }
        });

        folderNameView = titleTv;
        return "全部图片";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_pick);

        // Order matters: readIntent sets maxPick before initPhotoGrid passes it to PhotoAdapter,
        // findRecyclerView must come before initPhotoGrid, and the grid must exist before
        // initFolderPicker starts loading, because the load callback fills photos and
        // photoAdapter.
        readIntent();
        findRecyclerView();
        initPhotoGrid();
        initFolderPicker();
    }

    private void readIntent() {
        selectedPaths = new ArrayList<>();
        Intent intent = getIntent();
        ArrayList<String> list = intent.getStringArrayListExtra("pic_select_list");
        if (list != null) {
            selectedPaths.addAll(list);
        }
        maxPick = intent.getIntExtra("max_pick", 12);
        updateFinishButton(selectedPaths.size());
    }

    private void initFolderPicker() {
        folders = new ArrayList<>();
        folderAdapter = new FolderAdapter(this, folders);
        folderAdapter.setOnItemClickListener(new ProcessAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                // select folder
                FolderInfo folderInfo = folders.get(position);
                // The tapped folder is marked and every other folder is cleared by identity, so
                // exactly one stays selected; folderAdapter then redraws the markers.
                folderInfo.selected = true;
                // unselect others
                int size = folders.size();
                for (int i = 0; i < size; i++) {
                    FolderInfo info = folders.get(i);
                    if (info != folderInfo) {
                        info.selected = false;
                    }
                }

                photos.clear();
                photos.addAll(folderInfo.photos);
                photoAdapter.notifyDataSetChanged();

                folderNameView.setText(folderInfo.name);
                // folderPopup is non-null here, because folder rows are shown only inside it.
                folderPopup.dismiss();

                // Scrolls back to the top so the new folder's newest photos are in view.
                photoRecyclerView.scrollToPosition(0);
                folderAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        new ImageFolderLoader(this, new ImageFolderLoader.OnFoldersLoadedListener() {
            @Override
            public void onFoldersLoaded(List<FolderInfo> folderInfoList) {
                folders.clear();
                folders.addAll(folderInfoList);
                // The adapter's selection is reset from the activity's list before the first
                // folder's photos are shown.
                refreshPhotoSelection();

                // 默认第一个文件夹
                FolderInfo folderInfo = folderInfoList.get(0);
                if (folderInfo != null && folderInfo.photos != null && folderInfo.photos.size() > 0) {
                    photos.clear();
                    photos.addAll(folderInfo.photos);
                    photoAdapter.notifyDataSetChanged();
                }
            }
        }).startLoading();
    }

    private void initPhotoGrid() {
        photos = new ArrayList<>();
        photoAdapter = new PhotoAdapter(this, photos, maxPick);
        // Four columns, with 5dp of spacing between cells.
        int spanCount = 4;
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        RecyclerView.ItemDecoration itemDecoration = new GridSpacingItemDecoration(spanCount, DensityUtils.dp2px(this, 5f), false);
        photoRecyclerView.addItemDecoration(itemDecoration);
        photoRecyclerView.setLayoutManager(layoutManager);
        photoRecyclerView.setAdapter(photoAdapter);
        photoAdapter.setOnSelectChangeListener(new PhotoAdapter.OnSelectChangeListener() {
            @Override
            public void onSelectionChanged(List<String> selectedPaths) {
                PhotoPickActivity.this.selectedPaths.clear();
                PhotoPickActivity.this.selectedPaths.addAll(selectedPaths);
                // Mirrors the adapter's selection into the activity list that is sent to the
                // preview and returned as the result.
                updateFinishButton(selectedPaths.size());
            }
        });

        photoAdapter.setOnItemClickListener(new ProcessAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                // The preview gets the paths of the whole folder currently shown and opens at the
                // tapped position.
                int count = photos.size();
                ArrayList<String> picPaths = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    picPaths.add(photos.get(i).path);
                }
                openPreview(picPaths, position);
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        ArrayList<String> list = getIntent().getStringArrayListExtra("pic_select_list");
        if (list != null) {
            photoAdapter.setSelectedPaths(list);
        }
    }

    private void openPreview(ArrayList<String> list, int position) {
        Intent intent = new Intent(this, PreviewActivity.class);
        intent.putStringArrayListExtra("pic_list", list);
        intent.putStringArrayListExtra("pic_select_list", selectedPaths);
        intent.putExtra("pic_current", position);
        intent.putExtra("max_pick", maxPick);
        // Request code 23 is matched in onActivityResult.
        startActivityForResult(intent, 23);

    }


    private ArrayList<String> selectedPaths;

    private TextView folderNameView;

    private TextView finishButton;

    private void findRecyclerView() {
        photoRecyclerView = (RecyclerView) findViewById(R.id.photo_recycle_view);

    }

    private void returnSelectedResult() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("pic_select_list", selectedPaths);
        setResult(RESULT_OK, intent);
    }

    private void updateFinishButton(int size) {
        // The button is hidden while nothing is picked; otherwise its label is formatted with the
        // count and the limit, for example 3 and 12.
        if (size == 0) {
            finishButton.setVisibility(View.GONE);
        } else {
            finishButton.setVisibility(View.VISIBLE);
            finishButton.setText(getString(R.string.gallery_finish, size, maxPick));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the preview request is handled. PreviewActivity sets RESULT_OK
        // both on finish and on back, and extra_result_apply tells the two apart.
        if (resultCode == RESULT_OK && requestCode == 23) {
            boolean apply = data.getBooleanExtra("extra_result_apply", false);
            ArrayList<String> selectedPaths = data.getStringArrayListExtra("pic_select_list");
            this.selectedPaths.clear();
            this.selectedPaths.addAll(selectedPaths);

            updateFinishButton(this.selectedPaths.size());
            // Apply ends the picker with the preview's selection; otherwise the grid is redrawn so
            // its markers match the choices made in the preview.
            if (apply) {
                returnSelectedResult();
                finish();
            } else {
                refreshPhotoSelection();
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    private void refreshPhotoSelection() {
        photoAdapter.setSelectedPaths(selectedPaths);
    }
}
