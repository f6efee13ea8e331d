/*
 * Shows one property listing's details, loaded by a DetailMvpPresenter for the detail_id in the
 * launch Intent. onCreate looks up views, wires clicks, starts loading a local map page in a
 * WebView, then shows the loading state and asks the presenter for the detail. The view callbacks
 * switch between empty, error and content states, and showShelfDetail fills the texts, the picture
 * pager and the map marker. The map page and the detail can be ready in either order, so mapLoaded
 * and a swapped WebViewClient add the marker once both are ready.
 */
package com.rallevel.partner.ui.main.shelf.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.ReportActivity;
import com.rallevel.partner.ui.base.BaseTitleActivity;
import com.rallevel.partner.ui.weidget.CustomDialog;
import com.rallevel.partner.ui.weidget.MultipleStateLayout;
import com.rallevel.partner.ui.weidget.autoviewpager.AutoPagerAdapter;
import com.rallevel.partner.ui.weidget.autoviewpager.PagerItem;
import com.rallevel.partner.ui.weidget.autoviewpager.PagerItemFactory;
import com.rallevel.partner.util.DateUtils;
import com.rallevel.partner.util.DialUtils;
import com.rallevel.partner.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ShelfDetailActivity extends BaseTitleActivity implements View.OnClickListener, DetailMvpView {

    private TextView titleText;
    private TextView totalText;
    private TextView locationText;
    private TextView areaText;
    private TextView houseTypeText;
    private TextView frontText;
    private TextView typeText;
    private TextView priceSqmText;
    private WebView webView;
    private TextView propertyText;
    private TextView fitText;
    private TextView metroText;
    private TextView buildText;
    private TextView equityText;
    private TextView yearText;
    private TextView heatText;
    private TextView electricText;
    private TextView priceText;
    private TextView nameText;
    private TextView addressText;
    private TextView tenementText;
    private MultipleStateLayout stateLayout;
    private View bottomLayout;
    private NestedScrollView scrollView;
    private View dividerView;
    private View noPicView;
    private ViewPager viewPager;
    private TextView pagerText;
    /**
     * Index of the picture pager's current page, updated on page selection and used as the start
     * position when the full-screen picture screen opens.
     */
    private int currentPic = 0;
    private TextView contactView;
    private TextView reportView;
    /**
     * Phone number from the last loaded detail; null until showShelfDetail runs, so the contact
     * button does nothing before then.
     */
    private String mobile;
    private DetailMvpPresenter presenter;
    private String detailId;
    /**
     * The latest share dialog, replaced on each showShareDialog call and dismissed by its buttons.
     */
    private CustomDialog shareDialog;
    /**
     * Set by the first WebViewClient when the map page finishes; tells showShelfDetail whether it
     * can add the marker at once.
     */
    private boolean mapLoaded;

    @Override
    protected String getTitleText(TextView titleText) {
        return getString(R.string.estate_detail);
    }

    @Override
    protected String getSubtitleText(TextView subtitleText) {
        subtitleText.setVisibility(View.GONE);
        return super.getSubtitleText(subtitleText);
    }

    @Override
    public void configureRightIcon(ImageView icon) {
        icon.setVisibility(View.VISIBLE);
        icon.setImageResource(R.drawable.ic_share);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
    }

    /**
     * Builds a new bottom-anchored dialog from layout_share on every call; all five buttons,
     * cancel included, share one listener that dismisses the dialog, and tapping outside cancels
     * it.
     */
    private void showShareDialog() {
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
            }
        };

        shareDialog = new CustomDialog.Builder(this)
                .inflateContent(R.layout.layout_share)
                .setWidth(-1)
                .setGravity(Gravity.BOTTOM)
                .setTheme(R.style.ActionDialogStyle)
                .setCancelOnTouchOutside(true)
                .setOnClickListener(R.id.tv_cancel, dismissListener)
                .setOnClickListener(R.id.tv_weixin, dismissListener)
                .setOnClickListener(R.id.tv_moment, dismissListener)
                .setOnClickListener(R.id.tv_qq, dismissListener)
                .setOnClickListener(R.id.tv_weibo, dismissListener)
                .create();
        shareDialog.show();
    }

    @Override
    protected void configureGapView(View gapView) {
        gapView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shelf_detail);
        // Order matters: initViews uses the views found by bindViews, and loadData needs the
        // presenter and detailId that initViews sets.
        bindViews();
        initViews();
        loadData();
    }

    private void bindViews() {
        stateLayout = findViewById(R.id.layout_state);
        contactView = findViewById(R.id.tv_contact);
        reportView = findViewById(R.id.tv_report);
        bottomLayout = findViewById(R.id.layout_bottom);
        scrollView = findViewById(R.id.scroll_view);
        dividerView = findViewById(R.id.v_divider);
        noPicView = findViewById(R.id.iv_no_pic);
        pagerText = findViewById(R.id.tv_pager);
        viewPager = findViewById(R.id.view_pager);
        webView = findViewById(R.id.web_view);
        titleText = findViewById(R.id.tv_title);
        totalText = findViewById(R.id.tv_total);
        locationText = findViewById(R.id.tv_location);
        areaText = findViewById(R.id.tv_area);
        houseTypeText = findViewById(R.id.tv_house_type);
        frontText = findViewById(R.id.tv_front);
        typeText = findViewById(R.id.tv_type);
        priceSqmText = findViewById(R.id.tv_sig_price);

        propertyText = findViewById(R.id.tv_proper_txt);
        fitText = findViewById(R.id.tv_fit_txt);
        metroText = findViewById(R.id.tv_metro_txt);
        buildText = findViewById(R.id.tv_build_txt);
        equityText = findViewById(R.id.tv_equity_txt);
        yearText = findViewById(R.id.tv_year_txt);
        heatText = findViewById(R.id.tv_heat_txt);
        electricText = findViewById(R.id.tv_electric_txt);
        priceText = findViewById(R.id.tv_price_txt);
        nameText = findViewById(R.id.tv_name_txt);
        addressText = findViewById(R.id.tv_address_txt);
        tenementText = findViewById(R.id.tv_tenement_txt);
    }

    private void initViews() {
        reportView.setSelected(true);
        contactView.setOnClickListener(this);
        reportView.setOnClickListener(this);

        presenter = new DetailMvpPresenter(this, this);

        // Loads the local map page. The marker is added in showShelfDetail once both the page
        // and the detail are ready.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mapLoaded = true;
            }
        });
        webView.loadUrl("file:///android_asset/amap.html");
        // JavaScript is turned on for the map page and for the javascript: URL that later adds the
        // marker.
        webView.getSettings().setJavaScriptEnabled(true);

        Intent intent = getIntent();
        // Null when the Intent has no detail_id extra; it is passed to the presenter as is.
        detailId = intent.getStringExtra("detail_id");
    }

    private void loadData() {
        startLoginActivity();
        presenter.loadShelfDetail(detailId);
    }

    @Override
    public void onClick(View v) {
        // Contact dials mobile only when it is non-empty; report opens ReportActivity with a fixed
        // label.
        switch (v.getId()) {
            case R.id.tv_contact:
                if (!TextUtils.isEmpty(mobile)) {
                    DialUtils.dial(this, mobile);
                }
                break;

            case R.id.tv_report:
                ReportActivity.start(this, "我要报客");
                break;

            default:
                break;
        }
    }

    /**
     * Loading state: the state layout shows its loading view while the bottom bar, scroll content
     * and divider are hidden; showContent, showEmpty and showError each replace this.
     */
    public void startLoginActivity() {
        stateLayout.showLoading();
        bottomLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        bottomLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        stateLayout.showEmpty();
    }

    /**
     * Like showEmpty it hides the content views, but it shows the state layout's error view; the
     * error text is not displayed.
     */
    @Override
    public void showError(String error) {
        bottomLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        stateLayout.showError();
    }

    @Override
    public void showShelfDetail(final ShelfDetailBean detail) {
        showContent();
        initPicPager(detail.houseEtPicList);
        // The coordinates are joined straight into a call to the page's addMarker function,
        // longitude first, e.g. 116.4 and 39.9 give javascript:addMarker(116.4,39.9).
        final String markerJs = "javascript:addMarker(" + detail.longitude + "," + detail.latitude + ")";
        // With this client in place, a page that finishes after this point adds the marker itself,
        // while the mapLoaded check covers a page that had already finished before the detail
        // arrived.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // 页面加载完成后在地图上标出位置
                webView.loadUrl(markerJs);
            }
        });
        if (mapLoaded) {
            webView.loadUrl(markerJs);
        }
        setTextOrDefault(titleText, detail.buildname);
        setTextOrDefault(locationText, detail.buildAddr);
        setTextOrDefault(frontText, detail.frontName);
        setTextOrDefault(typeText, detail.statusName);
        String buildArea = StringUtils.roundToInteger(detail.buildarea) + "㎡";
        setTextOrDefault(areaText, buildArea);
        // Rooms always appear; hall and toilet counts are added only when non-zero, e.g. 3, 2, 0
        // gives 3室2厅 and 2, 0, 1 gives 2室1卫.
        String houseTypeDesc = detail.houseroom + "室";
        if (detail.househall != 0) {
            houseTypeDesc += detail.househall + "厅";
        }
        if (detail.housetoilet != 0) {
            houseTypeDesc += detail.housetoilet + "卫";
        }
        setTextOrDefault(houseTypeText, houseTypeDesc);

        // total stays empty, and so shows the placeholder, when status is none of the three codes.
        String total = "";
        if (TextUtils.equals(detail.status, "01")) {
            //出租
            total = StringUtils.roundToInteger(detail.etRentMonPrice) + "元/月";

        } else if (TextUtils.equals(detail.status, "02")) {
            //出售
            String salePrice = StringUtils.roundToInteger(detail.etSaleTotPrice);
            // Integer division in units of ten thousand truncates, e.g. a rounded sale price of
            // 1259999 gives 125万元.
            total = Integer.parseInt(salePrice) / 10000 + "万元";
            // The unit price divides the rounded sale price by the build area cut down to an int,
            // e.g. 1250000 with area 89.5 becomes 1250000 / 89 = 14044元/平.
            String squarePrice = (Integer.parseInt(salePrice) / (int) Float.parseFloat(detail.buildarea)) + "元/平";
            priceSqmText.setText(squarePrice);
            // Only this branch makes the unit-price view visible.
            priceSqmText.setVisibility(View.VISIBLE);

        } else if (TextUtils.equals(detail.status, "03")) {
            //租售
            total = Integer.parseInt(StringUtils.roundToInteger(detail.etSaleTotPrice)) / 10000 + "万元";
            String monthPrice = StringUtils.roundToInteger(detail.etRentMonPrice) + "元/月";
            // For status 03 the same view carries the monthly rent instead of a unit price.
            priceSqmText.setText(monthPrice);
        }
        setTextOrDefault(totalText, total);
        setTextOrDefault(priceText, detail.buildAvgPrice);

        setTextOrDefault(nameText, detail.buildname);
        setTextOrDefault(addressText, detail.buildAddr);
        setTextOrDefault(tenementText, detail.propertycomName);

        setTextOrDefault(equityText, detail.finarightnumName);
        setTextOrDefault(yearText, detail.owYearsName);
        setTextOrDefault(fitText, detail.fitLevelName);
        setTextOrDefault(heatText, detail.gasflagName);
        // A non-empty date string is read as a long and formatted with the yyyy-MM-dd pattern; an
        // empty one falls through to the placeholder.
        String dateDesc = detail.fishbuilddate;
        if (!TextUtils.isEmpty(dateDesc)) {
            dateDesc = DateUtils.formatDate(Long.parseLong(dateDesc), "yyyy-MM-dd");
        }
        setTextOrDefault(buildText, dateDesc);

        String feeDesc = "";
        // A fee of exactly 0 leaves the text empty, which shows the placeholder; otherwise the
        // value rounded to two places gets a per-month, per-square-metre unit.
        if (detail.propertyfee != 0) {
            feeDesc += StringUtils.roundDouble(detail.propertyfee, 2);
            feeDesc += "元/月/㎡";
        }

        setTextOrDefault(propertyText, feeDesc);

        mobile = detail.mobiletel;
        String metroDesc = joinNames(detail.houseTrafficsList);
        if (TextUtils.isEmpty(metroDesc)) {
            metroDesc = "";
        }
        setTextOrDefault(metroText, metroDesc);
        String electricDesc = joinNames(detail.houseElectricsList);
        setTextOrDefault(electricText, electricDesc);
    }

    /**
     * Joins the non-empty names of the list, each followed by a space, e.g. names A, empty, B give
     * "A B " with a trailing space; a null or empty list gives an empty string.
     */
    private String joinNames(List<ShelfDetailBean.Pic> list) {
        StringBuilder stringBuilder = new StringBuilder();
        if (list == null) {
            return stringBuilder.toString();
        }

        int size = list.size();
        for (int i = 0; i < size; i++) {
            ShelfDetailBean.Pic pic = list.get(i);
            if (!TextUtils.isEmpty(pic.name)) {
                stringBuilder.append(pic.name).append(" ");
            }

        }
        return stringBuilder.toString();
    }

    /**
     * Local helper for this activity: null or empty content is replaced by a fixed placeholder
     * text before it is set.
     */
    private void setTextOrDefault(TextView textView, String content) {
        if (TextUtils.isEmpty(content)) {
            content = "暂无信息";
        }
        textView.setText(content);
    }

    private void initPicPager(final List<ShelfDetailBean.Pic> picList) {
        // With no pictures, the pager's parent container is hidden and the no-picture image shown,
        // and nothing else is set up.
        if (picList == null || picList.isEmpty()) {
            ((ViewGroup) viewPager.getParent()).setVisibility(View.GONE);
            noPicView.setVisibility(View.VISIBLE);
            return;
        }

        // count is captured once, so the click handler and the page counter use the list size at
        // bind time.
        final int count = picList.size();
        AutoPagerAdapter<ShelfDetailBean.Pic> bannerAdapter = new AutoPagerAdapter<>(picList,
                new PagerItemFactory() {
                    @Override
                    public PagerItem createItem() {
                        return new PicBannerHolder();
                    }
                });
        // Tapping any page rebuilds the list of picture paths in list order and opens PicActivity
        // at currentPic.
        bannerAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> pathList = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    ShelfDetailBean.Pic pic = picList.get(i);
                    pathList.add(pic.picPath);
                }
                PicActivity.start(ShelfDetailActivity.this, pathList, currentPic);
            }
        });
        viewPager.setAdapter(bannerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPic = position;
                pagerText.setText(getString(R.string.shelf_pager_select, position + 1, count));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Sets the counter for page 1 here, because the listener only updates it when a page is
        // selected.
        pagerText.setText(getString(R.string.shelf_pager_select, 1, count));
    }

    /**
     * Reverses the loading state: bottom bar, scroll content and divider become visible and the
     * state layout switches to its content view.
     */
    public void showContent() {
        bottomLayout.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.VISIBLE);
        stateLayout.showContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
        webView = null;
    }
}
