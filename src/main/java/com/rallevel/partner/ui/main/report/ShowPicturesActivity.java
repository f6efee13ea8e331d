/*
 * Full-screen picture viewer. start packs a title, a list of image URLs and a start index into the
 * intent, and onCreate reads them back and builds a ViewPager whose adapter loads each URL with
 * Glide into a zoomable photo view. A page-change listener keeps currentIndex and the page label
 * in step with the pager. A long press on any photo opens a one-entry dialog whose choice runs
 * saveImage, which downloads the current picture on an IO thread, copies it under a resolved name
 * into app storage and asks the media scanner to index it. Pending saves are held in disposables
 * and dropped in onDestroy.
 */
package com.rallevel.partner.ui.main.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rallevel.library.log.ErrorLogger;
import com.rallevel.library.util.DensityUtils;
import com.rallevel.library.util.FileUtils;
import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.storage.StorageUtils;
import com.rallevel.partner.ui.base.BaseTitleActivity;
import com.rallevel.partner.ui.weidget.LoadingDialog;
import com.rallevel.partner.ui.weidget.MyPhotoView;
import com.rallevel.partner.ui.weidget.dialog.ListDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import uk.co.senab.photoview.PhotoViewAttacher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 大图展示页面
 */

public class ShowPicturesActivity extends BaseTitleActivity {
    private ViewPager viewPager;
    private TextView pagerText;
    private ArrayList<String> picList;
    /**
     * True when exactly one picture is shown; it hides the page counter and lets a tap outside the
     * photo close the screen.
     */
    private boolean singlePicture;
    private String title;
    protected LoadingDialog loadingDialog;
    /**
     * Taken from the "pic_select" extra, 0 when missing, and applied once in setupPager.
     */
    private int initialIndex;
    /**
     * The page that the save action targets; only onPageSelected updates it, and it starts at 0.
     */
    private int currentIndex;
    private int screenHeight;
    private int screenWidth;
    /**
     * Holds save subscriptions so onDestroy can stop their callbacks.
     */
    private CompositeDisposable disposables;

