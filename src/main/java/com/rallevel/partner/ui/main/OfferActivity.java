/*
 * Collects one property offer (sale or rental) and submits it. Spinner-style rows open child
 * pickers for city, area and estate, whose answers arrive in onActivityResult. Building, unit,
 * floor and house details arrive instead as SelectHouseState events on EventBus. The chosen ids
 * and names live in fields that buildParams packs into an OfferParams for OfferModel.publishOffer.
 * The same BuildListEvent handler receives both the publish result and the list of up to three
 * assistance options, which OfferModel.loadBuildList fetches per city and entry type. onCreate
 * must find the views before wiring listeners and loading data, and bus registration made there is
 * undone in onDestroy.
 */
package com.rallevel.partner.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.rallevel.library.log.ErrorLogger;
import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.ui.WebActivity;
import com.rallevel.partner.ui.base.BaseTitleActivity;
import com.rallevel.partner.ui.presenter.LoginExpiredException;
import com.rallevel.partner.ui.login.AccountModel;
import com.rallevel.partner.ui.login.LoginBean;
import com.rallevel.partner.ui.login.LoginRequest;
import com.rallevel.partner.ui.login.ManagerBean;
import com.rallevel.partner.ui.main.area.SelectAreaActivity;
import com.rallevel.partner.ui.main.city.SelectCityActivity;
import com.rallevel.partner.ui.main.house.BuildData;
import com.rallevel.partner.ui.main.house.BuildListEvent;
import com.rallevel.partner.ui.main.house.HouseAddressActivity;
import com.rallevel.partner.ui.main.house.IntentObj;
import com.rallevel.partner.ui.main.house.OfferModel;
import com.rallevel.partner.ui.main.house.SelectActivity;
import com.rallevel.partner.ui.main.house.SelectHouseState;
import com.rallevel.partner.ui.main.photopick.PhotoPickHelper;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.ui.my.MyRefreshEvent;
import com.rallevel.partner.ui.my.UserInfoBean;
import com.rallevel.partner.ui.my.news.NewsFlag;
import com.rallevel.partner.ui.my.news.NewsHelper;
import com.rallevel.partner.ui.report.ReportRefreshEvent;
import com.rallevel.partner.ui.weidget.LoadingDialog;
import com.rallevel.partner.util.AppPrefs;
import com.rallevel.partner.util.DialUtils;
import com.rallevel.partner.util.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房源推荐
 */
