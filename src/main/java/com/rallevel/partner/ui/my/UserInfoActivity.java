/*
 * Shows and edits the signed-in user's profile. initViews reads the cached UserInfoBean from
 * AppPrefs and refreshUserInfo renders it, while onResume re-reads only the verification status.
 * Name, city, gender and avatar edits first change the shared userInfo object, show loadingDialog
 * and send userId, userUuid and the changed field to presenter.saveUserInfo; onSaveSuccess or
 * onSaveFailed then closes the dialog, and success re-renders from userInfo. Screens for name,
 * city, password, camera and gallery return through onActivityResult keyed by request code, and a
 * successful logout clears login data, posts events and finishes.
 */
package com.rallevel.partner.ui.my;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.imageloader.ImageLoaderFactory;
import com.rallevel.partner.ui.base.TemplateActivity;
import com.rallevel.partner.ui.login.LoginRequest;
import com.rallevel.partner.ui.main.city.SelectCityActivity;
import com.rallevel.partner.ui.my.news.NewsFlag;
import com.rallevel.partner.ui.weidget.CircleImageView;
import com.rallevel.partner.ui.weidget.dialog.ListDialog;
import com.rallevel.partner.util.AppPrefs;
import com.rallevel.partner.util.FragmentLauncher;
import com.rallevel.partner.util.OssUploader;
import com.rallevel.partner.util.PermissionUtils;
import com.rallevel.partner.util.StringUtils;
import com.rallevel.partner.util.UriUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

