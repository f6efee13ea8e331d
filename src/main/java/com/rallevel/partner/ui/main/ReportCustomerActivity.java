/*
 * Collects a customer report form (name, phone, gender, city, estate or house, buy/rent demand,
 * remark, agreement checkbox) and hands it to ReportCustomerPresenter, which reads it through the
 * ReportCustomerView getters below. initViews runs initData, which reads the launch extras,
 * applies the "12" or "11" house-type layout, builds the rule link and remark counter, then
 * resolves the city, applies any prefilled recommend data and loads user and manager info. The
 * city, estate, house and contact pickers report back through onActivityResult, which updates
 * cityId, cityName and the shared intentionalHouse. tv_report then either sends a prebuilt
 * parameter map or calls submit, and finishAfterReport clears the form while keeping the screen
 * open.
 */
package com.rallevel.partner.ui.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.rallevel.library.util.StatusBarUtils;
import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.ui.WebActivity;
import com.rallevel.partner.ui.presenter.BaseMvpActivity;
import com.rallevel.partner.ui.presenter.BasePresenter;
import com.rallevel.partner.ui.login.LoginBean;
import com.rallevel.partner.ui.login.ManagerBean;
import com.rallevel.partner.ui.login.AccountModel;
import com.rallevel.partner.ui.main.city.CityData;
import com.rallevel.partner.ui.main.city.SelectCityActivity;
import com.rallevel.partner.ui.main.house.IntentObj;
import com.rallevel.partner.ui.main.house.SelectHouseState;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.ui.my.UserInfoBean;
import com.rallevel.partner.ui.report.client.recommend.RecommendActivity;
import com.rallevel.partner.ui.report.client.recommend.RecommendSource;
import com.rallevel.partner.ui.weidget.LoadingDialog;
import com.rallevel.partner.util.AppPrefs;
import com.rallevel.partner.util.DialUtils;
import com.rallevel.partner.util.DiskCache;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReportCustomerActivity extends BaseMvpActivity implements ReportCustomerView {
    /**
     * The base class asks for its presenter here; delegating to createPresenter keeps the concrete
     * ReportCustomerPresenter in one place, and onClick casts presenter back to that type.
     */
    protected BasePresenter providePresenter() {
        return createPresenter();
    }

    /**
     * from becomes the "fromType" extra read in initData. The house is attached only when
     * non-null, so initData's hasExtra check tells the two launches apart. Example: start(ctx,
     * "11", house) opens the "11" layout and shows the house name in tvHouse.
     */
    public static void start(Context context, String from, IntentionalHouseBean intentionalHouse) {
        Intent intent = new Intent(context, ReportCustomerActivity.class);
        intent.putExtra("fromType", from);
        if (intentionalHouse != null) {
            intent.putExtra("intentionalHouse", intentionalHouse);
        }
        context.startActivity(intent);
    }

    @Override
    protected String getTitleText(TextView title) {
        return getString(R.string.offer_client_title);
    }

    @Override
    protected void configureGapView(View gapView) {
        gapView.setVisibility(View.GONE);
    }

    @Override
    protected int getSubContentLayout() {
        return R.layout.activity_offer_client;
    }

    @BindView(R.id.tv_man)
    TextView tvMan;
    @BindView(R.id.tv_woman)
    TextView tvWoman;
    @BindView(R.id.tv_new_house)

    TextView tvNewHouse;
    @BindView(R.id.tv_old_house)
    TextView tvOldHouse;

    @BindView(R.id.layout_city)
    LinearLayout layoutCity;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.layout_estate)
    LinearLayout layoutEstate;
    @BindView(R.id.tv_estate)
    TextView tvEstate;

    @BindView(R.id.line_estate)
    View lineEstate;
    @BindView(R.id.line_house)
    View lineHouse;
    @BindView(R.id.line_request)
    View lineRequest;
    @BindView(R.id.ll_request)
    LinearLayout llRequest;
    @BindView(R.id.layout_house)
    LinearLayout layoutHouse;
    @BindView(R.id.tv_house)
    TextView tvHouse;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_input_phone)
    EditText etPhone;
    @BindView(R.id.tv_demand_rent)
    TextView tvDemandRent;
    @BindView(R.id.tv_demand_buy)
    TextView tvDemandBuy;

    @BindView(R.id.tv_rule)
    TextView tvRule;

    @BindView(R.id.cb_accept)
    CheckBox cbAccept;

    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.tv_remark)
    TextView tvRemark;

    @BindView(R.id.tv_report)
    TextView tvReport;

    //底部客管
    @BindView(R.id.tv_call)
    TextView tvCall;
    /**
     * Current house source code sent to the presenter via getSourceType. It defaults to "12", may
     * be replaced by the launch extra, and is rewritten by switchHouseType: "12" for the layout
     * the code comments call new house, "11" for second-hand.
     */
    private String fromType = "12";

    /**
     * Set by initCity, initLocationCity and the city picker result; passed to the presenter and
     * into RecommendSource when the estate or house picker opens.
     */
    private String cityName;
    private String managerPhone;

    private String cityId;
    /**
     * City last shown in tvCity. The city picker result compares against it to decide whether the
     * chosen estate or house must be dropped.
     */
    private String lastCityName;
    /**
     * Copied from the launch house. When true, the inputs are locked and tv_report sends the map
     * built in onClick instead of calling submit. clearHouseSelection sets it back to false.
     */
    private boolean formRecommend;

    /**
     * Chosen house, shared by the launch extras, the picker results and the report.
     * clearHouseSelection sets it to null, so readers must handle null.
     */
    private IntentionalHouseBean intentionalHouse;
    /**
     * Built lazily by showLoading and reused afterwards.
     */
    private LoadingDialog loadingDialog;

    protected ReportCustomerPresenter createPresenter() {
        return new ReportCustomerPresenter(this);
    }

    /**
     * Contact import button; setFormEnabled disables it along with the other customer inputs.
     */
    @BindView(R.id.tv_import)
    View mAcountImport;

    @Override
    protected void initViews() {
        initData();
    }


    private void initData() {
        // The extra is taken only when it is present and non-empty, so a missing or blank value
        // keeps the default "12".
        if (getIntent() != null && getIntent().hasExtra("fromType") && !TextUtils.isEmpty(getIntent().getStringExtra("fromType"))) {
            fromType = getIntent().getStringExtra("fromType");
        }
        // switchHouseType ends in resetForm, which nulls intentionalHouse. It therefore has to run
        // before the launch house is read below; swapping the two steps would discard the house
        // passed to start.
        switchHouseType("12".equals(fromType));

        // The name goes into tvEstate for "12" and into tvHouse otherwise, matching whichever row
        // the layout just made visible.
        if (getIntent() != null && getIntent().hasExtra("intentionalHouse")) {
            intentionalHouse = (IntentionalHouseBean) getIntent().getSerializableExtra("intentionalHouse");
            if ("12".equals(fromType)) {
                tvEstate.setText(intentionalHouse.getHouseFullName());
            } else {
                tvHouse.setText(intentionalHouse.getHouseFullName());
            }
        }


        // Characters from index 3 to the end become a grey clickable link that opens WebActivity,
        // while the first three characters stay plain. The rule string must be at least three
        // characters long for these span bounds.
        String rule = getString(R.string.offer_client_rule);
        SpannableStringBuilder builder = new SpannableStringBuilder(rule);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebActivity.startWeb(ReportCustomerActivity.this, getString(R.string.offer_custorm_rule),
                        "https://houseapp.example/api/staticPages/community/index.html");
            }
        };
        int color = getResources().getColor(R.color.color_grey);
        builder.setSpan(clickableSpan, 3, rule.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(color), 3, rule.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan would never receive taps.
        tvRule.setMovementMethod(LinkMovementMethod.getInstance());
        tvRule.setText(builder);


        // Live remark counter: afterTextChanged writes the current length over 100, so typing 12
        // characters shows "12/100".
        etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                tvRemark.setText(editable.length() + "/100");

            }
        });


        // Order matters. initCity reads the launch house's city, so the extras must already be
        // parsed. fillRecommendInfo may lock the inputs, and loadUserInfo shows the cached manager
        // at once before refreshing.
        initCity();

        fillRecommendInfo();

        loadUserInfo();

        // Defaults: agreement ticked, buy demand and male selected.
        cbAccept.setChecked(true);

        tvDemandBuy.setSelected(true);
        tvMan.setSelected(true);

        // A launch house with entrySource "01" flips the default demand to rent. The house picker
        // result (request 90) also stores "01".
        if (intentionalHouse != null && TextUtils.equals(intentionalHouse.getEntrySource(), "01")) {
            tvDemandBuy.setSelected(false);
            tvDemandRent.setSelected(true);
        }

    }

    /**
     * Shows the cached manager first, then starts two AccountModel requests. The user info
     * response is stored as the login bean and then triggers checkReportPermission on the UI
     * thread. The manager response is cached and shown only when its code is "0001". Errors from
     * both requests are ignored. runOnUiThread keeps the view work on the main thread whatever
     * thread the consumers run on.
     */
    private void loadUserInfo() {
        AppPrefs prefs = AppPrefs.getInstance();
        ManagerBean cacheKeeper = prefs.getManagerInfo();
        //先显示
        showManager(cacheKeeper);
        AccountModel model = new AccountModel(this);
        //加载个人信息
        model.getUserInfo().subscribe(new Consumer<HttpResponse<LoginBean>>() {
            @Override
            public void accept(final HttpResponse<LoginBean> loginBeanHttpResponse) throws Exception {
                AppPrefs.getInstance().setLoginBean(loginBeanHttpResponse.data);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkReportPermission();
                    }
                });

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
        //加载客管
        model.getManagerInfo(prefs.getToken()
                , prefs.getUserId()).subscribe(new Consumer<HttpResponse<ManagerBean>>() {
            @Override
            public void accept(final HttpResponse<ManagerBean> response) throws Exception {
                String code = response.code;
                if (TextUtils.equals(code, "0001")) {
                    AppPrefs.getInstance().setManagerInfo(response.data);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showManager(response.data);
                        }
                    });
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * 检查当前用户是否可报客
     */
    private boolean checkReportPermission() {
        // Blocks reporting, with a toast, only when the cached login bean has userType "1". A
        // missing login bean counts as allowed. Runs after the user info refresh and again before
        // every report.
        boolean can = true;
        LoginBean loginBean = AppPrefs.getInstance().getLoginBean();
        if (loginBean != null) {
            if (TextUtils.equals(loginBean.userType, "1")) {
                //内部员工不可以报客
                can = false;
                ToastUtils.showToast(this
                        , "示例公司内部员工不可报客，请知悉", false);
            }
        }
        return can;
    }

    /**
     * Applies only when the launch house has formRecommend set. It copies the customer's name and
     * phone and selects man for gender "M", or woman for any other value including null. It then
     * disables the inputs so the prefilled customer cannot be edited.
     */
    private void fillRecommendInfo() {
        if (intentionalHouse != null) {
            formRecommend = intentionalHouse.formRecommend;
            if (formRecommend) {
                //是推客房源报客
                etName.setText(intentionalHouse.customName);
                etPhone.setText(intentionalHouse.customPhone);
                String gender = intentionalHouse.gender;
                if (TextUtils.equals("M", gender)) {
                    tvMan.setSelected(true);
                } else {
                    tvWoman.setSelected(true);
                }
                setFormEnabled(false);
            }
        }
    }

    /**
     * Only the listed views change. The demand buttons, remark, house row and agreement checkbox
     * stay editable even in recommend mode.
     */
    private void setFormEnabled(boolean enabled) {
        tvMan.setEnabled(enabled);
        tvWoman.setEnabled(enabled);
        tvNewHouse.setEnabled(enabled);
        tvOldHouse.setEnabled(enabled);
        etName.setEnabled(enabled);
        etPhone.setEnabled(enabled);
        layoutCity.setEnabled(enabled);
        layoutEstate.setEnabled(enabled);
        mAcountImport.setEnabled(enabled);
    }

    @Override
    protected boolean useButterKnife() {
        return true;
    }

    /**
     * This getter and those below are the view contract the presenter reads the form through.
     */
    @Override
    public boolean isAccepted() {
        return cbAccept.isChecked();
    }

    @Override
    public String getPartnerId() {
        return AppPrefs.getInstance().getUserId();
    }

    @Override
    public String getCustomerName() {
        return etName.getText().toString().trim();
    }

    @Override
    public String getSex() {
        // Man is checked first, so it wins if both are selected; with neither selected the result
        // is null.
        return tvMan.isSelected() ? "M"
                : tvWoman.isSelected() ? "F"
                : null;
    }

    @Override
    public String getMobile() {
        return etPhone.getText().toString().trim();
    }

    @Override
    public String getRequest() {
        // Buy maps to "12" and rent to "11"; null if neither is selected.
        return tvDemandBuy.isSelected() ? "12"
                : tvDemandRent.isSelected() ? "11" : null;
    }

    @Override
    public String getIntentionalCityId() {
        return cityId;
    }

    @Override
    public String getCityName() {
        return cityName;
    }

    @Override
    public String getSourceType() {
        return fromType;
    }

    @Override
    public String getRemark() {
        return etRemark.getText().toString().trim();
    }

    @Override
    public IntentionalHouseBean getIntentionalHouse() {
        return intentionalHouse;
    }

    @Override
    public void hideLoading2() {
        dismissLoading();
    }

    /**
     * Called after a successful report: it closes the dialog and clears the form for another entry
     * instead of finishing the activity.
     */
    @Override
    public void finishAfterReport() {
        dismissLoading();
        resetAfterSuccess();
    }

    @Override
    public void showToast(int message) {
        ToastUtils.showToast(this, message, false);
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(this, message, false);
    }


    @OnClick({R.id.layout_city, R.id.layout_estate, R.id.layout_house
            , R.id.tv_new_house, R.id.tv_old_house
            , R.id.tv_demand_buy, R.id.tv_demand_rent
            , R.id.tv_man, R.id.tv_woman
            , R.id.tv_report, R.id.tv_call, R.id.tv_import
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_import:
                // Asks for READ_CONTACTS through RxPermissions. A grant opens the contact picker
                // (request 100); a denial shows a toast pointing to the settings.
                RxPermissions tRxPermissions = new RxPermissions(this);
                tRxPermissions.request(Manifest.permission.READ_CONTACTS)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {
                                if (aBoolean) {//申请的权限全部允许
                                    pickContact();
                                } else {
                                    ToastUtils.showToast(getApplicationContext(), "您没有授权该权限，请在设置中打开权限", false);
                                }
                            }
                        });

                break;
            case R.id.tv_call:
                // managerPhone is set only by showManager, which is also the only place that makes
                // tvCall visible.
                DialUtils.dial(this, managerPhone);
                break;
            case R.id.tv_report:
                // For source "11" with a chosen house, entrySource is forced to "01" before either
                // send path runs.
                if (checkReportPermission()) {
                    if (TextUtils.equals(fromType, "11") && intentionalHouse != null) {
                        intentionalHouse.setEntrySource("01");
                    }
                    // The recommend path builds the request from the launch house (house id and
                    // name, customer id, source) plus the remark, and calls sendReport after
                    // showing the loading dialog. Otherwise submit is called.
                    if (formRecommend) {
                        //是推客房源报客
                        showLoading();
                        HashMap<Object, Object> params = new HashMap<>();

                        params.put("houseId", intentionalHouse.getHouseId());
                        params.put("houseFullName", intentionalHouse.getHouseFullName());

                        params.put("customerId", intentionalHouse.customId);
                        params.put("entrySource", intentionalHouse.source);

                        params.put("remark", getRemark());
                        ((ReportCustomerPresenter) presenter).sendReport(params);
                    } else {
                        ((ReportCustomerPresenter) presenter).submit();
                    }
                }
                break;
            // Switching demand drops any chosen estate or house and the recommend flag. The house
            // picker is opened with a sourceType taken from this demand, so an earlier choice may
            // not match.
            case R.id.tv_demand_buy:
                tvDemandBuy.setSelected(true);
                tvDemandRent.setSelected(false);
                clearHouseSelection();
                break;
            case R.id.tv_demand_rent:
                tvDemandBuy.setSelected(false);
                tvDemandRent.setSelected(true);
                clearHouseSelection();
                break;
            case R.id.tv_man:
                tvMan.setSelected(true);
                tvWoman.setSelected(false);
                break;
            case R.id.tv_woman:
                tvMan.setSelected(false);
                tvWoman.setSelected(true);
                break;
            // Tapping the already-active type is ignored so the form is not wiped. Otherwise
            // switchHouseType resets everything.
            case R.id.tv_new_house:
                if (!TextUtils.equals(fromType, "12")) {
                    switchHouseType(true);
                }
                break;
            case R.id.tv_old_house:
                if (!TextUtils.equals(fromType, "11")) {
                    switchHouseType(false);
                }
                break;
            case R.id.layout_city:
                // City picker; its result arrives under request code 88.
                startActivityForResult(new Intent(this, SelectCityActivity.class), 88);
                break;

            case R.id.layout_estate:
                // Estate picker, filtered by the current city; its result arrives under request
                // code 86.
                RecommendSource recommendSource = new RecommendSource();
                recommendSource.cityId = cityId;
                recommendSource.cityName = cityName;
                recommendSource.reportRecommend = "report_recommend";
                RecommendActivity.startForResult(this, recommendSource, 86);
                break;
            //户型点击
            case R.id.layout_house:
                // House picker in house-source mode. sourceType is "12" when buy is selected and
                // "11" otherwise; the result arrives under request code 90.
                RecommendSource recommendSource2 = new RecommendSource();
                recommendSource2.cityId = cityId;
                recommendSource2.cityName = cityName;
                recommendSource2.houseSourceMode = true;
                recommendSource2.sourceType = tvDemandBuy.isSelected() ? "12" : "11";
                recommendSource2.reportRecommend = "report_recommend";
                RecommendActivity.startForResult(this, recommendSource2, 90);
                break;
        }
    }

    private void resetAfterSuccess() {
        // Reapplies the layout for the current fromType, so the user stays on the house type they
        // reported under.
        switchHouseType(TextUtils.equals(fromType, "12"));
        resetForm();
    }


    /**
     * Clears the text fields, restores the buy and agreement defaults, re-enables the inputs and
     * drops the house selection. Gender and city are kept.
     */
    private void resetForm() {
        tvEstate.setText("");
        etName.setText("");
        etPhone.setText("");
        etRemark.setText("");
        tvDemandBuy.setSelected(true);
        tvDemandRent.setSelected(false);

        cbAccept.setChecked(true);

        setFormEnabled(true);
        clearHouseSelection();
    }

    /**
     * true applies the "12" layout: the estate row is shown, the demand and house rows are hidden,
     * and demand is forced to buy. false applies the "11" layout with the opposite visibility and
     * clears the estate text. Both branches end in resetForm, which also clears intentionalHouse
     * and formRecommend.
     */
    private void switchHouseType(boolean toOld) {
        if (toOld) {
            setTopIcon(tvNewHouse, R.drawable.icon_v2_sell_new_ed);
            setTopIcon(tvOldHouse, R.drawable.icon_v2_sell_old);
            layoutEstate.setVisibility(View.VISIBLE);
            lineEstate.setVisibility(View.VISIBLE);
            tvHouse.setText("");
            tvDemandBuy.setSelected(true);
            tvDemandRent.setSelected(false);
            lineHouse.setVisibility(View.GONE);
            lineRequest.setVisibility(View.GONE);
            llRequest.setVisibility(View.GONE);
            layoutHouse.setVisibility(View.GONE);
            //房源来源为新房
            fromType = "12";
        } else {
            setTopIcon(tvNewHouse, R.drawable.icon_v2_sell_new);
            setTopIcon(tvOldHouse, R.drawable.icon_v2_sell_old_ed);
            layoutEstate.setVisibility(View.GONE);
            lineEstate.setVisibility(View.GONE);
            tvEstate.setText("");
            lineHouse.setVisibility(View.VISIBLE);
            lineRequest.setVisibility(View.VISIBLE);
            llRequest.setVisibility(View.VISIBLE);
            layoutHouse.setVisibility(View.VISIBLE);
            //房源来源为二手房
            fromType = "11";
        }
        resetForm();

    }

    private final String contactsUri = "content://contacts/people";

    /**
     * Opens the system contact picker; onActivityResult handles the reply under request code 100.
     */
    private void pickContact() {
        // 启动联系人选取
        Intent intent_contact = new Intent(Intent.ACTION_PICK);
        intent_contact.setType("vnd.android.cursor.dir/contact");
        startActivityForResult(intent_contact, 100);
    }


    /**
     * The drawable goes into the left slot. Its bounds are set to its minimum size because
     * setCompoundDrawables draws using the bounds already on the drawable.
     */
    private void setTopIcon(TextView tv, int resId) {
        Drawable iconNew = getResources().getDrawable(resId);
        int width = iconNew.getMinimumWidth();
        int height = iconNew.getMinimumHeight();
        iconNew.setBounds(0, 0, width, height);
        tv.setCompoundDrawables(iconNew, null, null, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker extras are read once for every request code: "extra" holds the city name,
        // "extra_id" the city id and "obj" the picked building. Each case below uses only the ones
        // it needs.
        String cityName = "";
        String cityId = "";
        IntentObj obj = null;
        if (data != null) {
            cityName = data.getStringExtra("extra");
            cityId = data.getStringExtra("extra_id");
            obj = data.getParcelableExtra("obj");
        }
        switch (requestCode) {
            // Contact import: reads the picked contact and, if HAS_PHONE_NUMBER is positive,
            // queries its phone rows by CONTACT_ID.
            case 100: {//通讯录导入
                if (resultCode == RESULT_OK && data != null) {
                    String streetNumber = null;
                    String number = null;
                    // 返回的结果
                    Cursor cursor = managedQuery(data.getData(),
                            null, null, null, null);
                    if (cursor.moveToFirst()) {
                        // 取出电话号码
                        int hasPhoneNumber = cursor.getInt(cursor
                                .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                        String contactId = cursor.getString(cursor
                                .getColumnIndex(ContactsContract.Contacts._ID));

                        if (hasPhoneNumber > 0) {// 存在号码
                            Uri simUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
                            Cursor phone = getContentResolver().query(
                                    simUri,
                                    null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                            + " = ?", new String[]{contactId}, null);
                            if (phone != null) {
                                // If setStatusBarDarkMode returns 2, the last phone row is read
                                // instead of the first.
                                int i = StatusBarUtils.setStatusBarDarkMode(this);
                                boolean match = phone.moveToFirst();
                                if (i == 2) {
                                    match = phone.moveToLast();
                                }
                                if (match) {
                                    number = phone
                                            .getString(phone
                                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                    String syncName = phone.getString(phone
                                            .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                                    // Strips spaces, "+86" and dashes. For example, "+86
                                    // 138-0000-0000" becomes "13800000000", which has 11
                                    // characters and is accepted. Any other length shows a toast
                                    // and leaves the name and phone fields unchanged.
                                    number = number.replace(" ", "");
                                    number = number.replace("+86", "");
                                    number = number.replace("-", "");
                                    // streetNumber is still null at this point, so the name
                                    // becomes just the contact's display name.
                                    streetNumber = streetNumber != null ? streetNumber + syncName
                                            : syncName;
                                    if (number.length() != 11) {
                                        showToast("手机号码格式不正确");
                                        break;

                                    }
                                    etName.setText(streetNumber);
                                    etPhone.setText(number);
                                    phone.close();
                                }
                            }

                        }

                    }
                }
                break;
            }
            // Estate result: shows the building name and creates the house if needed, then fills
            // in the id, name and entrySource from obj.category.
            case 86:
                if (resultCode == RESULT_OK && data != null) {
                    String houseName = obj.buildname;
                    tvEstate.setText(houseName);
                    if (intentionalHouse == null) {
                        intentionalHouse = new IntentionalHouseBean();
                    }
                    intentionalHouse.setHouseId(obj.buildid);
                    intentionalHouse.setHouseFullName(obj.buildname);
                    intentionalHouse.setEntrySource(obj.category);
                }

                break;
            // Picking a different city than lastCityName clears the estate, house and
            // intentionalHouse, since they were chosen for the old city. The new name and id are
            // then stored.
            case 88:
                if (resultCode == RESULT_OK && data != null) {
                    if (!TextUtils.equals(cityName, lastCityName)) {
                        tvEstate.setText("");
                        tvHouse.setText("");
                        intentionalHouse = null;
                    }
                    tvCity.setText(cityName);
                    lastCityName = cityName;
                    ReportCustomerActivity.this.cityId = cityId;
                    ReportCustomerActivity.this.cityName = lastCityName;
                }

                break;
            // House result: like the estate case, but entrySource is always "01".
            case 90:
                if (resultCode == RESULT_OK && data != null) {
                    String houseName = obj.buildname;
                    tvHouse.setText(houseName);
                    if (intentionalHouse == null) {
                        intentionalHouse = new IntentionalHouseBean();
                    }
                    intentionalHouse.setHouseId(obj.buildid);
                    intentionalHouse.setHouseFullName(obj.buildname);
                    intentionalHouse.setEntrySource("01");
                }
                break;
        }
    }

    /**
     * Drops both house texts, the house object and the recommend flag, so the next report goes
     * through submit. It does not re-enable the inputs; resetForm does that.
     */
    private void clearHouseSelection() {
        tvEstate.setText("");
        tvHouse.setText("");
        this.intentionalHouse = null;
        formRecommend = false;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectHouseState selectHouseState) {

    }

    /**
     * Acts only for a manager with a non-empty mobile. The gender "F" picks one display name and
     * any other value the other. The chosen name is formatted into offer_keeper, and the phone is
     * kept for tv_call. A null or phoneless manager leaves the current state unchanged.
     */
    private void showManager(ManagerBean manager) {
        if (manager != null && !TextUtils.isEmpty(manager.mobileTel)) {
            tvCall.setVisibility(View.VISIBLE);
            String guwen = "安安";
            if (TextUtils.equals("F", manager.gender)) {
                guwen = "琪琪";
            }
            tvCall.setText(getString(R.string.offer_keeper, guwen));
            managerPhone = manager.mobileTel;
        }
    }

    /**
     * 初始化城市信息
     */
    private void initCity() {
        // Priority order: the profile city if it resolves to an id in the cached city list,
        // otherwise the located city. After that, a launch house with a non-empty city overrides
        // both, and its cityId is taken as-is without a lookup.
        boolean needLocation = true;
        AppPrefs appPrefs = AppPrefs.getInstance();
        UserInfoBean userInfo = appPrefs.getUserInfo();
        if (userInfo != null) {
            String cityName = userInfo.cityName;
            if (!TextUtils.isEmpty(cityName)) {
                this.cityName = cityName;
                String cityId = getCityIdByName(cityName);
                if (!TextUtils.isEmpty(cityId)) {
                    needLocation = false;
                    this.cityId = cityId;
                    lastCityName = this.cityName;
                    tvCity.setText(lastCityName);
                }
            }
        }
        if (needLocation) {
            initLocationCity();
        }
        if (intentionalHouse != null) {
            String iCity = intentionalHouse.cityName;
            if (!TextUtils.isEmpty(iCity)) {
                cityName = iCity;
                cityId = intentionalHouse.cityId;
                lastCityName = cityName;
                tvCity.setText(lastCityName);
            }
        }
    }

    /**
     * Parses the JSON list cached under "city_key" in the "city" DiskCache and returns the cityid
     * of the first exact name match. Example: for [{A,"1"},{B,"2"}], looking up "B" returns "2".
     * Returns null when the cache is empty or nothing matches.
     */
    private String getCityIdByName(String name) {
        DiskCache diskCache = new DiskCache(this, "city");
        String cityData = diskCache.get("city_key");
        if (!TextUtils.isEmpty(cityData)) {
            //查找这个城市
            Gson gson = new Gson();
            Type type = new TypeToken<List<CityData>>() {
            }.getType();
            List<CityData> cities = gson.fromJson(cityData, type);
            int cSize = cities.size();
            int i = 0;

            while (i < cSize) {
                CityData city = cities.get(i);
                String cName = city.cityname;
                String cId = city.cityid;

                if (TextUtils.equals(name, cName)) {
                    return cId;
                }
                i++;
            }
        }
        return null;
    }

    /**
     * 定位的城市
     */
    private void initLocationCity() {
        AppPrefs appPrefs = AppPrefs.getInstance();
        // cityName is always replaced with the located city, but the id and label change only when
        // the lookup succeeds. Otherwise tvCity keeps its previous text.
        cityName = appPrefs.getLocationCity();
        String cityId = getCityIdByName(cityName);
        if (!TextUtils.isEmpty(cityId)) {
            this.cityId = cityId;
            lastCityName = cityName;
            tvCity.setText(lastCityName);
        }
    }

    @Override
    public void showError(Throwable e, String msg) {

    }

    @Override
    public void showLoading() {
        // The dialog is built once and reused for later reports.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder(this).create();
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
