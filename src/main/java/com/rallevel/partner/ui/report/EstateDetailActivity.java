/*
 * Shows one estate entry's detail, loaded by the buildId from the intent, along with the contact
 * info of an assigned manager. initViews sets up three lists (a 4-column photo grid, remarks and
 * progress states) and shows manager info, first from AppPrefs and then from the server. initData
 * fetches the detail and showDetail fills every view; initData runs again whenever an
 * EstateChangedEvent arrives. The loaded bean is kept in estateDetail and handed to
 * AddRemarkActivity and EstateEditActivity. The manager's number is kept in mobilePhone and used
 * by the dial dialog.
 */
package com.rallevel.partner.ui.report;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rallevel.library.log.ErrorLogger;
import com.rallevel.library.util.DensityUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.ui.adapter.AppRecyclerAdapter;
import com.rallevel.partner.ui.adapter.MultiItem;
import com.rallevel.partner.ui.base.TemplateActivity;
import com.rallevel.partner.ui.login.AccountModel;
import com.rallevel.partner.ui.login.ManagerBean;
import com.rallevel.partner.ui.main.photo2.PhotoItem;
import com.rallevel.partner.ui.main.photo2.PhotoRow;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.ui.mvp.ResultCallback;
import com.rallevel.partner.ui.mvp.RxHttpUtil;
import com.rallevel.partner.ui.report.remark.RemarkBean;
import com.rallevel.partner.ui.report.remark.RemarkItem;
import com.rallevel.partner.ui.report.reportstate.ReportStateBean;
import com.rallevel.partner.ui.report.reportstate.ReportStateItem;
import com.rallevel.partner.ui.weidget.GridSpacingItemDecoration;
import com.rallevel.partner.util.AppPrefs;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 楼盘详情
 */
public class EstateDetailActivity extends TemplateActivity {

  @BindView(R.id.estate_addr)
  TextView estateAddr;
  @BindView(R.id.estate_type)
  TextView estateType;
  @BindView(R.id.estate_name)
  TextView estateName;
  @BindView(R.id.estate_phone)
  TextView estatePhone;
  @BindView(R.id.estate_have_key)
  TextView estateHaveKey;
  @BindView(R.id.estate_help_photo)
  TextView estateHelpPhoto;
  @BindView(R.id.estate_help_sign)
  TextView estateHelpSign;
  @BindView(R.id.estate_pic_recycleview)
  RecyclerView estatePicRecycleview;
  @BindView(R.id.estate_pic_count)
  TextView estatePicCount;
  @BindView(R.id.estate_remark_recycleview)
  RecyclerView estateRemarkRecycleview;
  @BindView(R.id.estate_report_recycleview)
  RecyclerView estateReportRecycleview;
  @BindView(R.id.estate_report_manage)
  TextView estateReportManage;
  @BindView(R.id.estate_report_manage_ll)
  LinearLayout estateReportManageLl;
  @BindView(R.id.estate_edit)
  ImageView estateEdit;

  /**
   * The three adapters are created once in initViews and refilled by showDetail on each load.
   */
  private AppRecyclerAdapter picAdapter;
  private AppRecyclerAdapter remarkAdapter;
  private AppRecyclerAdapter reportAdapter;

  //楼盘Id
  private String buildId;
  /**
   * Set only by showDetail when the server returns a non-null bean; it is the object passed to the
   * remark and edit screens.
   */
  private EstateDetailBean estateDetail;
  /**
   * Unmasked manager number, set by showManagerInfo and used as the tel: target of the dial
   * dialog.
   */
  private String mobilePhone;

  /**
   * Puts buildId under the "build_id" key that initViews reads back.
   */
  public static void start(Context context, String buildId) {

    Intent intent = new Intent(context, EstateDetailActivity.class);
    intent.putExtra("build_id", buildId);
    context.startActivity(intent);
  }

  @Override
  protected int getSubContentLayout() {
    return R.layout.activity_estate_detail;
  }

  @Override
  protected String getTitleText(TextView titleTv) {

    return getString(R.string.estate_detail);
  }

