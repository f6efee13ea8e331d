/*
 * Shows the detail screen for one property listing, in either a new-project or a stock-listing
 * layout chosen by the detail_new extra. initViews reads the intent extras and calls loadDetail,
 * which asks DetailPresenter for data; the presenter answers through showDetail or showError.
 * showDetail copies the fields that the share dialog, the contact button and the report button
 * read later, then adds section views to mContainer in an order that depends on isNew. The share
 * icon stays hidden until showDetail runs. A share that succeeds records a point through the same
 * RxModel that onDestroy disposes.
 */
package com.rallevel.partner.ui.main.shelf.detail;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.share.ShareContent;
import com.share.ShareHelper;
import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.adapter.ContactAdapter;
import com.rallevel.partner.ui.presenter.BaseMvpActivity;
import com.rallevel.partner.ui.presenter.BasePresenter;
import com.rallevel.partner.ui.presenter.ResponseCallback;
import com.rallevel.partner.ui.presenter.RxModel;
import com.rallevel.partner.ui.login.AccountModel;
import com.rallevel.partner.ui.login.LoginActivity;
import com.rallevel.partner.ui.login.ManagerBean;
import com.rallevel.partner.ui.main.IntentionalHouseBean;
import com.rallevel.partner.ui.main.ReportCustomerActivity;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.ui.weidget.CustomDialog;
import com.rallevel.partner.util.AppPrefs;
import com.rallevel.partner.util.DialUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 详情页
 */
public class DetailActivity extends BaseMvpActivity implements DetailView {
    /**
     * Parent passed to every section view and to PicView, which are created in the order
     * showDetail calls them.
     */
    @BindView(R.id.container)
    LinearLayout mContainer;
    /**
     * Click handled by onViewClicked; for new projects showDetail changes its text.
     */
    @BindView(R.id.tv_contact)
    TextView mContactTv;
    @BindView(R.id.tv_report)
    TextView mReport;

    /**
     * Right toolbar icon captured in configureRightIcon; it stays hidden until showDetail has
     * filled the share fields, so the dialog cannot open before a load finishes.
     */
    private ImageView shareButton;
    private CustomDialog shareDialog;

    /**
     * detailId, source and isNew come only from the intent; isNew picks both the presenter call
     * and the section layout.
     */
    private String detailId;
    private String source;
    private boolean isNew;

    /**
     * Copied from DetailInfo in showDetail and read by the share dialog and the report flow;
     * cityId and cityName start from the intent and are overwritten by the detail for new
     * projects.
     */
    private String houseId;
    private String cityId;
    private String cityName;
    private String houseName;
    private String shareLink;
    private String coverImage;
    private String houseAddress;
    private String contactPhone;
    /**
     * Defaults to true when the extra is absent; only the stock-listing DescView receives it.
     */
    private boolean showCommission;

    /**
     * Recreated empty by every loadDetail and filled only by buildContacts for new projects;
     * showContactDialog reads it.
     */
    private ArrayList<DetailInfo.DetailPic> contacts;

    /**
     * Null until the first non-cancel share click creates it; recordShare relies on it being set
     * by then, and onDestroy disposes it.
     */
    private RxModel httpHelper;

    /**
     * Extra keys written here must match those read back in initViews.
     */
    public static void start(Context context, String id, String cityId, String cityName,
                             String source, boolean isNew, boolean showCommission) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("detail_id", id);
        intent.putExtra("detail_city_id", cityId);
        intent.putExtra("detail_city_name", cityName);
        intent.putExtra("detail_source", source);
        intent.putExtra("detail_new", isNew);
        intent.putExtra("show_commission", showCommission);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter createPresenter() {
        // Subclasses may override createDetailPresenter, but loadDetail casts presenter to
        // DetailPresenter, so the override must return one.
        return createDetailPresenter();
    }

    @Override
    protected boolean useButterKnife() {
        return true;
    }

    @Override
    protected String getTitleText(TextView titleView) {
        return getString(R.string.estate_detail);
    }

    @Override
    protected String getSubtitleText(TextView subtitleView) {
        // Hides the subtitle view but still returns the base class text.
        subtitleView.setVisibility(View.GONE);
        return super.getSubtitleText(subtitleView);
    }

