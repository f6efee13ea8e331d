/*
 * Second step of binding a card: it takes the card number from the arguments and fills in the bank
 * name when the number passes the check-digit test. It also collects the province and city, the
 * branch name and the mobile number. Each edit revalidates the form, which enables submit only
 * when all five values are present and caches them for the request. Submit sends them with the
 * stored real name and ID number through BindCardPresenter, guarded by the submitting flag, and
 * success returns to the withdrawal or balance screen according to act_from. A layout listener on
 * the activity's content view scrolls it so the mobile field stays above the keyboard.
 */
package com.rallevel.partner.ui.my.bankcard;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.ui.base.ToolbarFragment;
import com.rallevel.partner.ui.my.MyBalanceActivity;
import com.rallevel.partner.ui.my.UserInfoBean;
import com.rallevel.partner.ui.my.WithdrawalsActivity;
import com.rallevel.partner.ui.weidget.CustomDialog;
import com.rallevel.partner.ui.weidget.ItemGroup;
import com.rallevel.partner.util.AppPrefs;
import com.rallevel.partner.util.InputFilters;

import java.util.HashMap;

public class CardInfoFragment extends ToolbarFragment implements BindCardView {

    private ItemGroup nameGroup;
    private ItemGroup bankNameGroup;
    private ItemGroup locationGroup;
    private ItemGroup subbranchGroup;
    private ItemGroup mobileGroup;
    private TextView submitButton;

    private BindCardPresenter bindPresenter;
    /**
     * Values cached by the last checkFormValid that found the form complete; buildBindParams reads
     * these fields, not the views.
     */
    private String bankCardNo;
    private String bankName;
    private String bankLocation;
    private String subbranchName;
    private String mobile;
    /**
     * True from a submit tap until showError or onBindSuccess runs, so repeated taps do not send
     * duplicate requests.
     */
    private boolean submitting;
    private String actFrom;
    private BankNameResolver bankNameResolver;