    /**
     * The extra keys must match the ones onCreate reads; selectIndex is not range-checked here.
     */
    public static void start(Context context, String title, ArrayList<String> imageList, int selectIndex) {
        Intent intent = new Intent(context, ShowPicturesActivity.class);
        intent.putExtra("pic_title", title);
        intent.putStringArrayListExtra("pic_list", imageList);
        intent.putExtra("pic_select", selectIndex);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so title and picList are already set when the
        // base class's onCreate runs.
        Intent intent = getIntent();
        picList = intent.getStringArrayListExtra("pic_list");
        title = intent.getStringExtra("pic_title");
        initialIndex = intent.getIntExtra("pic_select", 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pictures);
        loadingDialog = new LoadingDialog.Builder(this).create();
        disposables = new CompositeDisposable();
        setTransparentStatusBar();

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerText = (TextView) findViewById(R.id.tv_pager);
        screenWidth = DensityUtils.getScreenWidth(this);
        screenHeight = DensityUtils.getScreenHeight(this);
        // A null or empty list closes the screen at once and setupPager is never called, so the
        // pager stays without an adapter.
        if (picList == null || picList.isEmpty()) {
            finish();
        } else {
            singlePicture = picList.size() == 1;
            setupPager(picList);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing drops the result of any download still running, so no copy or toast runs
        // against a destroyed activity.
        disposables.dispose();
        // 释放加载框
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected String getTitleText(TextView titleView) {
        // 设置白色字体
        titleView.setTextColor(Color.WHITE);
        // A missing title becomes an empty string.
        return title != null ? title : "";
    }

    @Override
    public int getToolbarBackground() {
        // 设置透明背景
        return getResources().getColor(R.color.color_transparent);
    }

    @Override
    public int getNavigationIcon() {
        // 设置关闭按钮
        return R.drawable.ic_closed_white;
    }

    @Override
    protected void configureGapView(View gapView) {
        gapView.setVisibility(View.GONE);
    }

    @Override
    protected void configureDividerView(View dividerView) {
        dividerView.setVisibility(View.GONE);
    }

    @Override
    protected String getSubtitleText(TextView subtitleView) {
        subtitleView.setVisibility(View.GONE);
        return super.getSubtitleText(subtitleView);
    }

    /**
     * The guards keep show from running twice and do nothing once the dialog reference has been
     * cleared.
     */
    private void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Example: with 5 photos and initialIndex 2 the label is formatted with 3 and 5; after swiping
     * to index 3 it gets 4 and 5.
     */
    private void setupPager(List<String> photos) {
        final int count = photos.size();

        if (singlePicture) {
            pagerText.setVisibility(View.GONE);
        }
        PicturePagerAdapter pagerAdapter = new PicturePagerAdapter(this, photos);
        viewPager.setAdapter(pagerAdapter);
        // 监听页面变化
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                pagerText.setText(getString(R.string.shelf_pager_select, position + 1, count));
            }
        });
        // 设置选择位置
        viewPager.setCurrentItem(initialIndex);
        // 设置图片张数
        pagerText.setText(getString(R.string.shelf_pager_select, initialIndex + 1, count));
    }

    /**
     * 弹出长按对话框
     */
    private void showSaveDialog() {
        // There is only one entry, so index 0 is the only case handled and any other index does
        // nothing.
        ListDialog.Builder builder = new ListDialog.Builder(this, new String[]{
                getString(R.string.save_image_local)
        }, index -> {
            switch (index) {
                case 0:
                    saveImage();
                    break;
            }
        });
        builder.build().setupList();
    }

    private void saveImage() {
        // The bounds check keeps an out-of-range index from reaching picList.get.
        if (0 <= currentIndex && currentIndex < picList.size()) {
            // Glide's get blocks until the file is on disk, so the map runs on the IO scheduler
            // and results come back on the main thread. showLoading runs when the chain is
            // subscribed, and a download error goes to the second handler, which shows the error
            // toast.
            Disposable disposable = Flowable
                    .just(picList.get(currentIndex))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .map(s -> {
                        File f = Glide
                                .with(ShowPicturesActivity.this)
                                .load(s)
                                .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                .get();
                        return f;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(subscription -> showLoading())
                    .subscribe((Consumer<File>) file -> {
                        try {
                            // The cached file may have a name without an image extension, so
                            // resolveImageName picks one before the copy.
                            String name = resolveImageName(file);
                            File newFile = StorageUtils.getFile(name, "image");
                            ErrorLogger.log("ShowPicturesActivity", "old=%s new=%s", file.getName(), name);
                            if (FileUtils.copyFile(file, newFile)) {
                                String path = newFile.getAbsolutePath();
                                // Only the part from the "partner_wu" marker onward is shown in
                                // the toast; when the marker is absent the full path is used.
                                int i = path.indexOf("partner_wu");
                                if (i >= 0) {
                                    // 缩短路径
                                    path = path.substring(i);
                                }
                                showToast(getString(R.string.save_image_suc, path));
                                // 添加相册扫描通知
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newFile));
                                sendBroadcast(intent);
                            } else {
                                showToast(getString(R.string.save_image_err));
                            }
                        } catch (Exception e) {
                            // Any exception while naming or copying ends in the same error toast
                            // as a failed copy.
                            showToast(getString(R.string.save_image_err));
                        }
                    }, e -> showToast(getString(R.string.save_image_err)));
            disposables.add(disposable);
        }
    }

    /**
     * 根据文件名、格式等信息解析出图片名称
     */
    private String resolveImageName(File file) {
        // 这几种格式不需要改名
        String[] imgList = new String[]{"png", "jpg", "jpeg", "webp", "gif"};
        // Paired by index with imgList; "jpeg" maps to "jpg", so a jpeg image is saved with a
        // ".jpg" name.
        String[] imgListPost = new String[]{"png", "jpg", "jpg", "webp", "gif"};
        String old = file.getName();
        for (String str : imgList) {
            // A name that already ends in one of the five extensions is kept unchanged.
            if (old.endsWith("." + str)) {
                return old;
            }
        }
        // 过滤默认的.0后缀
        if (old.endsWith(".0")) {
            // Example: "abc.0" becomes "abc" before an extension is added.
            old = old.substring(0, old.length() - 2);
        }
        try {
            // 获取头文件信息
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the header is read, which fills outMimeType without decoding pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if (options.outMimeType != null) {
                // Example: "abc" with outMimeType "image/jpeg" misses png and jpg, matches jpeg at
                // index 2 and returns "abc.jpg". An unknown type or a decode error falls through
                // to ".png".
                for (int i = 0; i < imgList.length; i++) {
                    if (options.outMimeType.contains(imgList[i])) {
                        return old + "." + imgListPost[i];
                    }
                }
            }
        } catch (Exception e) {
        }
        // 默认用第一个格式
        return old + "." + imgListPost[0];
    }

    /**
     * Every outcome of saveImage ends here, so the loading dialog is hidden on success, on copy
     * failure and on download error alike.
     */
    private void showToast(String msg) {
        ToastUtils.showToast(this, msg);
        hideLoading();
    }


    /**
     * Views that the pager removes are kept in recycledViews and reused by instantiateItem,
     * instead of a new photo view being built for every page.
     */
    private class PicturePagerAdapter extends PagerAdapter {
        private Context context;
        private List<String> photos;
        private List<MyPhotoView> recycledViews = new ArrayList<>();

        public PicturePagerAdapter(Context context, List<String> photos) {
            this.context = context;
            this.photos = photos;
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the view itself as the page object, so identity is the
            // match.
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
            MyPhotoView view = (MyPhotoView) object;
            ((ViewPager) container).removeView(view);
            // 放入到可回收队列
            recycledViews.add(view);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull View container, int position) {
            MyPhotoView photoView = null;
            // A new view is built only when none is waiting; a reused view keeps its earlier
            // layout params.
            if (recycledViews.isEmpty()) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                photoView = new MyPhotoView(context);
                photoView.setLayoutParams(params);
            } else {
                // 获取可用的
                photoView = recycledViews.remove(0);
            }
            // 设置最大缩放
            photoView.setMaximumScale(3.0f);
            // 单击事件
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                }

                @Override
                public void onOutsidePhotoTap() {
                    // With several pictures, a tap outside the photo does nothing.
                    if (ShowPicturesActivity.this.singlePicture) {
                        finish();
                    }
                }
            });
            // 长按监听
            photoView.setOnLongClickListener(v -> {
                showSaveDialog();
                return true;
            });

            final String photo = photos.get(position);
            // The placeholder is set first so a recycled view never shows the previous page's
            // image while loading; a null or empty URL leaves only the placeholder.
            photoView.setImageResource(R.drawable.img_h5_loupanxiangqing);
            if (photo != null && photo.length() > 0) {
                Glide
                        .with(context)
                        .load(photo)
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.img_h5_loupanxiangqing)
                        .into(photoView);
            }
            ((ViewPager) container).addView(photoView);
            // The returned view is the object later passed to isViewFromObject and destroyItem.
            return photoView;
        }
    }
}