  @Override
  protected void initViews() {

    // A missing extra leaves buildId null, and it is passed as is to fetchEstateDetail.
    buildId = getIntent().getStringExtra("build_id");

    // Four columns; the spacing decoration is given the same span count so its gaps line up with
    // the grid.
    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
    gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
    picAdapter = new AppRecyclerAdapter(this);
    estatePicRecycleview
        .setLayoutManager(gridLayoutManager);
    estatePicRecycleview.addItemDecoration(
        new GridSpacingItemDecoration(4, DensityUtils.dp2px(this, 12.0F), false));
    estatePicRecycleview.setAdapter(picAdapter);

    remarkAdapter = new AppRecyclerAdapter(this);
    LinearLayoutManager remarkLayoutManager = new LinearLayoutManager(this);
    // Both text lists have nested scrolling turned off, so they do not take part in nested
    // scrolling with their parent.
    estateRemarkRecycleview.setNestedScrollingEnabled(false);
    estateRemarkRecycleview.setLayoutManager(remarkLayoutManager);
    estateRemarkRecycleview.setAdapter(remarkAdapter);

    reportAdapter = new AppRecyclerAdapter(this);
    LinearLayoutManager reportLayoutManager = new LinearLayoutManager(this);
    estateReportRecycleview.setNestedScrollingEnabled(false);
    estateReportRecycleview.setLayoutManager(reportLayoutManager);
    estateReportRecycleview.setAdapter(reportAdapter);

    // Manager info loads separately from the detail request that initData starts.
    loadManagerInfo();
  }

