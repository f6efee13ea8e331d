/*
 * Lets the user edit an estate record received as a serialized EstateDetailBean extra: switch on
 * pending assist items, manage a photo grid, write a remark and submit. initViews builds a
 * four-column grid, fills it and the assist toggles, and the click handler writes each toggle's
 * state into the pass objects held in assistPasses. Photos come from the camera or the album
 * through a bottom dialog opened by a PhotoEvent. Each one is uploaded to OSS under a random
 * object name, and the returned name is inserted at the front of the grid. submitEdit gathers the
 * switched-on passes, every photo path and the trimmed remark, and sends them through
 * EstateRepository.
 */
package com.rallevel.partner.ui.report;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rallevel.library.log.ErrorLogger;
import com.rallevel.library.util.DensityUtils;
import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.ui.adapter.AppRecyclerAdapter;
import com.rallevel.partner.ui.adapter.MultiItem;
import com.rallevel.partner.ui.base.TemplateActivity;
import com.rallevel.partner.ui.main.photo2.PhotoEvent;
import com.rallevel.partner.ui.main.photo2.PhotoItem;
import com.rallevel.partner.ui.main.photo2.PhotoRow;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.ui.mvp.ResultCallback;
import com.rallevel.partner.ui.mvp.RxHttpUtil;
import com.rallevel.partner.ui.my.news.NewsHelper;
import com.rallevel.partner.ui.weidget.CustomDialog;
import com.rallevel.partner.ui.weidget.EmojiLengthFilter;
import com.rallevel.partner.ui.weidget.GridSpacingItemDecoration;
import com.rallevel.partner.util.OssUploader;
import com.rallevel.partner.util.PermissionUtils;
import com.rallevel.partner.util.StringUtils;
import com.rallevel.partner.util.UriUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EstateEditActivity extends TemplateActivity {
    @BindView(R.id.estate_edit_have_key)
    TextView estateEditHaveKey;
    @BindView(R.id.estate_edit_help_photo)
    TextView estateEditHelpPhoto;
    @BindView(R.id.estate_edit_help_sign)
    TextView estateEditHelpSign;
    @BindView(R.id.estate_edit_recycleview)
    RecyclerView mRecycleView;
    @BindView(R.id.estate_edit_pic_count)
    TextView estateEditPicCount;
    @BindView(R.id.estate_edit_remark)
    EditText estateEditRemark;
    @BindView(R.id.estate_edit_remark_count)
    TextView estateEditRemarkCount;

    /**
     * Backs the photo grid; pics is taken from its data list, which ends in the add-picture entry
     * while addButtonShown is true.
     */
    private AppRecyclerAdapter adapter;
    private List<MultiItem> pics;
    /**
     * True while the trailing add-picture entry is in pics; removePic uses it so the entry is
     * added back only after it was dropped at the limit.
     */
    private boolean addButtonShown;
    private CustomDialog actionDialog;
    /**
     * Camera output file for the capture in progress; onActivityResult reads it for request 303.
     */
    private File tempPhotoFile;

    /**
     * Remark limit, applied both by the EmojiLengthFilter and by the truncation in
     * afterTextChanged.
     */
    private int maxRemarkLength = 100;
    /**
     * Set once the remark reaches the limit, so the truncation and toast happen only once; setText
     * inside afterTextChanged fires the watcher again, and the flag keeps that second pass from
     * repeating them.
     */
    private boolean remarkLimitReached = false;
    private String remarkCountText;
    private EstateDetailBean estateDetail;
    /**
     * Holds only the passes not yet done (status other than "1"); the toggles edit these objects,
     * and submitEdit sends the ones now set to "1".
     */
    private List<EstateDetailBean.Pass> assistPasses = new ArrayList<>();

    @Override
    protected int getSubContentLayout() {
        return R.layout.activity_estate_edit;
    }

    @Override
    protected String getTitleText(TextView textView) {
        return getString(R.string.estate_edit);
    }

    @Override
    protected boolean useEventBus2() {
        return true;
    }

    @Override
    protected void initViews() {
        // Must be present, because refreshAssistAndPics reads it without a null check.
        estateDetail = (EstateDetailBean) getIntent().getSerializableExtra("estateDetailBean");
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        adapter = new AppRecyclerAdapter(this);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtils.dp2px(this, 12), false));
        mRecycleView.setAdapter(adapter);
        // Runs after setAdapter because it fills the adapter's data list and then notifies the
        // adapter.
        refreshAssistAndPics();
        initRemarkInput();
    }

    private void refreshAssistAndPics() {
        if (estateDetail.passistList != null) {
            for (EstateDetailBean.Pass pass : estateDetail.passistList) {
                // Type codes "02", "03" and "04" map to the have-key, help-photo and help-sign
                // toggles; a pass already at status "1" is shown selected and disabled, so it
                // cannot be switched off.
                if (pass.assistType.equals("02")) {
                    estateEditHaveKey.setText(pass.assistTypeName);
                    estateEditHaveKey.setSelected("1".equals(pass.assistStatus));
                    estateEditHaveKey.setEnabled(!"1".equals(pass.assistStatus));
                    estateEditHaveKey.setVisibility(View.VISIBLE);
                } else if (pass.assistType.equals("03")) {
                    estateEditHelpPhoto.setText(pass.assistTypeName);
                    estateEditHelpPhoto.setSelected("1".equals(pass.assistStatus));
                    estateEditHelpPhoto.setEnabled(!"1".equals(pass.assistStatus));
                    estateEditHelpPhoto.setVisibility(View.VISIBLE);
                } else if (pass.assistType.equals("04")) {
                    estateEditHelpSign.setText(pass.assistTypeName);
                    estateEditHelpSign.setSelected("1".equals(pass.assistStatus));
                    estateEditHelpSign.setEnabled(!"1".equals(pass.assistStatus));
                    estateEditHelpSign.setVisibility(View.VISIBLE);
                }
                // Done passes stay out of assistPasses, so they are neither toggled nor sent
                // again.
                if (!"1".equals(pass.assistStatus)) {
                    assistPasses.add(pass);
                }
            }
        }

        // pics comes from the adapter, and each change made to it below is followed by an adapter
        // notify call.
        pics = adapter.getData();
        // the trailing empty item is the "add picture" button
        pics.add(new PhotoRow(new PhotoItem()));
        addButtonShown = true;
        if (estateDetail.pFileList != null) {
            for (EstateDetailBean.PicBean pic : estateDetail.pFileList) {
                // Each server photo is inserted at index 0, so the photos appear in reverse
                // pFileList order ahead of the add entry; for example [A, B] becomes [B, A, add].
                pics.add(0, new PhotoRow(new PhotoItem(pic.fileUrl)));
            }
        }
        int count = pics.size();
        // count - 1 leaves the add-picture entry out of the photo count that is shown.
        estateEditPicCount.setText(getString(R.string.offer_upload_photo_dec, count - 1));
        adapter.notifyDataSetChanged();
        // Thirteen entries means twelve photos plus the add entry, which is the limit; the add
        // entry is last, so it is removed and no more photos can be added.
        if (count == 13) {
            addButtonShown = false;
            pics.remove(count - 1);
            adapter.notifyItemRemoved(count - 1);
        }
    }

    private void initRemarkInput() {
        // The counter starts at 0 before any text is typed.
        estateEditRemarkCount.setText(String.format(getResources().getString(R.string.estate_edit_remark_count), "0"));
        //设置输入长度
        estateEditRemark.setFilters(new InputFilter[]{new EmojiLengthFilter(maxRemarkLength)});
        estateEditRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String ss = s.toString();
                int len = ss.length();
                // At or over the limit, the first pass cuts the text to maxRemarkLength, shows the
                // limit as the count and toasts; while the flag stays set, the counter text is
                // left unchanged. Below the limit the counter shows the current length (42
                // characters are formatted as "42") and the flag clears.
                if (len >= maxRemarkLength) {
                    if (!remarkLimitReached) {
                        remarkLimitReached = true;
                        estateEditRemark.setText(s.toString().substring(0, maxRemarkLength));
                        remarkCountText = String.format(getResources().getString(R.string.estate_edit_remark_count), "" + maxRemarkLength);
                        ToastUtils.showToast(context, R.string.estate_edit_remark_toast, false);
                    }
                } else {
                    remarkCountText = String.format(getResources().getString(R.string.estate_edit_remark_count), "" + len);
                    remarkLimitReached = false;
                }
                estateEditRemarkCount.setText(remarkCountText);
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * One handler serves submit and the three assist toggles; each toggle flips its view's
     * selected state and writes "1" or "0" into the matching pending pass, so the view and
     * assistPasses stay in step.
     */
    @OnClick({R.id.estate_edit_commit, R.id.estate_edit_have_key, R.id.estate_edit_help_photo, R.id.estate_edit_help_sign})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.estate_edit_commit:
                // Confirmation before submitting; its message says only one edit is allowed, and
                // only the positive button calls submitEdit.
                new AlertDialog.Builder(context).setTitle("提示").setMessage("最多只能进行一次编辑操作").setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitEdit();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
                break;
            case R.id.estate_edit_have_key:
                estateEditHaveKey.setSelected(!estateEditHaveKey.isSelected());
                for (EstateDetailBean.Pass pass : assistPasses) {
                    if (pass.assistType.equals("02")) {
                        pass.assistStatus = estateEditHaveKey.isSelected() ? "1" : "0";
                    }
                }
                break;
            case R.id.estate_edit_help_photo:
                estateEditHelpPhoto.setSelected(!estateEditHelpPhoto.isSelected());
                for (EstateDetailBean.Pass pass : assistPasses) {
                    if (pass.assistType.equals("03")) {
                        pass.assistStatus = estateEditHelpPhoto.isSelected() ? "1" : "0";
                    }
                }
                break;
            case R.id.estate_edit_help_sign:
                estateEditHelpSign.setSelected(!estateEditHelpSign.isSelected());
                for (EstateDetailBean.Pass pass : assistPasses) {
                    if (pass.assistType.equals("04")) {
                        pass.assistStatus = estateEditHelpSign.isSelected() ? "1" : "0";
                    }
                }
                break;
        }
    }

    private void submitEdit() {
        loadingDialog.show();
        // Sends only the pending passes the user has switched on.
        List<EstateDetailBean.Pass> passques = new ArrayList<>();
        for (EstateDetailBean.Pass pass : assistPasses) {
            if (pass.assistStatus.equals("1")) passques.add(pass);
        }
        pics = adapter.getData();
        // This local list shadows the field, so this.pics in the loop is the adapter data; entries
        // with no image path, such as the add-picture entry, are skipped.
        List<EstateDetailBean.PicBean> pics = new ArrayList<>();
        for (int i = 0; i < this.pics.size(); i++) {
            PhotoItem item = (PhotoItem) this.pics.get(i).getItemData();
            if (!TextUtils.isEmpty(item.imagePath)) {
                // Each photo becomes a PicBean made of its path or object name and the extension
                // that StringUtils takes from it.
                pics.add(new EstateDetailBean.PicBean(item.imagePath, StringUtils.getExtension(item.imagePath)));
            }
        }
        String buildEntryId = estateDetail.buildEntryId;
        String remark = estateEditRemark.getText().toString().trim();
        // A trimmed remark of exactly one character is rejected with a toast; an empty remark and
        // any longer one go on to the request.
        if (remark.length() == 1) {
            loadingDialog.dismiss();
            ToastUtils.showToast(context, "您输入的字数不够！", false);
        } else {
            EstateRepository repository = new EstateRepository(context);
            // The subscription is added to getCompositeDisposable(), and both callbacks dismiss
            // the loading dialog that was shown at the start.
            getCompositeDisposable().add(RxHttpUtil.subscribe(repository.submitEstateInfo(buildEntryId, remark, passques, pics), new ResultCallback<HttpResponse<String>>() {
                @Override
                public void onError(Throwable e, String msg) {
                    ErrorLogger.log(e);
                    loadingDialog.dismiss();
                    ToastUtils.showToast(context, msg, false);
                }

                @Override
                public void onSuccess(HttpResponse<String> response) {
                    ToastUtils.showToast(context, "编辑成功", false);
                    // Posts EstateChangedEvent and a NewsHelper on the default EventBus so other
                    // screens can react, then closes this screen.
                    EventBus.getDefault().post(new EstateChangedEvent());
                    EventBus.getDefault().post(new NewsHelper());
                    loadingDialog.dismiss();
                    finish();
                }
            }));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored; 303 is the camera request from
        // startCameraCapture and 304 is the album pick from openAlbum.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 303:
                    // The camera wrote its image into tempPhotoFile, so the result intent is not
                    // read here.
                    Uri uri = Uri.fromFile(tempPhotoFile);
                    uploadPic(UriUtils.getFilePath(this, Uri.parse(uri.toString())));
                    break;
                case 304:
                    // The album returns the chosen image as the intent's data URI, which UriUtils
                    // turns into a file path before upload.
                    if (data == null) return;
                    uri = data.getData();
                    if (uri != null) uploadPic(UriUtils.getFilePath(this, Uri.parse(uri.toString())));
                    break;
            }
        }
    }

    /**
     * Runs on the main thread; "choice_pic" opens the source picker and "delete_pic" removes the
     * entry at event.position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PhotoEvent event) {
        if (TextUtils.equals(event.action, "choice_pic")) {
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every button, cancel included, first dismisses the dialog; album and photo
                    // then start their picker.
                    if (actionDialog != null) actionDialog.dismiss();
                    switch (v.getId()) {
                        case R.id.tv_album:
                            openAlbum();
                            break;
                        case R.id.tv_photo:
                            openCamera();
                            break;
                    }
                }
            };
            actionDialog = new CustomDialog.Builder(this)
                    .inflateContent(R.layout.layout_select_pic)
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setGravity(Gravity.BOTTOM)
                    .setTheme(R.style.ActionDialogStyle)
                    .setCancelOnTouchOutside(true)
                    .setOnClickListener(R.id.tv_cancel, clickListener)
                    .setOnClickListener(R.id.tv_album, clickListener)
                    .setOnClickListener(R.id.tv_photo, clickListener)
                    .create();
            actionDialog.show();
        } else if (TextUtils.equals(event.action, "delete_pic")) {
            removePic(event.position);
        }
    }

    /**
     * Puts the uploaded object name first, updates the count without the add entry, and at
     * thirteen entries drops the trailing add entry, as refreshAssistAndPics does; for example
     * eleven photos plus the add entry become twelve plus it, and then the add entry is removed.
     */
    private void addPic(String url) {
        pics.add(0, new PhotoRow(new PhotoItem(url)));
        int count = pics.size();
        estateEditPicCount.setText(getString(R.string.offer_upload_photo_dec, count - 1));
        adapter.notifyItemInserted(0);
        if (count == 13) {
            addButtonShown = false;
            pics.remove(count - 1);
            adapter.notifyItemRemoved(count - 1);
        }
    }

    private void uploadPic(String filePath) {
        loadingDialog.show();
        // A random UUID names the stored object, so no two uploads use the same name.
        String objectName = UUID.randomUUID().toString();
        OssUploader.getInstance().upload(objectName, filePath, true, true, new OssUploader.UploadCallback2() {
            @Override
            public void onProgress2(long currentSize, long totalSize) {

            }

            @Override
            public void onSuccess2(final String object) {
                // Both results are posted to the RecyclerView, so the dialog and the adapter are
                // handled on the main thread whatever thread the callback runs on.
                mRecycleView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        addPic(object);
                    }
                });
            }

            @Override
            public void onFailure2() {
                mRecycleView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        ToastUtils.showToast(context, "上传失败", false);
                    }
                });
            }
        });
    }

    /**
     * Removes the entry and counts again; if eleven entries remain while the add entry was hidden,
     * that is eleven photos after the twelve-photo limit, so the add entry is appended again. With
     * the add entry showing, eleven entries means ten photos and nothing is added.
     */
    private void removePic(int position) {
        pics.remove(position);
        adapter.notifyItemRemoved(position);
        int count = pics.size();
        estateEditPicCount.setText(getString(R.string.offer_upload_photo_dec, count - 1));
        if (count == 11 && !addButtonShown) {
            addButtonShown = true;
            pics.add(new PhotoRow(new PhotoItem()));
            adapter.notifyItemInserted(pics.size() - 1);
        }
    }

    /**
     * 调用相机：需要先获取权限
     */
    private void openCamera() {
        // Adds CAMERA to the inherited permissions list; when requestPermissions returns false the
        // capture starts here, otherwise onPermissionsGranted starts it.
        permissions.add(Manifest.permission.CAMERA);
        boolean requested = PermissionUtils.requestPermissions(this, permissions);
        if (!requested) startCameraCapture();
    }

    /**
     * 开启相机
     */
    private void startCameraCapture() {
        // The file is named by the current time in the external cache dir, created before the
        // capture and kept as tempPhotoFile for onActivityResult.
        String photoName = System.currentTimeMillis() + ".jpg";
        File photoFile = new File(getExternalCacheDir(), photoName);
        if (!photoFile.exists()) {
            try {
                photoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                ErrorLogger.log(e);
                // Without the file the camera has nowhere to write, so no capture is started.
                return;
            }
        }
        tempPhotoFile = photoFile;
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The FileProvider authority is the package name plus ".provider" and must match the
        // provider declared for the app; the camera writes the full image to this URI.
        Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", tempPhotoFile);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(cameraIntent, 303);
    }

    /**
     * 开启相册
     */
    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 304);
    }

    @Override
    protected void onPermissionsGranted() {
        super.onPermissionsGranted();
        // Resumes the camera flow that openCamera deferred while the permission was requested.
        startCameraCapture();
    }

}