public class OfferActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Fetches assistance options and publishes offers; its answers are expected back as
     * BuildListEvent on the bus, not as return values.
     */
    private OfferModel presenter;
    /**
     * Entry type sent as buildEntryType: "02" for sale (the default, matching the sell icon state)
     * and "01" for rent; the sell/rent taps and resetForm switch it and reload the options.
     */
    private String entryType = "02";
    private LoadingDialog loadingDialog;

    private TextView sellTv;
    private TextView lentTv;
    private View cityLayout;
    private TextView cityTv;
    private View areaLayout;
    private TextView areaTv;
    private View estateLayout;
    private TextView estateTv;
    private View addressLayout;
    private TextView addressTv;
    private TextView haveKeyTv;
    private TextView helpPhotoTv;
    private TextView helpSignTv;
    private RecyclerView picList;
    private TextView picCountTv;
    private CheckBox acceptCb;
    private TextView ruleTv;
    private TextView callTv;
    private EditText nameEt;
    private EditText phoneEt;
    private TextView publishTv;
    private PhotoPickHelper photoPicker;

    /**
     * Holds the two account requests started in loadData so onDestroy can cancel them together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Selection state filled by onActivityResult and the SelectHouseState handler; name fields for
     * city, county and estate are also refreshed from the visible text by the check methods before
     * publishing.
     */
    private String cityId;
    private String cityName;
    private String countyId;
    private String countyName;
    private String buildName;
    private String buildId;
    private String blockId;
    private String blockName;
    private String unitId;
    private String unitName;
    private String floorId;
    private String floorName;
    private String houseId;
    private String houseName;
    private String contactName;
    private String contactPhone;
    private String mobileTel;
    private String buildAddr;

    /**
     * Set while a publish request is in flight and cleared when its result event arrives, so a
     * second tap cannot send a duplicate offer.
     */
    private boolean publishing;
    /**
     * Decides what the address row opens: true sends the user to HouseAddressActivity, false to
     * the building picker; set from SelectHouseState.loading and reset to false when an estate
     * comes back from the picker.
     */
    private boolean estateSelected;
    /**
     * true表示真实房源，false表示虚拟房源
     */
    private boolean isVirtualFlag = true;

    @Override
    protected String getTitleText(TextView titleTv) {
        return getString(R.string.offer_title);
    }

    @Override
    protected void configureGapView(View gapView) {
        gapView.setVisibility(View.GONE);
    }

    /**
     * Order matters: the views must be found before bindListeners uses them, and loadData needs
     * the call button and city label ready.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer);
        presenter = new OfferModel(this);
        initViews();
        bindListeners();
        loadData();
    }

    private void initViews() {
        sellTv = (TextView) findViewById(R.id.tv_sell);
        lentTv = (TextView) findViewById(R.id.tv_lent);
        cityLayout = findViewById(R.id.layout_city);
        cityTv = (TextView) findViewById(R.id.tv_city);
        areaLayout = findViewById(R.id.layout_area);
        areaTv = (TextView) findViewById(R.id.tv_area);
        estateLayout = findViewById(R.id.layout_estate);
        estateTv = (TextView) findViewById(R.id.tv_estate);
        addressLayout = findViewById(R.id.layout_address);
        addressTv = (TextView) findViewById(R.id.tv_address);
        haveKeyTv = (TextView) findViewById(R.id.tv_have_key);
        helpPhotoTv = (TextView) findViewById(R.id.tv_help_photo);
        helpSignTv = (TextView) findViewById(R.id.tv_help_sign);
        picList = (RecyclerView) findViewById(R.id.recycle_view);
        picCountTv = (TextView) findViewById(R.id.tv_pic_count);
        acceptCb = (CheckBox) findViewById(R.id.cb_accept);
        ruleTv = (TextView) findViewById(R.id.tv_rule);
        callTv = (TextView) findViewById(R.id.tv_call);
        nameEt = (EditText) findViewById(R.id.et_name);
        phoneEt = (EditText) findViewById(R.id.et_input_phone);
        publishTv = (TextView) findViewById(R.id.tv_publish);
    }

    /**
     * Besides click wiring, this registers for EventBus here, so both onEvent handlers become live
     * before any request in loadData can answer.
     */
    private void bindListeners() {
        sellTv.setOnClickListener(this);
        lentTv.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        estateLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        haveKeyTv.setOnClickListener(this);
        helpPhotoTv.setOnClickListener(this);
        helpSignTv.setOnClickListener(this);
        publishTv.setOnClickListener(this);
        EventBus.getDefault().register(this);

        // The rules box starts checked; validateInput refuses to publish if the user unticks it.
        acceptCb.setChecked(true);
        String str = getString(R.string.offer_rule);
        SpannableStringBuilder builder = new SpannableStringBuilder(str);

        int fontColor = getResources().getColor(R.color.color_grey);
        // Makes the text from index 3 to the end a grey link that opens the rules web page;
        // LinkMovementMethod below is what lets the TextView deliver taps to the span.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebActivity.startWeb(OfferActivity.this, "示例社区APP推荐房源规则", "https://house.example/api/staticPages/offerRule/index.html");
            }
        }, 3, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(fontColor), 3, str.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ruleTv.setMovementMethod(LinkMovementMethod.getInstance());
        ruleTv.setText(builder);

        callTv.setOnClickListener(this);
        // The counter starts at zero and is then kept in step with the photo picker through its
        // count callback.
        picCountTv.setText(getString(R.string.offer_upload_photo_dec, 0));
        photoPicker = PhotoPickHelper.create(this, picList);
        photoPicker.setOnCountChangedListener(new PhotoPickHelper.OnCountChangedListener() {
            @Override
            public void onCountChanged(int count) {
                picCountTv.setText(getString(R.string.offer_upload_photo_dec, count));
            }
        });
    }

    /**
     * Does nothing when checkLogin fails. Otherwise it shows the cached keeper and city at once,
     * then refreshes the user and keeper info from the server. Finally it requests assistance
     * options only if loadCity resolved a city id.
     */
    private void loadData() {
        if (checkLogin()) {
            AppPrefs appPrefs = AppPrefs.getInstance();
            ManagerBean managerBean = appPrefs.getManagerInfo();
            showKeeper(managerBean);
            loadCity();

            AccountModel accountModel = new AccountModel(this);
            // Response code "0001" stores the new login data and re-runs the internal-staff check,
            // which may show a toast; "0004" logs the user out. Any other code and any error leave
            // the screen as it is.
            Disposable d1 = accountModel.getUserInfo()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Consumer<HttpResponse<LoginBean>>) response -> {
                        if (TextUtils.equals(response.code, "0001")) {
                            AppPrefs.getInstance().setLoginBean(response.data);
                            checkNotInternal();
                        } else if (TextUtils.equals(response.code, "0004")) {
                            logoutAndLogin();
                        }
                    }, error -> {
                    });
            disposables.add(d1);

            // Same code handling as the user request: "0001" caches the keeper and updates the
            // call button, and "0004" forces a logout.
            Disposable d2 = accountModel.getManagerInfo(appPrefs.getToken(), appPrefs.getUserId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Consumer<HttpResponse<ManagerBean>>) response -> {
                        if (TextUtils.equals(response.code, "0001")) {
                            AppPrefs.getInstance().setManagerInfo(response.data);
                            showKeeper(response.data);
                        } else if (TextUtils.equals(response.code, "0004")) {
                            logoutAndLogin();
                        }
                    }, error -> {
                    });
            disposables.add(d2);

            // cityId is set synchronously by loadCity above, so this check sees its result; with
            // no recognised city, no options are loaded until one is picked.
            if (!TextUtils.isEmpty(cityId)) {
                presenter.loadBuildList(cityId, entryType);
            }
        }
    }

    /**
     * Clears stored login data and tells other screens to refresh only when a token is still
     * present, so a second "0004" answer does not post the events twice; the expiry error is
     * passed to handleError either way.
     */
    private void logoutAndLogin() {
        if (!TextUtils.isEmpty(AppPrefs.getInstance().getToken())) {
            AppPrefs.getInstance().clearLoginInfo();
            EventBus.getDefault().post(new LoginRequest());
            EventBus.getDefault().post(new MyRefreshEvent());
            EventBus.getDefault().post(new NewsFlag(false));
        }
        handleError(new LoginExpiredException(), null);
    }

    @Override
    protected void onResumeAfterLogin() {
    }

    /**
     * Leaves the call button untouched when there is no keeper or no phone number. A gender of "F"
     * selects the first of two titles for the button text. The phone number is kept for the call
     * tap.
     */
    private void showKeeper(ManagerBean managerBean) {
        if (managerBean != null && !TextUtils.isEmpty(managerBean.mobileTel)) {
            callTv.setVisibility(View.VISIBLE);
            String title = TextUtils.equals("F", managerBean.gender) ? "琪琪" : "安安";
            callTv.setText(getString(R.string.offer_keeper, title));

            mobileTel = managerBean.mobileTel;
        }
    }

    /**
     * Prefers the city in the stored user profile, but only if StringUtils.getCityId recognises
     * its name; otherwise it falls back to the located city. If neither resolves, cityId stays
     * null and the city label stays empty.
     */
    private void loadCity() {
        boolean loadDefault = true;
        UserInfoBean userInfoBean = AppPrefs.getInstance().getUserInfo();
        if (userInfoBean != null) {
            String name = userInfoBean.cityName;
            if (!TextUtils.isEmpty(name)) {
                String id = StringUtils.getCityId(name);
                if (!TextUtils.isEmpty(id)) {
                    loadDefault = false;
                    cityId = id;
                    cityName = name;
                    cityTv.setText(name);
                }
            }
        }
        if (loadDefault) {
            loadDefaultCity();
        }
    }

    private void loadDefaultCity() {
        String city = AppPrefs.getInstance().getLocationCity();
        String id = StringUtils.getCityId(city);
        if (!TextUtils.isEmpty(id)) {
            cityId = id;
            cityName = city;
            cityTv.setText(cityName);
        }
    }

    /**
     * Returns false and shows a toast when the stored login's userType is "1". A missing login
     * bean counts as allowed.
     */
    private boolean checkNotInternal() {
        boolean result = false;
        LoginBean loginBean = AppPrefs.getInstance().getLoginBean();
        if (loginBean != null && TextUtils.equals(loginBean.userType, "1")) {
            ToastUtils.showToast(OfferActivity.this, "内部员工不能报盘", false);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Each picker row checks that the rows before it are filled, so selections are made in order
     * city, area, estate, address. Request codes 88, 87 and 86 must match the cases in
     * onActivityResult.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent;
        switch (id) {
            case R.id.tv_call:
                DialUtils.dial(this, mobileTel);
                break;

            // Switching type clears and hides the assistance options before reloading them for the
            // new type; tapping the type already active does nothing.
            case R.id.tv_sell:
                if (!TextUtils.equals(entryType, "02")) {
                    clearBuildFields();
                    entryType = "02";
                    presenter.loadBuildList(cityId, entryType);
                    setLeftIcon(sellTv, R.drawable.ic_sell_select);
                    setLeftIcon(lentTv, R.drawable.ic_lent_normal);
                }
                break;

            case R.id.tv_lent:
                if (!TextUtils.equals(entryType, "01")) {
                    clearBuildFields();
                    entryType = "01";
                    presenter.loadBuildList(cityId, entryType);
                    setLeftIcon(sellTv, R.drawable.ic_sell_normal);
                    setLeftIcon(lentTv, R.drawable.ic_lent_select);
                }
                break;

            case R.id.layout_city:
                intent = new Intent(this, SelectCityActivity.class);
                intent.putExtra("extra", "1");
                startActivityForResult(intent, 88);
                break;

            case R.id.layout_area:
                if (checkCity()) {
                    intent = new Intent(this, SelectAreaActivity.class);
                    intent.putExtra("extra_id", cityId);
                    startActivityForResult(intent, 87);
                }
                break;

            case R.id.layout_estate:
                if (checkArea()) {
                    intent = new Intent(this, SelectActivity.class);
                    IntentObj intentObj = new IntentObj();
                    intentObj.cityId = cityId;
                    intentObj.areaId = countyId;
                    intentObj.category = "estate";
                    intent.putExtra("obj", intentObj);
                    startActivityForResult(intent, 86);
                }
                break;

            // The address row opens a plain startActivity, not one waiting for a result; its
            // choice comes back as a SelectHouseState event with category "build".
            case R.id.layout_address:
                if (checkEstate()) {
                    if (estateSelected) {
                        intent = new Intent(this, HouseAddressActivity.class);
                        startActivity(intent);
                    } else {
                        intent = new Intent(this, SelectActivity.class);
                        IntentObj intentObj = new IntentObj();
                        intentObj.buildid = buildId;
                        intentObj.buildname = buildName;
                        intentObj.category = "build";
                        intent.putExtra("obj", intentObj);
                        startActivity(intent);
                    }
                }
                break;

            // The three option toggles only flip their selected state; collectPass later reads
            // that state to build the assistance list.
            case R.id.tv_have_key:
                haveKeyTv.setSelected(!haveKeyTv.isSelected());
                break;

            case R.id.tv_help_photo:
                helpPhotoTv.setSelected(!helpPhotoTv.isSelected());
                break;

            case R.id.tv_help_sign:
                helpSignTv.setSelected(!helpSignTv.isSelected());
                break;

            case R.id.tv_publish:
                publish();
                break;
        }
    }

    /**
     * Reads the city from the label rather than from cityId, so a city shown without an id still
     * passes; it also copies the label text into cityName.
     */
    private boolean checkCity() {
        boolean result = false;
        String city = cityTv.getText().toString().trim();
        if (TextUtils.isEmpty(city)) {
            ToastUtils.showToast(this, R.string.offer_select_city, false);
        } else {
            cityName = city;
            result = true;
        }
        return result;
    }

    /**
     * Chains through checkCity so only the first missing field gets a toast; on success it caches
     * the area label into countyName.
     */
    private boolean checkArea() {
        boolean result = false;
        if (checkCity()) {
            String area = areaTv.getText().toString().trim();
            if (TextUtils.isEmpty(area)) {
                ToastUtils.showToast(this, R.string.offer_select_area, false);
            } else {
                countyName = area;
                result = true;
            }
        }
        return result;
    }

    /**
     * Calls checkArea, which calls checkCity, so one call validates city, area and estate in that
     * order; the estate label text becomes buildName.
     */
    private boolean checkEstate() {
        boolean result = false;
        if (checkArea()){
            String name = estateTv.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showToast(this, R.string.offer_area_name_tip, false);
            } else {
                buildName = name;
                result = true;
            }
        }
        return result;
    }

    /**
     * The internal-staff check runs first and stops everything. Then fields are checked in screen
     * order: estate chain, address, name, phone, rules box. A success stores the trimmed contact
     * name and phone for buildParams.
     */
    private boolean validateInput() {
        boolean result = false;
        if (!checkNotInternal()) {
            return false;
        }

        if (checkEstate()) {
            String address = addressTv.getText().toString().trim();
            if (TextUtils.isEmpty(address)) {
                ToastUtils.showToast(this, R.string.house_input_address, false);
                return false;
            }

            String name = nameEt.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showToast(this, R.string.input_name, false);
                return false;
            }
            contactName = name;

            String phone = phoneEt.getText().toString().trim();
            // Accepts 7 to 11 characters after trimming: "1234567" (7) passes, while "123456" (6)
            // and a 12-digit string are rejected. The content itself is not checked for digits.
            if (TextUtils.isEmpty(phone) || phone.length() < 7 || phone.length() > 11) {
                ToastUtils.showToast(this, R.string.input_phone, false);
                return false;
            }
            contactPhone = phone;

            if (!acceptCb.isChecked()) {
                ToastUtils.showToast(this, R.string.offer_rule, false);
                return false;
            }

            result = true;
        }


        return result;
    }

    /**
     * Copies the current selection fields as they are, so it must run after validateInput has
     * refreshed the name fields from the labels.
     */
    private OfferParams buildParams() {
        OfferParams params = new OfferParams();
        params.buildEntryType = entryType;
        params.cityId = cityId;
        params.cityName = cityName;
        params.countyId = countyId;
        params.countyName = countyName;
        params.buildId = buildId;
        params.buildName = buildName;
        params.blockId = blockId;
        params.blockName = blockName;
        params.unitId = unitId;
        params.unitName = unitName;
        // 0表示真实房源，1表示虚拟房源
        params.isVirtual = isVirtualFlag ? "0" :"1";
        params.floorId = floorId;
        params.floorName = floorName;
        params.houseId = houseId;
        params.houseName = houseName;
        params.buildAddr = buildAddr;

        // Always sends exactly one contact, built from the name and phone validated just before.
        ArrayList<OfferParams.ContactType> contactList = new ArrayList<>();
        OfferParams.ContactType contactType = new OfferParams.ContactType();
        contactType.contactName = contactName;
        contactType.contactPhone = contactPhone;
        contactList.add(contactType);
        params.pContactList = contactList;

        // Only toggled options are added, in the fixed order key, photo, sign; an empty list is
        // sent when none are on.
        ArrayList<OfferParams.Pass> passists = new ArrayList<>();
        collectPass(haveKeyTv, passists);
        collectPass(helpPhotoTv, passists);
        collectPass(helpSignTv, passists);
        params.passistList = passists;

        // Each uploaded photo path becomes one file entry, with its type taken from the path's
        // extension by StringUtils.getExtension.
        List<String> paths = photoPicker.getUploadedPaths();
        int size = paths.size();
        List<OfferParams.FileType> fileList = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            String path = paths.get(i);
            OfferParams.FileType fileType = new OfferParams.FileType();
            fileType.fileUrl = path;
            fileType.fileFix = StringUtils.getExtension(path);
            fileList.add(fileType);
        }
        params.pFileList = fileList;

        return params;
    }

    /**
     * The option code comes from the view tag set in the BuildListEvent handler, and the label
     * from its current text.
     */
    private void collectPass(TextView tv, ArrayList<OfferParams.Pass> passists) {
        if (tv.isSelected()) {
            OfferParams.Pass pass = new OfferParams.Pass();
            pass.assistType = tv.getTag().toString();
            pass.assistTypeName = tv.getText().toString();
            passists.add(pass);
        }
    }

    /**
     * Validation runs before the in-flight check, so a repeat tap while sending still shows any
     * validation toasts. It then only logs instead of publishing again.
     */
    private void publish() {
        if (validateInput()) {
            if(publishing){
                ErrorLogger.log("OfferActivity", "is publish");
            }else {
                publishing = true;
                // The dialog is kept in a field because the result handler dismisses it when
                // publishing ends.
                loadingDialog = new LoadingDialog.Builder(this).create();
                loadingDialog.show();
                OfferParams params = buildParams();
                presenter.publishOffer(params);
            }
        }
    }

    /**
     * Called from the success dialog's continue button. It returns the form to sale mode and
     * reloads options for the same city. City selection is kept; area, estate, address, contact,
     * toggles and photos are cleared.
     */
    private void resetForm() {
        clearBuildFields();
        entryType = "02";
        presenter.loadBuildList(cityId, entryType);
        setLeftIcon(sellTv, R.drawable.ic_sell_select);
        setLeftIcon(lentTv, R.drawable.ic_lent_normal);
        areaTv.setText("");
        addressTv.setText("");
        estateTv.setText("");
        nameEt.setText("");
        phoneEt.setText("");
        haveKeyTv.setSelected(false);
        helpPhotoTv.setSelected(false);
        helpSignTv.setSelected(false);
        picCountTv.setText(getString(R.string.offer_upload_photo_dec, 0));
        photoPicker.clear();
    }

    /**
     * setCompoundDrawables draws nothing without bounds, so the drawable is first sized to its
     * minimum dimensions.
     */
    private void setLeftIcon(TextView tv, int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Hides all three option toggles and wipes their text and selection; they reappear only when a
     * new option list arrives.
     */
    private void clearBuildFields() {
        haveKeyTv.setText("");
        helpPhotoTv.setText("");
        helpSignTv.setText("");
        haveKeyTv.setSelected(false);
        helpPhotoTv.setSelected(false);
        helpSignTv.setSelected(false);
        haveKeyTv.setVisibility(View.GONE);
        helpPhotoTv.setVisibility(View.GONE);
        helpSignTv.setVisibility(View.GONE);
    }

    /**
     * Code 88 returns a city and 87 an area, as name in "extra" and id in "extra_id"; 86 returns
     * an estate as a parcelable "obj". Cancelled pickers change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // These defaults apply when no data Intent comes back.
        String extra = "";
        String extra_id = "";
        IntentObj result = null;
        if (data != null) {
            extra = data.getStringExtra("extra");
            extra_id = data.getStringExtra("extra_id");
            result = data.getParcelableExtra("obj");
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 88:
                    // A different city makes area, estate, address and options invalid, so they
                    // are cleared before the new city is stored. Options are then reloaded for the
                    // new city with the current entry type, even when the city is unchanged.
                    if (!TextUtils.equals(extra, cityName)) {
                        areaTv.setText("");
                        estateTv.setText("");
                        addressTv.setText("");
                        clearBuildFields();
                    }
                    cityTv.setText(extra);
                    cityName = extra;
                    cityId = extra_id;
                    presenter.loadBuildList(extra_id, entryType);
                    break;

                case 87:
                    // A new area clears estate and address but keeps countyName, which checkArea
                    // refreshes from the label later.
                    if (!TextUtils.equals(extra, countyName)) {
                        estateTv.setText("");
                        addressTv.setText("");
                    }
                    areaTv.setText(extra);
                    countyId = extra_id;
                    break;

                case 86:
                    if (result != null) {
                        String buildEstateTxt = result.buildname;
                        // Compared with the old buildName before it is overwritten, so only a real
                        // change of estate clears the address label.
                        if (!TextUtils.equals(buildEstateTxt, buildName)) {
                            addressTv.setText("");
                        }
                        estateTv.setText(buildEstateTxt);
                        buildId = result.buildid;
                        // An estate chosen from the picker always leads the address tap to the
                        // building picker.
                        estateSelected = false;
                        // Taken from the estate result; the building event later fills buildAddr
                        // only while it is still empty, so this value wins.
                        buildAddr = result.address;
                    }
                    break;
            }
        }
    }

    /**
     * Category "estate" updates the estate label and the address-row mode. Category "build"
     * carries the chosen block, unit, floor and house, and builds the address label from them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectHouseState state) {
        String txt = state.keyword;
        String category = state.category;
        if (TextUtils.equals(category, "estate")) {
            if (!TextUtils.equals(txt, buildName)) {
                addressTv.setText("");
            }
            estateTv.setText(txt);
            estateSelected = state.loading;
        } else if (TextUtils.equals(category, "build")) {
            // Every part of the house selection is overwritten, so values from an earlier
            // selection do not survive a new one.
            IntentObj result = state.selectedObj;
            blockId = result.blockid;
            blockName = result.blockname;
            unitId = result.unitId;
            unitName = result.unitName;
            floorId = result.floorid;
            floorName = result.floorname;
            houseId = result.houseid;
            houseName = result.housename;

            // Stored as-is; buildParams turns true into isVirtual "0".
            isVirtualFlag = state.realHouse;

            // Joins block, unit, floor and house with dashes and skips an empty unit: block "3",
            // unit "2", floor "5", house "501" gives "3-2-5-501", and with no unit "3-5-501".
            String address = blockName + "-";
            if (!TextUtils.isEmpty(unitName)) {
                address += unitName + "-";
            }
            address += floorName + "-" + houseName;
            addressTv.setText(address);

            if (!TextUtils.isEmpty(result.txt) && TextUtils.isEmpty(buildAddr)) {
                buildAddr = result.txt;
            }
        }
    }

    /**
     * isResult marks a publish answer. Otherwise the event carries the assistance options for the
     * current city and type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BuildListEvent event) {
        // Publishing state is cleared first, so the user can retry after a failure or after
        // continuing with a new offer.
        if (event.isResult) {
            publishing = false;
            loadingDialog.dismiss();
            if (event.success) {
                EventBus.getDefault().post(new ReportRefreshEvent());
                EventBus.getDefault().post(new NewsHelper());
                // The dialog cannot be dismissed by back or outside taps, so the user must either
                // leave the screen or reset the form.
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setNegativeButton("返回首页", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setTitle(R.string.publish_suc)
                        .setPositiveButton("继续报盘", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                resetForm();
                            }
                        }).create();
                dialog.setCancelable(false);
                dialog.show();
            } else {
                ToastUtils.showToast(this, TextUtils.isEmpty(event.message) ? getString(R.string.publish_fail) : event.message, false);
            }
        } else {
            // An empty or missing list hides all three toggles. Otherwise the first three entries
            // fill key, sign and photo in that order, each with its code as tag and cleared
            // selection; any further entries are ignored.
            List<BuildData> list = event.buildList;
            if (list == null || list.isEmpty()) {
                haveKeyTv.setVisibility(View.GONE);
                helpSignTv.setVisibility(View.GONE);
                helpPhotoTv.setVisibility(View.GONE);
            } else {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    BuildData data = list.get(i);
                    String name = data.rewardForName;
                    String code = data.rewardFor;
                    if (i == 0) {
                        haveKeyTv.setText(name);
                        haveKeyTv.setTag(code);
                        haveKeyTv.setSelected(false);
                        haveKeyTv.setVisibility(View.VISIBLE);
                    } else if (i == 1) {
                        helpSignTv.setText(name);
                        helpSignTv.setTag(code);
                        helpSignTv.setSelected(false);
                        helpSignTv.setVisibility(View.VISIBLE);
                    } else if (i == 2) {
                        helpPhotoTv.setText(name);
                        helpPhotoTv.setSelected(false);
                        helpPhotoTv.setTag(code);
                        helpPhotoTv.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Unregistering balances the registration in bindListeners, and clearing the disposables stops
     * pending account requests from calling back after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        disposables.clear();
    }
}