  private void loadManagerInfo() {

    final AppPrefs prefs = AppPrefs.getInstance();
    //showManagerInfo已保存的数据
    ManagerBean managerInfo = prefs.getManagerInfo();
    // Shows the cached copy at once so the row is filled before the network answers. A null cache
    // leaves the row as laid out.
    showManagerInfo(managerInfo);

    String token = prefs.getToken();
    String userId = prefs.getUserId();
    AccountModel accountModel = new AccountModel(this);
    // The response is handled in accept below. A code other than "0001", or any error, leaves the
    // cached display unchanged.
    accountModel.getManagerInfo(token, userId)
        .subscribe(new io.reactivex.functions.Consumer<HttpResponse<ManagerBean>>() {
          @Override
          public void accept(final HttpResponse<ManagerBean> response) {

            if (TextUtils.equals(response.code, "0001")) {
              //更新专属管家信息保存
              prefs.setManagerInfo(response.data);
              // The prefs are written on whatever thread accept runs on, but the views are touched
              // only through runOnUiThread.
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  showManagerInfo(response.data);
                }
              });
            }
          }
        }, new io.reactivex.functions.Consumer<Throwable>() {
          @Override
          public void accept(Throwable response) {

          }
        });
  }

  private void showManagerInfo(ManagerBean managerInfo) {

    // Nothing changes unless a non-empty number is present, so otherwise the row keeps its layout
    // visibility.
    if (managerInfo != null && !TextUtils.isEmpty(managerInfo.mobileTel)) {
      mobilePhone = managerInfo.mobileTel;
      estateReportManageLl.setVisibility(View.VISIBLE);
      // Gender "F" picks the first display name; any other value, null included, picks the second.
      String gender = "F".equals(managerInfo.gender) ? "琪琪" : "安安";
      // Stars each digit that has at least three digits before it and four after. The lookarounds
      // test the original string, so "13812345678" becomes "138****5678", and a number of seven or
      // fewer digits is left unchanged.
      String secrecyPhone = mobilePhone
          .replaceAll("(?<=[\\d]{3})\\d(?=[\\d]{4})", "*");
      estateReportManage
          .setText(getString(R.string.estate_report_manager, " " + gender + " " + secrecyPhone));
    }
  }

  @Override
  protected boolean useEventBus2() {

    return true;
  }

  /**
   * AddRemarkActivity posts this after saving a remark. MAIN delivery lets initData show the
   * loading state from the main thread.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(EstateChangedEvent event) {
    initData();
  }

  @Override
  protected void initData() {

    // The loading state set here is ended by showContent or hideLoading in showDetail, or by
    // showNetError on failure.
    showLoading();
    loadDetail();
  }

  @OnClick({R.id.estate_add_remark, R.id.estate_edit, R.id.estate_steward_phone})
  public void onViewClicked(View view) {

    switch (view.getId()) {
      case R.id.estate_add_remark:
        // Passes the bean from the last load, so the remark screen can read its buildEntryId.
        Intent intent = new Intent(context, AddRemarkActivity.class);
        intent.putExtra("estateDetailBean", estateDetail);
        startActivity(intent);
        break;
      case R.id.estate_edit:
        // Only "1" opens the editor; for any other value the tap does nothing, which matches the
        // dimmed icon that showDetail sets.
        if ("1".equals(estateDetail.isEditable)) {
          Intent editIntent = new Intent(context, EstateEditActivity.class);
          editIntent.putExtra("estateDetailBean", estateDetail);
          startActivity(editIntent);
        }
        break;
      case R.id.estate_steward_phone:
        new AlertDialog.Builder(context)
            .setTitle("拨打电话")
            .setMessage("是否联系专属管家？")
            .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int whichButton) {
                // ACTION_DIAL opens the dialer with the number filled in; the user still places
                // the call.
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + mobilePhone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
              }
            })
            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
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

  //网络请求
  public void loadDetail() {

    // A failed request is logged and replaced by the network error view. A success passes the
    // response data, which may be null, to showDetail.
    getCompositeDisposable().add(
        RxHttpUtil.subscribe(
            new EstateRepository(context).fetchEstateDetail(buildId),
            new ResultCallback<HttpResponse<EstateDetailBean>>() {
              @Override
              public void onError(Throwable throwable, String msg) {
                ErrorLogger.log(throwable);
                showNetError();
              }

              @Override
              public void onSuccess(HttpResponse<EstateDetailBean> result) {
                showDetail(result.data);
              }
            }));
  }

  private void showDetail(EstateDetailBean bean) {

    // A null payload only hides the loading view; the earlier estateDetail and view contents stay
    // as they are.
    if (bean == null) {
      hideLoading();
      return;
    }
    showContent();
    estateDetail = bean;
    estateAddr.setText(bean.houseFullName);
    // Type "01" is shown as rent; every other value, null included, is shown as sale.
    estateType.setText("01".equals(bean.buildEntryType) ? "出租" : "出售");
    // Only the first contact is shown. With no contacts, both name and phone read as unknown.
    if (bean.pContactList == null || bean.pContactList.size() == 0) {
      estateName.setText("未知");
      estatePhone.setText("未知");
    } else {
      estateName.setText(bean.pContactList.get(0).contactName);
      // Uses the same masking as showManagerInfo, so an 11-digit number keeps its first three and
      // last four digits.
      String phone = bean.pContactList.get(0).contactPhone
          .replaceAll("(?<=[\\d]{3})\\d(?=[\\d]{4})", "*");
      estatePhone.setText(phone);
    }
    // The icon follows the same isEditable check that onViewClicked uses to allow editing.
    estateEdit
        .setImageResource("1".equals(bean.isEditable) ? R.drawable.ic_report_edit
            : R.drawable.ic_report_edit_n);

    // All three assist tags are hidden first, so a tag shows only when the list holds an entry of
    // its type. Entries of any other type are skipped.
    estateHaveKey.setVisibility(View.GONE);
    estateHelpPhoto.setVisibility(View.GONE);
    estateHelpSign.setVisibility(View.GONE);

    //成交评估类型：02钥匙、03拍照、04签约
    if (bean.passistList != null) {
      for (EstateDetailBean.Pass pass : bean.passistList) {
        if (pass.assistType.equals("02")) {
          estateHaveKey.setText(pass.assistTypeName);
          // A tag is marked selected only when assistStatus is "1".
          estateHaveKey.setSelected("1".equals(pass.assistStatus));
          estateHaveKey.setVisibility(TextUtils.isEmpty(pass.assistTypeName) ? View.GONE : View.VISIBLE);
          // The last setVisibility call wins, so a matching entry shows the tag even when its name
          // is empty.
          estateHaveKey.setVisibility(View.VISIBLE);
        } else if (pass.assistType.equals("03")) {
          estateHelpPhoto.setText(pass.assistTypeName);
          estateHelpPhoto.setSelected("1".equals(pass.assistStatus));
          estateHelpPhoto.setVisibility(TextUtils.isEmpty(pass.assistTypeName) ? View.GONE : View.VISIBLE);
          estateHelpPhoto.setVisibility(View.VISIBLE);
        } else if (pass.assistType.equals("04")) {
          estateHelpSign.setText(pass.assistTypeName);
          estateHelpSign.setSelected("1".equals(pass.assistStatus));
          estateHelpSign.setVisibility(TextUtils.isEmpty(pass.assistTypeName) ? View.GONE : View.VISIBLE);
          estateHelpSign.setVisibility(View.VISIBLE);
        }
      }
    }

    if (bean.pFileList != null) {
      ArrayList<MultiItem> list = new ArrayList<>();

      for (EstateDetailBean.PicBean pic : bean.pFileList) {
        list.add(new PhotoRow(new PhotoItem(pic.fileUrl, false)));
      }
      picAdapter.refreshItems(list);
      // The count is the number of entries in pFileList. A null list only sets the count to 0.
      estatePicCount.setText(getString(R.string.offer_upload_photo_dec, list.size()));
    } else {
      estatePicCount.setText(getString(R.string.offer_upload_photo_dec, 0));
    }

    // The remark list and the progress list are refilled only when the server sends a non-null
    // list.
    if (bean.pRemarkList != null) {
      ArrayList<MultiItem> list = new ArrayList<>();

      for (RemarkBean remark : bean.pRemarkList) {
        list.add(new RemarkItem(remark));
      }
      remarkAdapter.refreshItems(list);
    }

    if (bean.pScheduleList != null) {
      ArrayList<MultiItem> list = new ArrayList<>();

      for (ReportStateBean state : bean.pScheduleList) {
        list.add(new ReportStateItem(state));
      }
      reportAdapter.refreshItems(list);
    }
  }
}