public class UserInfoActivity extends TemplateActivity
    implements LogoutContract.LogoutView {

  /**
   * Intent extra key that start writes and initViews reads.
   */
  public static String EXTRA_SHOW_LOGOUT = "showLogout";

  @BindView(R.id.info_head_img)
  CircleImageView infoHeadImg;
  @BindView(R.id.info_name)
  TextView infoName;
  @BindView(R.id.info_city)
  TextView infoCity;
  @BindView(R.id.info_telphone)
  TextView infoTelphone;
  @BindView(R.id.info_idcard)
  TextView infoIdcard;
  @BindView(R.id.info_idcard_edit)
  ImageView infoIdcardEdit;
  @BindView(R.id.info_gender)
  TextView infoGender;
  @BindView(R.id.info_referrer)
  TextView infoReferrer;
  @BindView(R.id.my_logout)
  TextView infoLogout;
  @BindView(R.id.info_verify)
  TextView mVerifyTv;
  /**
   * Recomputed from isCertification on each refreshVerifyStatus call.
   */
  private boolean isVerified;

  private LogoutPresenter presenter;
  /**
   * Shared mutable copy of the cached profile; edits are written into it before the save request,
   * and onSaveFailed does not restore the previous value.
   */
  private UserInfoBean userInfo;
  /**
   * Defaults to true so the logout row stays visible when the launching intent carries no extra.
   */
  private boolean showLogoutButton = true;

  /**
   * Set in openCamera and read back when request 611 returns, because the camera writes the photo
   * to this file rather than into the result intent.
   */
  private File cameraImageFile;

  public static void start(Context context, boolean showLogout) {
    Intent intent = new Intent(context, UserInfoActivity.class);
    intent.putExtra(EXTRA_SHOW_LOGOUT, showLogout);
    context.startActivity(intent);
  }

  @Override
  protected int getSubContentLayout() {
    return R.layout.activity_user_info;
  }

  @Override
  protected String getTitleText(TextView titleView) {
    return getString(R.string.info_title);
  }

  @Override
  protected void initViews() {
    // The extra is read only when present, so intents built without start keep the default.
    if (getIntent().hasExtra(EXTRA_SHOW_LOGOUT)) {
      showLogoutButton = getIntent().getBooleanExtra(EXTRA_SHOW_LOGOUT, true);
    }
    // userInfo must be loaded before refreshUserInfo, which dereferences it for every row.
    presenter = new LogoutPresenter(this, this);
    userInfo = AppPrefs.getInstance().getUserInfo();
    refreshUserInfo();
  }

  private void refreshUserInfo() {
    // 头像，默认头像
    if (TextUtils.isEmpty(userInfo.iconUrl)) {
      infoHeadImg.setImageResource(R.drawable.ic_head);
    } else {
      ImageLoaderFactory.getDefault().displayImageDefault(userInfo.iconUrl, infoHeadImg);
    }
    // 姓名，默认未设置
    if (TextUtils.isEmpty(userInfo.trueName)) {
      infoName.setText("未设置");
    } else {
      infoName.setText(userInfo.trueName);
      // Writes the name back to AppPrefs so code reading the true name from there sees the same
      // value.
      AppPrefs.getInstance().setTrueName(userInfo.trueName);
    }
    if (TextUtils.isEmpty(userInfo.cityName)) {
      // Without a saved city the row falls back to the located city stored in AppPrefs.
      String currentCity = AppPrefs.getInstance().getLocationCity();
      infoCity.setText(currentCity);
    } else {
      infoCity.setText(userInfo.cityName);
    }
    // 手机号，默认未设置
    if (TextUtils.isEmpty(userInfo.mobiletel)) {
      infoTelphone.setText("未设置");
    } else {
      // Masks each digit with at least three digits before it and four after it, so 12345678901
      // becomes 123****8901; numbers of seven digits or fewer are shown unchanged.
      infoTelphone.setText(
          userInfo.mobiletel.replaceAll("(?<=[\\d]{3})\\d(?=[\\d]{4})", "*"));
    }
    // 性别，默认未设置
    if (TextUtils.isEmpty(userInfo.sex)) {
      infoGender.setText("未设置");
    } else {
      // Only "F" maps to 女; any other non-empty value shows 男.
      infoGender.setText(userInfo.sex.equals("F") ? "女" : "男");
    }
    // 上级，默认无
    if (TextUtils.isEmpty(userInfo.managerName)) {
      infoReferrer.setText("无");
    } else {
      // Number and name are joined with no separator, and only when managerName is non-empty.
      infoReferrer.setText(userInfo.managerNo + userInfo.managerName);
    }

    // This only hides the row; nothing here makes it visible again.
    if (!showLogoutButton) {
      infoLogout.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every return to the screen so a status written to AppPrefs meanwhile shows without
    // reopening.
    refreshVerifyStatus();
  }

  public void refreshVerifyStatus(){
    // Reads a fresh copy from AppPrefs instead of the userInfo field, so changes stored after
    // initViews are picked up.
    UserInfoBean wrapper = AppPrefs.getInstance().getUserInfo();
    // TextUtils.equals tolerates null, so a missing status counts as unverified.
    isVerified = TextUtils.equals("1", wrapper.isCertification);
    if (isVerified) {
      infoIdcard.setText(wrapper.identityName);
      mVerifyTv.setVisibility(View.VISIBLE);
    } else {
      mVerifyTv.setVisibility(View.GONE);
      infoIdcard.setText(R.string.no_verify);
    }
  }
  @Override
  protected void initData() {
  }

  @OnClick({R.id.info_img_rl, R.id.info_idcard_rl, R.id.info_name_rl, R.id.info_pwd_rl,
      R.id.info_city_rl, R.id.my_logout, R.id.info_gender_rl})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.info_img_rl: {
        // 弹出相机/相册选择框
        new ListDialog.Builder(
            context,
            new String[] {"拍照", "从手机相册选择"},
            new ListDialog.OnItemSelectListener() {
              @Override
              public void onItemSelected(int position) {
                // Positions follow the array above: 0 takes a photo, 1 picks from the album.
                switch (position) {
                  case 0:
                    checkCameraPermissionAndCapture();
                    break;
                  case 1:
                    openGallery();
                    break;
                }
              }
            })
            .build()
            .setupList();
        break;
      }

      case R.id.info_name_rl: {
        // 填写姓名
        Intent nameIntent = new Intent(context, InfoEditActivity.class);
        nameIntent.putExtra("info_type", 1);
        nameIntent.putExtra("info_name", userInfo.trueName);
        // Request code 101 comes back to onActivityResult, which saves the returned info_name.
        startActivityForResult(nameIntent, 101);
        break;
      }

      case R.id.info_city_rl: {
        // 选择所在城市
        Intent cityIntent = new Intent(this, SelectCityActivity.class);
        // Request code 88 brings back extra_id and extra as the city id and name.
        startActivityForResult(cityIntent, 88);
        break;
      }

      case R.id.info_gender_rl:{
        // 弹出性别选择框
        new ListDialog.Builder(
           context,
           new String[]{"男", "女"},
           new ListDialog.OnItemSelectListener() {
             @Override
             public void onItemSelected(int position) {
               // Position 0 stores "M" and 1 stores "F" on userInfo before the request, matching
               // the "F" check in refreshUserInfo.
               switch (position){
                 case 0:
                   userInfo.sex = "M";
                   loadingDialog.show();
                   HashMap<String, Object> map = new HashMap<>();
                   map.put("userId", AppPrefs.getInstance().getLoginBean().userId);
                   map.put("userUuid", AppPrefs.getInstance().getLoginBean().userUuid);
                   map.put("sex", userInfo.sex);
                   presenter.saveUserInfo(map);
                   break;
                 case 1:
                   userInfo.sex = "F";
                   loadingDialog.show();
                   HashMap<String, Object> map1 = new HashMap<>();
                   map1.put("userId", AppPrefs.getInstance().getLoginBean().userId);
                   map1.put("userUuid", AppPrefs.getInstance().getLoginBean().userUuid);
                   map1.put("sex", userInfo.sex);
                   presenter.saveUserInfo(map1);
                   break;
               }
             }
           }).build().setupList();
        break;
      }

      case R.id.info_idcard_rl: {
        FragmentLauncher.start(context, R.id.verify,
           null);
        break;
      }

      case R.id.info_pwd_rl: {
        // 支付密码设置
        Intent pwdIntent = new Intent(context, PwdSettingActivity.class);
        // Passes the current flag to the password screen; request 103 returns the possibly updated
        // value.
        pwdIntent.putExtra(PwdSettingActivity.HAS_PAY_PASSWORD_EXTRA, userInfo.isHasPayPassword);
        startActivityForResult(pwdIntent, 103);
        break;
      }

      case R.id.my_logout: {
        // 弹窗提示退出登录
        new AlertDialog.Builder(context)
            .setMessage("是否退出登录？")
            .setPositiveButton(
                "确定",
                new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    // 发送退出登录请求
                    presenter.getDisposables();
                  }
                })
            .setNegativeButton(
                "取消",
                new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                  }
                })
            .create()
            .show();
        break;
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled results are ignored for every request code.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case 101: {
          // An empty returned name leaves userInfo unchanged and sends nothing.
          if (!TextUtils.isEmpty(data.getStringExtra("info_name"))) {
            userInfo.trueName = data.getStringExtra("info_name");
            // 发送
            loadingDialog.show();
            HashMap<String, Object> map = new HashMap<>();
            map.put("userId", AppPrefs.getInstance().getLoginBean().userId);
            map.put("userUuid", AppPrefs.getInstance().getLoginBean().userUuid);
            map.put("trueName", userInfo.trueName);
            presenter.saveUserInfo(map);
          }
          break;
        }
        case 102: {
          if (!TextUtils.isEmpty(data.getStringExtra("info_idcard"))) {
            userInfo.identityCard = data.getStringExtra("info_idcard");
            // 发送
            loadingDialog.show();
            HashMap<String, Object> map = new HashMap<>();
            map.put("userId", AppPrefs.getInstance().getLoginBean().userId);
            map.put("userUuid", AppPrefs.getInstance().getLoginBean().userUuid);
            map.put("identityCard", userInfo.identityCard);
            presenter.saveUserInfo(map);
          }
          break;
        }
        case 88: {
          userInfo.cityId = data.getStringExtra("extra_id");
          userInfo.cityName = data.getStringExtra("extra");
          loadingDialog.show();
          HashMap<String, Object> map = new HashMap<>();
          map.put("userId", AppPrefs.getInstance().getLoginBean().userId);
          map.put("userUuid", AppPrefs.getInstance().getLoginBean().userUuid);
          map.put("cityId", userInfo.cityId);
          map.put("cityName", userInfo.cityName);
          presenter.saveUserInfo(map);
          break;
        }
        case 103: {
          // Falls back to the current value when the extra is absent; this updates memory only and
          // sends no save request.
          userInfo.isHasPayPassword = data.getIntExtra(PwdSettingActivity.HAS_PAY_PASSWORD_EXTRA,
              userInfo.isHasPayPassword);
          break;
        }
        case 611: {
          // The path comes from cameraImageFile, not from data, because the capture was written to
          // that file via EXTRA_OUTPUT.
          String path = UriUtils.getPathFromUri(this, Uri.fromFile(cameraImageFile));
          uploadAvatar(path);
          break;
        }
        case 612: {
          // A null intent or a null Uri leaves the avatar unchanged.
          if (data != null) {
            Uri uri = data.getData();
            if (uri != null) {
              String path = UriUtils.getPathFromUri(this, uri);
              uploadAvatar(path);
            }
          }
        }
      }
    }
  }

  private void uploadAvatar(String path) {
    // Touching outside cannot dismiss the spinner, so only onSuccess2 or onFailure2 closes it.
    final ProgressDialog dialog = new ProgressDialog(this);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    dialog.show();

    // A new random UUID is made on each call and passed as the first upload argument.
    String uid = UUID.randomUUID().toString();
    OssUploader.getInstance()
        .upload(uid, path, true, true, new OssUploader.UploadCallback2() {
          @Override public void onProgress2(final long progress, final long max) {
            // Callbacks switch to the UI thread through runOnUiThread because the dialog is a view
            // and must be changed there.
            runOnUiThread(new Runnable() {
              @Override public void run() {
                // For example 512 of 2048 gives 25.0, which goes through roundToInteger before
                // display; with max of zero the double division yields NaN or Infinity rather than
                // throwing.
                double percent = ((double) progress / max) * 100;
                String s = StringUtils.roundToInteger(String.valueOf(percent));
                dialog.setMessage("正在上传:" + s + "%");
              }
            });
          }

          @Override public void onSuccess2(final String url) {
            runOnUiThread(new Runnable() {
              @Override public void run() {
                dialog.dismiss();
                // An empty url only closes the dialog, and no avatar save is sent.
                if (!TextUtils.isEmpty(url)) {
                  userInfo.iconUrl = url;
                  //保存头像
                  loadingDialog.show();
                  HashMap<String, Object> map = new HashMap<>();
                  map.put("userId", AppPrefs.getInstance().getLoginBean().userId);
                  map.put("userUuid", AppPrefs.getInstance().getLoginBean().userUuid);
                  map.put("iconUrl", userInfo.iconUrl);
                  presenter.saveUserInfo(map);
                }
              }
            });
          }

          @Override public void onFailure2() {
            runOnUiThread(new Runnable() {
              @Override public void run() {
                dialog.dismiss();
                ToastUtils.showToast(context, "上传失败", false);
              }
            });
          }
        });
  }

  private void checkCameraPermissionAndCapture() {
    // Adds CAMERA to the inherited permissions list before asking PermissionUtils.
    permissions.add(Manifest.permission.CAMERA);
    // true when a permission request had to be issued
    boolean permissionRequested =
        PermissionUtils.requestPermissions(UserInfoActivity.this, permissions);
    // When a request was issued the camera is not opened from this method.
    if (!permissionRequested) {
      openCamera();
    }
  }


  private void openCamera() {
    // Names the file by the current time in milliseconds inside the app's external cache
    // directory.
    cameraImageFile = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // FileProvider.getUriForFile needs a provider with the authority package name plus ".provider"
    // whose paths cover the cache directory, or it throws IllegalArgumentException.
    intent.putExtra(MediaStore.EXTRA_OUTPUT,
        FileProvider.getUriForFile(this,
            getApplicationContext().getPackageName() + ".provider", cameraImageFile));
    startActivityForResult(intent, 611);
  }

  private void openGallery() {
    Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
    startActivityForResult(i, 612);
  }
  @Override
  public void onSaveSuccess() {
    loadingDialog.dismiss();
    ToastUtils.showToast(context, "更新个人信息成功", false);

    // Re-renders from the already edited userInfo; nothing is re-read from AppPrefs here.
    refreshUserInfo();
  }

  @Override
  public void onSaveFailed(String msg) {
    loadingDialog.dismiss();
    ToastUtils.showToast(context, msg, false);
  }

  @Override
  public void onLogoutSuccess() {
    // Clearing comes first, so login data is already gone when the three events are posted.
    AppPrefs.getInstance().clearLoginInfo();
    EventBus.getDefault().post(new LoginRequest());
    EventBus.getDefault().post(new LogoutEvent());
    EventBus.getDefault().post(new NewsFlag(false));
    finish();
  }

  @Override
  public void onLogoutFailed(String msg) {
    // On failure the screen stays open and only the message is shown.
    ToastUtils.showToast(context, msg, false);
  }
}
