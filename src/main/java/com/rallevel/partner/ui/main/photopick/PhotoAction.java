/*
 * Lets the user add photos from the camera or the album through a bottom dialog. It keeps the
 * ordered list of chosen local paths and uploads each new path once, storing its URL by path. A
 * tap in the dialog asks for the needed permission, then starts the camera or the picker for a
 * result. Both results go through addPath, which records the path, starts its upload and calls the
 * photos listener. The listener gets the live path list and URL map, not copies, so URLs that
 * arrive later show up in the map it already holds.
 */
package com.rallevel.partner.ui.main.photopick;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.rallevel.library.log.ErrorLogger;
import com.rallevel.library.storage.DirType;
import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.app.App;
import com.rallevel.partner.result.ActivityResultHelper;
import com.rallevel.partner.ui.main.photo.PhotoPickActivity;
import com.rallevel.partner.ui.weidget.CustomDialog;
import com.rallevel.partner.util.OssUploader;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 拍照或相册
 */
public class PhotoAction {
    private CustomDialog dialog;
    /**
     * Picker limit, sent as "max_pick"; the default of 12 matches the twelve grid cells kept by
     * PhotoPickHelper.
     */
    private int maxPick = 12;
    private File captureFile;
    private ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Maps a local path to its uploaded URL. Entries are added only when an upload succeeds and
     * are never removed here, so a reselected path skips a second upload.
     */
    private HashMap<String, String> uploadedUrls = new HashMap<>();
    private OnPhotosChangedListener photosListener;
    private OnPathListener pathListener;

    public PhotoAction setMaxPick(int maxPick) {
        this.maxPick = maxPick;
        return this;
    }

    public void show(final Activity activity) {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before any permission prompt; the cancel view matches no case
                // below, so closing is all that happens for it.
                if (dialog != null) {
                    dialog.dismiss();
                }

                RxPermissions permission = new RxPermissions(activity);
                switch (view.getId()) {
                    case R.id.tv_photo:
                        permission.request(new String[]{Manifest.permission.CAMERA})
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean granted) {
                                        if (granted) {
                                            openCamera(activity);
                                        } else {
                                            ToastUtils.showToast(activity, "您没有授权该权限，请在设置中打开权限", false);
                                        }
                                    }
                                });
                        break;
                    case R.id.tv_album:
                        permission.request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean granted) {
                                        if (granted) {
                                            openAlbum(activity);
                                        } else {
                                            ToastUtils.showToast(activity, "您没有授权该权限，请在设置中打开权限", false);
                                        }
                                    }
                                });
                        break;
                }
            }
        };

        // The dialog is built once and reused, so its click handling keeps the activity passed to
        // the first show call.
        if (dialog == null) {
            dialog = new CustomDialog.Builder(activity)
                    .inflateContent(R.layout.layout_select_pic)
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setGravity(Gravity.BOTTOM)
                    .setTheme(R.style.ActionDialogStyle)
                    .setCancelOnTouchOutside(true)
                    .setOnClickListener(R.id.tv_cancel, clickListener)
                    .setOnClickListener(R.id.tv_album, clickListener)
                    .setOnClickListener(R.id.tv_photo, clickListener)
                    .create();
        }

        dialog.show();
    }

    private void openAlbum(Activity activity) {
        Intent intent = new Intent(activity, PhotoPickActivity.class);
        // Sends the current selection in; the list returned under the same key replaces the
        // selection, and URLs already in uploadedUrls stop those paths from uploading again.
        intent.putStringArrayListExtra("pic_select_list", selectedPaths);
        intent.putExtra("max_pick", maxPick);

        new ActivityResultHelper(activity)
                .startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        if (resultCode == activity.RESULT_OK) {
                            ArrayList<String> list = data.getStringArrayListExtra("pic_select_list");
                            // A null list, like a cancelled pick, leaves both the selection and
                            // the listener untouched.
                            if (list != null) {
                                selectedPaths.clear();
                                int size = list.size();
                                for (int i = 0; i < size; i++) {
                                    String path = list.get(i);
                                    // The listener fires once per path. An empty returned list
                                    // notifies once after the loop.
                                    addPath(path);
                                }
                                if (size == 0 && photosListener != null) {
                                    photosListener.onPhotosChanged(selectedPaths, uploadedUrls);
                                }
                            }
                        }
                    }
                });
    }

    private void openCamera(Activity activity) {
        // Names the file by millisecond time, for example 1500000000123.jpg, in the app's image
        // directory.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(App.getDirectory(DirType.image), fileName);
        if (!file.exists()) {
            try {
                boolean state = file.createNewFile();
                ErrorLogger.logFormat("PhotoAction", "create file state:%b", state);
            } catch (IOException e) {
                e.printStackTrace();
                ErrorLogger.log(e);
                // If the file cannot be created, the camera is not started.
                return;
            }
        }

        // Kept in a field so the result callback reads the same file the camera wrote to.
        captureFile = file;

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // FileProvider looks up the authority packageName + ".provider" among declared providers;
        // getUriForFile throws if none matches.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(activity, activity.getApplicationContext()
                        .getPackageName() + ".provider", file));


        new ActivityResultHelper(activity)
                .startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        if (resultCode == activity.RESULT_OK) {
                            String path = captureFile.getAbsolutePath();
                            // A camera shot is added to the existing selection instead of
                            // replacing it, unlike an album result.
                            addPath(path);
                        }
                    }
                });
    }

    private void addPath(final String path) {
        selectedPaths.add(path);
        // The listener runs right after the upload starts, so the new path may not have a URL yet;
        // onSuccess later fills the same map the listener received.
        upload(path);

        if (photosListener != null) {
            photosListener.onPhotosChanged(selectedPaths, uploadedUrls);
        }
    }

    private void upload(final String path) {
        // Skips empty paths and paths already uploaded; a failed upload leaves no entry, so adding
        // that path again retries it.
        if (TextUtils.isEmpty(path) || uploadedUrls.containsKey(path)) {
            return;
        }

        OssUploader.getInstance()
                .upload(UUID.randomUUID().toString(), path, true, true, new OssUploader.UploadCallback() {
                    @Override
                    public void onProgress(long currentSize, long totalSize) {

                    }

                    @Override
                    public void onSuccess(String url) {
                        if (pathListener != null) {
                            // onPathSelected receives the uploaded URL, not the local path.
                            pathListener.onPathSelected(url);
                        }

                        // The URL is stored after the path listener returns, so the map does not
                        // hold it yet during that call.
                        uploadedUrls.put(path, url);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    public PhotoAction setOnPhotosChangedListener(OnPhotosChangedListener listener) {
        this.photosListener = listener;
        return this;
    }

    public PhotoAction setOnPathListener(OnPathListener listener) {
        this.pathListener = listener;
        return this;
    }

    public interface OnPhotosChangedListener {
        /**
         * paths and uploadUrls are this object's own collections; a receiver that edits paths
         * changes what the next album pick starts from.
         */
        void onPhotosChanged(List<String> paths, HashMap<String, String> uploadUrls);
    }

    public interface OnPathListener {
        void onPathSelected(final String path);
    }
}