    @Override
    public void configureRightIcon(ImageView rightIcon) {
        // Kept so that showDetail can make the icon visible once share data exists.
        shareButton = rightIcon;
        rightIcon.setVisibility(View.GONE);
        rightIcon.setImageResource(R.drawable.ic_share);
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog();
            }
        });
    }

    private void showShareDialog() {
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes for every button, cancel included, before any share starts.
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
                if (view.getId() != R.id.tv_cancel) {
                    if (httpHelper == null) {
                        httpHelper = new RxModel(getBaseContext());
                    }
                    httpHelper.dispose();
                    // 分享
                    String shareText = cityName + " " + houseName + " " + houseAddress;
                    ShareContent shareContent = new ShareContent();
                    shareContent.title = "好房推荐";
                    shareContent.text = shareText;
                    shareContent.imageUrl = coverImage;
                    shareContent.url = shareLink;
                    ShareHelper shareHelper = new ShareHelper(getApplicationContext());
                    shareHelper.setCallback(new ShareHelper.ShareCallback() {
                        @Override
                        public void onShareSuccess() {
                            // Only a successful share is recorded; a cancel only shows a toast.
                            recordShare();
                            ToastUtils.showToast(getApplication(), R.string.share_suc, false);
                        }

                        @Override
                        public void onShareCancel() {
                            ToastUtils.showToast(getApplication(), R.string.share_cancel, false);
                        }
                    });
                    switch (view.getId()) {
                        case R.id.tv_weixin: // 微信好友
                            shareHelper.shareToWechat(shareContent);
                            break;
                        case R.id.tv_moment: // 朋友圈
                            shareHelper.shareToWechatMoments(shareContent);
                            break;
                        case R.id.tv_qq:     // qq
                            shareHelper.shareToQq(shareContent);
                            break;
                        // Choosing weibo only closes the dialog; no ShareHelper method is called.
                        case R.id.tv_weibo:  //微博 TODO 暂不支持 微博 分享

                            break;
                    }
                }
            }
        };
        // A new dialog is built on each icon click, and one listener serves all five buttons,
        // telling them apart by view id.
        shareDialog = new CustomDialog.Builder(this)
                .inflateContent(R.layout.layout_share)
                .setWidth(-1)
                .setGravity(Gravity.BOTTOM)
                .setTheme(R.style.ActionDialogStyle)
                .setCancelOnTouchOutside(true)
                .setOnClickListener(R.id.tv_cancel, l)
                .setOnClickListener(R.id.tv_weixin, l)
                .setOnClickListener(R.id.tv_moment, l)
                .setOnClickListener(R.id.tv_qq, l)
                .setOnClickListener(R.id.tv_weibo, l)
                .create();
        shareDialog.show();
    }

    /**
     * 记录分享
     */
    private void recordShare(){
        // A point is recorded only while a login token is stored; without one nothing is sent.
        String token = AppPrefs.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            Map<String, String> params = new HashMap<>();
            params.put("pointCode", "6020701");
            RequestBody body = httpHelper.toJsonBody(params);
            // Both callbacks are empty, so the outcome of the record request never changes the
            // screen.
            httpHelper.request(httpHelper.getApiService().recordPoint(token, body), new ResponseCallback<HttpResponse<Object>>() {
                @Override
                public void onSuccess(HttpResponse<Object> response) {

                }

                @Override
                public void onFailure(Throwable e, String errorInfo) {

                }
            });
        }
    }

    @Override
    protected void configureGapView(View gapView) {
        gapView.setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        // Missing extras fall back to isNew false and showCommission true; the strings stay null.
        detailId = intent.getStringExtra("detail_id");
        isNew = intent.getBooleanExtra("detail_new", false);
        source = intent.getStringExtra("detail_source");
        cityId = intent.getStringExtra("detail_city_id");
        cityName = intent.getStringExtra("detail_city_name");
        showCommission = intent.getBooleanExtra("show_commission", true);
        loadDetail();
    }

    private void loadDetail() {
        // contacts is reset before each load because buildContacts appends, so a retry would
        // otherwise repeat entries.
        showLoading();
        contacts = new ArrayList<>();
        // For new projects, while the detail request runs, manager info is fetched when a token
        // exists and saved to AppPrefs, where buildContacts reads it; errors are dropped by the
        // empty error consumer.
        if (isNew) {
            AccountModel model = new AccountModel(this);
            AppPrefs appPrefs = AppPrefs.getInstance();
            String token = appPrefs.getToken();
            if (!TextUtils.isEmpty(token)) {
                model.getManagerInfo(token, appPrefs.getUserId()).subscribe(new io.reactivex.functions.Consumer<HttpResponse<ManagerBean>>() {
                    @Override
                    public void accept(HttpResponse<ManagerBean> managerBeanHttpResponse) {
                        // Manager info is saved only when the response code equals "0001"; any
                        // other code leaves the stored value unchanged.
                        if (TextUtils.equals(managerBeanHttpResponse.code, "0001")) {
                            AppPrefs.getInstance().setManagerInfo(managerBeanHttpResponse.data);
                        }
                    }
                }, throwable -> {});
            }
            ((DetailPresenter) presenter).loadProjectDetail(detailId, source);
        } else {
            ((DetailPresenter) presenter).loadShelfDetail(detailId);
        }
    }

    @Override
    protected void onRetry() {
        // Retry repeats the whole load, including the manager refresh.
        loadDetail();
    }

    @Override
    protected int getSubContentLayout() {
        return R.layout.activity_detail;
    }

    @Override
    public void showError(Throwable error, String errorMsg) {
        // Every error shows the same network-error state regardless of the message; onRetry
        // reloads from there.
        showNetError();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (httpHelper != null) {
            httpHelper.dispose();
        }
    }

    @Override
    public void showDetail(DetailInfo detail) {
        // Switches from the loading state to content before the sections are added.
        showContent();

        //详情基本信息
        houseId = detail.id;
        houseName = detail.name;
        houseAddress = detail.address;
        shareLink = detail.sharePath;

        shareButton.setVisibility(View.VISIBLE);

        contactPhone = detail.mobile;
        // showPhotos also sets coverImage, which the share dialog uses as its image.
        showPhotos(detail);

        if (isNew) {
            // 新房
            cityId = detail.cityId;
            cityName = detail.cityName;
            buildContacts(detail);
            mContactTv.setText("联系对接人");
            showHighlightSection(detail);
            showPlanSection(detail);
            showDescriptionSection(detail);
            showMapSection(detail);
            showTrafficSection(detail);
        } else {
            // 存量
            showDetailSection(detail);
            showSurroundSection(detail);
            showPriceSection(detail);
            showHeaderSection(detail);
        }
    }

    /**
     * Uses the detail's photos list as the contacts when it is non-empty. Otherwise, only when
     * source equals "02", it adds one entry: the logged-in user's manager if the stored manager
     * has a mobile number, or else a fixed hotline. Any other source with no photos leaves
     * contacts empty, and showContactDialog then shows a toast.
     */
    private void buildContacts(DetailInfo data) {
        ArrayList<DetailInfo.DetailPic> photos = data.photos;
        if (photos != null && !photos.isEmpty()) {
            contacts.addAll(photos);
        } else if (TextUtils.equals("02", source)) {
            AppPrefs appPrefs = AppPrefs.getInstance();
            DetailInfo.DetailPic contact = new DetailInfo.DetailPic();
            ManagerBean bean = appPrefs.getManagerInfo();
            // All three must hold: logged in, manager info stored, and a non-empty manager mobile.
            if (appPrefs.getLoginBean() != null && bean != null && !TextUtils.isEmpty(bean.mobileTel)) {
                contact.name = "经纪人: " + bean.managerName;
                contact.id = bean.mobileTel;
            } else {
                contact.name = "客服电话:";
                contact.id = "4001234567转100#";
                contact.path = "4001234567,100#";
            }
            contacts.add(contact);
        }
    }

    /**
     * Each show*Section helper creates one view with mContainer as parent and binds the whole
     * DetailInfo; go by the view class each one creates, not by the helper's name.
     */
    private void showMapSection(DetailInfo detail) {
        HouseTypeView2.create(this, mContainer).bindData(detail);
    }

    private void showTrafficSection(DetailInfo detail) {
        BuildDistributeView.create(this, mContainer).bind(detail);
    }

    private void showDescriptionSection(DetailInfo detail) {
        SellPointView.create(this, mContainer).bindData(detail);
    }

    private void showPlanSection(DetailInfo detail) {
        NewInfoView.create(this, mContainer).bindData(detail);
    }

    private void showHighlightSection(DetailInfo detail) {
        NewDescView.create(this, mContainer).bindData(detail, false);
    }

    private void showPriceSection(DetailInfo detail) {
        MapView.create(this, mContainer).bindData(detail);
    }

    private void showHeaderSection(DetailInfo detailInfo) {
        AroundInfoView.create(this, mContainer).bind(detailInfo);
    }

    private void showSurroundSection(DetailInfo detail) {
        PropertyInfoView.create(this, mContainer).bindData(detail);
    }

    private void showDetailSection(DetailInfo detail) {
        // The only section that receives showCommission.
        DescView.create(this, mContainer).bind(detail, showCommission);
    }

    /**
     * Collects thumb paths in list order; the first becomes coverImage. For example, thumbs [a, b]
     * give pics [a, b] and cover a. With null thumbs, PicView still gets an empty list and
     * coverImage keeps its old value.
     */
    private void showPhotos(DetailInfo detail) {
        ArrayList<String> pics = new ArrayList<>();
        List<DetailInfo.DetailPic> thumb = detail.thumbs;
        if (thumb != null) {
            int size = thumb.size();
            for (int i = 0; i < size; i++) {
                DetailInfo.DetailPic pic = thumb.get(i);
                pics.add(pic.path);
                if (i == 0) {
                    coverImage = pic.path;
                }
            }
        }
        PicView.create(this, mContainer).bindPics(pics);
    }

    /**
     * Hook used by createPresenter; loadDetail casts its result to DetailPresenter.
     */
    protected DetailPresenter createDetailPresenter() {
        return new DetailPresenter(this);
    }

    @OnClick({R.id.tv_contact, R.id.tv_report})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_contact:
                // New projects open the contact list dialog; stock listings dial contactPhone
                // directly, or show a toast when it is empty.
                if (isNew) {
                    showContactDialog();
                } else {
                    if (!TextUtils.isEmpty(contactPhone)) {
                        DialUtils.dial(this, contactPhone);
                    } else {
                        ToastUtils.showToast(this, "暂时没有联系人信息", false);
                    }
                }
                break;
            case R.id.tv_report:
                // checkLoggedIn opens the login screen and returns false when no login bean is
                // stored, which stops the report.
                if (checkLoggedIn()) {
                    AppPrefs appPrefs = AppPrefs.getInstance();
                    String name = appPrefs.getTrueName();
                    // Users whose userType equals "1" may report without a true name; all others
                    // need a non-empty true name.
                    boolean managerLogin = TextUtils.equals(appPrefs.getLoginBean().userType, "1");
                    if (!managerLogin && TextUtils.isEmpty(name)) {
                        ToastUtils.showToast(this, "请到个人中心完善姓名，再来报客", false);
                        return;
                    }

                    IntentionalHouseBean bean = new IntentionalHouseBean();
                    bean.cityId = cityId;
                    bean.cityName = cityName;
                    bean.setHouseId(houseId);
                    bean.setHouseFullName(houseName);
                    bean.setEntrySource(source);
                    // The first argument is "12" for new projects and "11" for stock listings.
                    ReportCustomerActivity.start(this, isNew ? "12" : "11", bean);
                }
                break;
        }
    }

    private void showContactDialog() {
        // A null or empty list only shows a toast; no dialog is built.
        if (contacts == null || contacts.isEmpty()) {
            ToastUtils.showToast(this, "暂时没有联系人信息", false);
            return;
        }
        View contentView = View.inflate(this, R.layout.layout_contact, null);
        RecyclerView recycleView = (RecyclerView) contentView.findViewById(R.id.recycle_view);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        ContactAdapter adapter = new ContactAdapter(this, contacts);
        adapter.register(DetailInfo.DetailPic.class, new ContactItemBinder());
        recycleView.setAdapter(adapter);
        final CustomDialog dialog = new CustomDialog.Builder(this)
                .setContentView(contentView)
                .setWidth(-1)
                .setGravity(Gravity.BOTTOM)
                .setTheme(R.style.ActionDialogStyle)
                .setCancelOnTouchOutside(true)
                .create();
        dialog.show();
        // dialog is final so the anonymous cancel listener can dismiss it; the listener goes on
        // the inflated content view.
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Besides returning the result, launches LoginActivity whenever no login bean is stored.
     */
    private boolean checkLoggedIn() {
        boolean login = true;
        if (AppPrefs.getInstance().getLoginBean() == null) {
            startActivity(new Intent(this, LoginActivity.class));
            login = false;
        }
        return login;
    }

}