    /**
     * Current scroll of keyboardRoot in pixels, accumulated across layout passes while the
     * keyboard stays open.
     */
    private int keyboardOffset = 0;
    /**
     * The scrolled content view and its listener are kept so onDestroyView can remove the
     * listener.
     */
    private View keyboardRoot;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    public static CardInfoFragment newInstance(final Bundle args) {
        final CardInfoFragment fragment = new CardInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle(TextView titleView) {
        return getString(R.string.add_bank_card_info);
    }

    @Override
    protected void initTitleGap(View viewGap) {
        viewGap.setVisibility(View.GONE);
    }

    @Override
    protected boolean hasStateLayout() {
        return true;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_card_info;
    }

    @Override
    protected void initContent(View rootView) {
        nameGroup = (ItemGroup) rootView.findViewById(R.id.item_1);
        bankNameGroup = (ItemGroup) rootView.findViewById(R.id.item_2);
        locationGroup = (ItemGroup) rootView.findViewById(R.id.item_3);
        subbranchGroup = (ItemGroup) rootView.findViewById(R.id.item_4);
        mobileGroup = (ItemGroup) rootView.findViewById(R.id.item_5);
        submitButton = (TextView) rootView.findViewById(R.id.tv_next);
        initFilters();
        // This checkFormValid runs before any city is chosen, so it sees the old location; the
        // picker's onSelected checks again after setting the new one.
        locationGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCityPicker3();
                checkFormValid();
            }
        });
        mobileGroup.setArrowViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = View.inflate(CardInfoFragment.this.context, R.layout.dialog_desc_tip_1, null);
                TextView tvTips = (TextView) view.findViewById(R.id.tv_tips);
                tvTips.setText(R.string.dialog_add_card_tips_2);
                new CustomDialog.Builder(CardInfoFragment.this.context)
                        .setContentView(view).setGravity(Gravity.CENTER)
                        .setTheme(R.style.TranslucentDialogStyle)
                        .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setCancelOnTouchOutside(true)
                        .create().show();
            }
        });
        // The button is enabled only while the form is complete, and a disabled view receives no
        // clicks, so the cached values are filled in whenever this runs.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!submitting) {
                    submitting = true;
                    submitBind();
                }
            }
        });

        // Attached with this fragment as its view and detached in onDestroy.
        bindPresenter = new BindCardPresenter(context);
        bindPresenter.attachView(this);

        bankNameResolver = new BankNameResolver();
        // Runs after initFilters has added the text watchers and created the resolver that
        // fillBankInfo needs.
        loadArguments();

        // The first child of android.R.id.content is the activity's content root, which outlives
        // this fragment's view.
        View decorView = ((FrameLayout) getActivity().findViewById(android.R.id.content)).getChildAt(0);
        attachKeyboardListener(decorView, mobileGroup);
    }

    /**
     * 监听软键盘的弹出与收起，滚动根布局以避免目标输入框被遮挡。
     *
     * @param root   根布局
     * @param target 需要保持可见的输入框
     */
    private void attachKeyboardListener(final View root, final View target) {

        final ViewTreeObserver observer = root.getViewTreeObserver();
        keyboardRoot = root;
        keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                // Screen height minus the bottom of the visible frame; a difference over 150
                // pixels is treated as the keyboard being shown.
                int heightDiff = root.getRootView().getHeight() - r.bottom;
                if (heightDiff > 150) {
                    //滚动root使target可见
                    int[] position = new int[2];
                    target.getLocationInWindow(position);
                    // getLocationInWindow already reflects the current scroll, so the remaining
                    // overlap is added to keyboardOffset. Example: a field bottom at 1500 and a
                    // visible bottom at 1200 give 300 and a scroll to 300; the next pass measures
                    // the bottom at 1200, adds 0 and keeps 300.
                    int offset = position[1] + target.getHeight() - r.bottom;
                    keyboardOffset = offset + keyboardOffset;
                    // A total of zero or less means the field is visible without scrolling, so the
                    // scroll is left unchanged.
                    if (keyboardOffset > 0) {
                        root.scrollTo(0, keyboardOffset);
                    }
                } else {
                    // With the keyboard closed, the offset is dropped and the view scrolls back to
                    // the top.
                    keyboardOffset = 0;
                    root.scrollTo(0, keyboardOffset);
                }
            }
        };
        observer.addOnGlobalLayoutListener(keyboardListener);
    }

    /**
     * 初始化输入框的筛选
     */
    private void initFilters() {
        InputFilters.AlphaNumFilter alphaNumFilter = new InputFilters.AlphaNumFilter();
        InputFilters.DigitFilter digitFilter = new InputFilters.DigitFilter();
        InputFilters.SymbolFilter symbolFilter = new InputFilters.SymbolFilter();
        // The card number row (nameGroup) gets the same filter chain and 21-character cap as on
        // the add-card screen; bank and branch names are capped at 20 characters and the mobile
        // number at 11.
        nameGroup.setFilters(new InputFilter[]{digitFilter, symbolFilter, alphaNumFilter, new InputFilter.LengthFilter(21)});
        bankNameGroup.setFilters(new InputFilter[]{symbolFilter, new InputFilter.LengthFilter(20)});
        subbranchGroup.setFilters(new InputFilter[]{symbolFilter, new InputFilter.LengthFilter(20)});
        mobileGroup.setFilters(new InputFilter[]{digitFilter, new InputFilter.LengthFilter(11)});
        // Each of the five rows revalidates the form after every text change.
        watchInput(nameGroup);
        watchInput(bankNameGroup);
        watchInput(locationGroup);
        watchInput(subbranchGroup);
        watchInput(mobileGroup);
    }

    private void watchInput(final ItemGroup group) {
        group.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkFormValid();
                // Only the card number row re-resolves the bank name, so editing the number
                // refills or clears the bank field.
                if (group == nameGroup) {
                    fillBankInfo(nameGroup.getEditText());
                }
            }
        });
    }

    /**
     * Disables submit first and enables it again only when the four typed rows and the picked
     * location are all non-empty.
     */
    private boolean checkFormValid() {
        boolean valid = false;
        submitButton.setEnabled(false);
        if (!isGroupEmpty(nameGroup) && !isGroupEmpty(bankNameGroup) && !isGroupEmpty(subbranchGroup) && !isGroupEmpty(mobileGroup)) {
            if (!TextUtils.isEmpty(locationGroup.getContentText())) {
                bankCardNo = nameGroup.getEditText();
                bankName = bankNameGroup.getEditText();
                bankLocation = locationGroup.getContentText();
                subbranchName = subbranchGroup.getEditText();
                mobile = mobileGroup.getEditText();
                valid = true;
                submitButton.setEnabled(true);
            }
        }
        return valid;
    }

    private boolean isGroupEmpty(ItemGroup group) {
        return TextUtils.isEmpty(group.getEditText());
    }

    private void showCityPicker3() {
        // Builds a two-level province and city wheel that starts at the preset province and city.
        // CityPickerView is a shared instance, so its config and listener are replaced on every
        // call.
        CityConfig cityConfig = new CityConfig.Builder(context)
                .title("选择省市")
                .setCityWheelType(CityConfig.WheelType.PRO_CITY)//只显示省 市两级
                .titleTextSize(18)
                .titleTextColor("#585858")
                .titleBackgroundColor("#E9E9E9")
                .confirTextColor("#585858")
                .confirmText("确定")
                .confirmTextSize(16)
                .cancelTextColor("#585858")
                .cancelText("取消")
                .cancelTextSize(16)
                .showBackground(true)
                .visibleItemsCount(5)
                .provinceCyclic(true)
                .cityCyclic(true)
                .province("广东省")
                .city("深圳市")
                .setCustomItemLayout(R.layout.item_city)
                .setCustomItemTextViewId(R.id.item_city_name_tv)
                .build();
        CityPickerView.getInstance().setConfig(cityConfig);
        CityPickerView.getInstance().setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                //省份
                String provinceName = province.getName();
                //城市
                String cityName = city.getName();
                // Stores the province and city joined with no separator; this string is the
                // bankLocation sent to the server.
                locationGroup.setContent(provinceName + cityName);
                checkFormValid();
            }

            @Override
            public void onCancel() {

            }
        });
        CityPickerView.getInstance().showCityPicker(context);
    }

    /**
     * Clears submitting so the user can retry after a failed request.
     */
    @Override
    public void showError(Throwable throwable, String error) {
        submitting = false;
        ToastUtils.showToast(context, error, false);
    }

    private void loadArguments() {
        Bundle args = getArguments();
        if (args != null) {
            String cardId = args.getString("extra_id");
            actFrom = args.getString("act_from");
            // Moves the cursor to the end of the prefilled number and resolves its bank name
            // straight away.
            if (!TextUtils.isEmpty(cardId)) {
                EditText edit = nameGroup.getEditView();
                edit.setText(cardId);
                edit.setSelection(cardId.length());
                fillBankInfo(cardId);
            }
        }
    }

    /**
     * isValidBankCard requires 15 to 19 characters with a matching last check digit, and only then
     * is BankNameResolver asked. Otherwise the bank field is cleared, so a name found for an
     * earlier number does not remain.
     */
    private void fillBankInfo(String cardNumber) {
        boolean validCard = CardNumberUtils.isValidBankCard(cardNumber);
        if (validCard) {
            bankNameResolver.setCardNumber(cardNumber);
            String bankName = bankNameResolver.getBankName();
            bankNameGroup.setEditText(bankName);
        } else {
            bankNameGroup.setEditText("");
        }
    }

    private void submitBind() {
        HashMap<String, Object> params = buildBindParams();
        bindPresenter.bindCard(params);
        // bindCard passes the map to toJsonBody before it returns, so this clear runs after the
        // request body has been built.
        params.clear();
    }

    private HashMap<String, Object> buildBindParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("bankcard", bankCardNo);
        params.put("mobile", mobile);
        params.put("bankLocation", bankLocation);
        params.put("subbranchName", subbranchName);
        params.put("bankName", bankName);

        // The real name and ID number come from the stored user info, not from this form.
        UserInfoBean userInfo = AppPrefs.getInstance().getUserInfo();
        params.put("realname", userInfo.identityName);
        params.put("idcard", userInfo.identityCard);
        return params;
    }

    @Override
    public void onBindSuccess() {
        submitting = false;
        Intent intent = new Intent();
        // "withdraw" returns to the withdrawal screen, and any other value, null included, returns
        // to the balance screen. CLEAR_TOP with SINGLE_TOP reuses an existing instance of that
        // activity and closes the screens above it.
        if (TextUtils.equals(actFrom, "withdraw")) {
            intent.setClass(context, WithdrawalsActivity.class);
        } else {
            intent.setClass(context, MyBalanceActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        // The listener sits on the activity's content view, so it is removed and the scroll reset
        // here; otherwise it would keep scrolling that view after this fragment's view is gone.
        if (keyboardRoot != null && keyboardListener != null) {
            keyboardRoot.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
            keyboardOffset = 0;
            keyboardRoot.scrollTo(0, 0);
        }
        keyboardRoot = null;
        keyboardListener = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Detaching also releases the presenter's model.
        super.onDestroy();
        bindPresenter.detachView();
    }
}
