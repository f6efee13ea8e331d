/*
 * Drives the partner application form. initContent finds the fields, sets input filters and picker
 * options, and attaches ExperiencePresenter; each onResume asks the presenter for member info,
 * which returns through showMemberInfo and fills the form. Every text change, picker choice or ID
 * image update runs updateSubmitState. That method enables the submit button only when all
 * required fields are filled, and then rebuilds expParams from them. Tapping submit checks the
 * phone length and ID format before handing expParams to the presenter, and an ApplyHelper event
 * on the event bus closes the activity.
 */
package com.rallevel.partner.ui.my.apply;

import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.ui.base.ToolbarFragment;
import com.rallevel.partner.ui.weidget.IDCardView;
import com.rallevel.partner.ui.weidget.ItemGroup;
import com.rallevel.partner.ui.weidget.WorkExperienceView;
import com.rallevel.partner.util.DateUtils;
import com.rallevel.partner.util.InputFilters;
import com.rallevel.partner.util.KeyboardUtils;
import com.rallevel.partner.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 申请成为合伙人
 */
public class PartnerApplyFragment extends ToolbarFragment implements View.OnClickListener, ApplyView {
    private ItemGroup nameItem;
    private ItemGroup phoneItem;
    private ItemGroup ageItem;
    private EditText addressEdit;
    private View submitButton;
    private ItemGroup marryItem;
    private ItemGroup genderItem;
    private ItemGroup eduItem;
    private ItemGroup familyItem;
    private ItemGroup experienceItem;
    private ItemGroup birthItem;
    private IDCardView idCardFrontView, idCardBackView;
    private ItemGroup cardNumberItem;
    private TextView addressCountView;
    /**
     * Picker choices. Education, marriage and family come from string-array resources, while
     * gender and experience are fixed two-item lists; the order of each list decides the code sent
     * to the server.
     */
    private List<String> marryOptions, eduOptions, genderOptions, familyOptions, experienceOptions;
    private WorkExperienceView experienceView;
    /**
     * Birth date in milliseconds; 0 means not yet set, and the date picker then opens on today.
     */
    private long birthTime;
    private ExperiencePresenter applyPresenter;
    /**
     * Rebuilt by updateSubmitState each time every field is filled; submitApplication sends
     * whatever it last built.
     */
    private ExpParams expParams;
    /**
     * Taken from the first full member-info load and passed through unchanged on submit.
     */
    private String contactUrl;
    /**
     * Id from the latest showMemberInfo; it is copied into expParams and also passed to
     * saveExperience.
     */
    private String memberId;
    /**
     * Set in onPause; once it is true, later member-info loads refresh only the experience list
     * and keep the values already in the form.
     */
    private boolean paused;

    @Override
    protected boolean hasStateLayout() {
        return true;
    }

    @Override
    protected void initTitleGap(View titleGap) {
        titleGap.setVisibility(View.GONE);
    }

    @Override
    protected String getTitle(TextView titleView) {
        return getString(R.string.to_be_partner);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_partner_apply;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Member info is reloaded on every resume, so returning from another screen picks up
        // experience changes made there.
        loadMemberInfo();
    }

    @Override
    protected void initContent(View contentView) {
        // Sets the window to resize when the soft keyboard opens, so the lower fields and the
        // submit button can still be scrolled to.
        KeyboardUtils.setAdjustResize(getActivity().getWindow());
        nameItem = contentView.findViewById(R.id.item_name);
        phoneItem = contentView.findViewById(R.id.item_phone);
        ageItem = contentView.findViewById(R.id.item_age);
        addressEdit = contentView.findViewById(R.id.edt_address);
        addressCountView = contentView.findViewById(R.id.tv_address_count);
        marryItem = contentView.findViewById(R.id.item_marry);
        marryItem.setOnClickListener(this);
        genderItem = contentView.findViewById(R.id.item_gender);
        genderItem.setOnClickListener(this);
        birthItem = contentView.findViewById(R.id.item_birth);
        birthItem.setOnClickListener(this);
        eduItem = contentView.findViewById(R.id.item_edu);
        eduItem.setOnClickListener(this);
        familyItem = contentView.findViewById(R.id.item_family);
        familyItem.setOnClickListener(this);
        experienceItem = contentView.findViewById(R.id.item_experience);
        experienceItem.setOnClickListener(this);
        cardNumberItem = contentView.findViewById(R.id.item_card_number);
        idCardFrontView = contentView.findViewById(R.id.card_id1);
        idCardBackView = contentView.findViewById(R.id.card_id2);
        submitButton = contentView.findViewById(R.id.tv_integral_action);
        submitButton.setOnClickListener(this);
        experienceView = contentView.findViewById(R.id.view_experience);
        // These two lists are built in code, and their order matters: the first gender entry maps
        // to "M" and the first experience entry to "01".
        genderOptions = new ArrayList<>();
        genderOptions.add("男");
        genderOptions.add("女");
        eduOptions = loadOptions(R.array.edu);
        marryOptions = loadOptions(R.array.marry);
        familyOptions = loadOptions(R.array.family);
        experienceOptions = new ArrayList<>();
        experienceOptions.add("否");
        experienceOptions.add("是");
        //数据变化，判断是否可提交
        IDCardView.OnImageSetListener listener = new IDCardView.OnImageSetListener() {
            @Override
            public void onImageSet() {
                updateSubmitState();
            }
        };
        idCardFrontView.setListener(listener);
        idCardBackView.setListener(listener);

        InputFilters.NoChineseFilter chineseFilter = new InputFilters.NoChineseFilter();
        InputFilters.AlphaNumFilter alphaNumFilter = new InputFilters.AlphaNumFilter();
        InputFilters.SymbolFilter symbolFilter = new InputFilters.SymbolFilter();
        // Name is capped at 10 characters, after the symbol and alphanumeric filters from
        // InputFilters.
        nameItem.setFilters(new InputFilter[]{symbolFilter, alphaNumFilter, new InputFilter.LengthFilter(10)});
        addChangeListener(nameItem);
        addChangeListener(phoneItem);
        addChangeListener(ageItem);
        phoneItem.setInputType(InputType.TYPE_CLASS_PHONE);
        ageItem.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Age is limited to two characters, so 99 is the largest age that fits.
        ageItem.setFilters(new InputFilter[]{chineseFilter, symbolFilter, alphaNumFilter, new InputFilter.LengthFilter(2)});
        // The 11-character cap matches the exact length submitApplication requires; shorter
        // numbers pass here and are caught there.
        phoneItem.setFilters(new InputFilter[]{chineseFilter, symbolFilter, alphaNumFilter, new InputFilter.LengthFilter(11)});

        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String comment = s.toString().trim();
                // The counter shows the trimmed length, so leading and trailing spaces are not
                // counted; the address itself is capped at 60 characters below.
                Spanned text = Html.fromHtml(getString(R.string.address_count, comment.length()));
                addressCountView.setText(text);
                updateSubmitState();
            }
        });
        addressEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});

        EditText cardView = cardNumberItem.getEditView();
        // The ID number field accepts at most 18 characters, the longer of the two lengths named
        // by the check in submitApplication.
        cardView.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        cardView.setFilters(new InputFilter[]{chineseFilter, symbolFilter, alphaNumFilter, new InputFilter.LengthFilter(18)});
        addChangeListener(cardNumberItem);
        // Loading is shown through the state layout enabled by hasStateLayout. The presenter is
        // created and attached last, after every view it may touch is in place.
        showLoading();
        applyPresenter = new ExperiencePresenter(context);
        applyPresenter.attachView(this);
    }

    /**
     * Makes any edit in the given item recheck whether the form can be submitted.
     */
    private void addChangeListener(ItemGroup item) {
        item.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
    }

    private void loadMemberInfo() {
        applyPresenter.loadMemberInfo();
    }

    /**
     * Copies the resource array into a separate ArrayList that the pickers and indexOf lookups
     * then use.
     */
    private List<String> loadOptions(int array) {
        String[] result = getResources().getStringArray(array);
        return new ArrayList<>(Arrays.asList(result));
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * Delivered on the main thread; any ApplyHelper posted on the bus finishes the hosting
     * activity, whatever the event carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ApplyHelper helper) {
        getActivity().finish();
    }

    /**
     * An empty item returns 0, so the picker opens on the first option. Text that is set but not
     * among the options gives -1 from indexOf, which is returned as is.
     */
    private int getSelectedIndex(ItemGroup item, List<String> options) {
        String value = item.getContentText();
        int selected = 0;
        if (!TextUtils.isEmpty(value)) {
            selected = options.indexOf(value);
        }
        return selected;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_birth:
                // The chosen date is kept in millis and shown as year-month; a pick in May 1990
                // shows "1990-05" and then rechecks the form.
                TimePickerView.Builder birthPicker = createDatePicker(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v, String text) {
                        birthTime = DateUtils.toMillis(date);
                        String birth = DateUtils.formatDate(date, new String[]{"yyyy-MM"});
                        birthItem.setContent(birth);
                        updateSubmitState();
                    }
                });
                birthPicker.build().show();
                break;
            case R.id.item_gender:
                OptionsPickerView genderPicker = createOptionPicker(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int option1, int option2, int options3, View v) {
                        // option1 indexes the same list given to setPicker, so the text shown
                        // always comes from genderOptions.
                        genderItem.setContent(genderOptions.get(option1));
                        updateSubmitState();
                    }
                }).build();
                genderPicker.setPicker(genderOptions, null, null);
                // Preselects the current choice; with the second gender option already shown, the
                // picker opens on index 1.
                genderPicker.setSelectOptions(getSelectedIndex(genderItem, genderOptions));
                genderPicker.show();
                break;
            case R.id.item_marry:
                OptionsPickerView marryPicker = createOptionPicker(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int option1, int option2, int options3, View v) {
                        marryItem.setContent(marryOptions.get(option1));
                        updateSubmitState();
                    }
                }).build();
                marryPicker.setPicker(marryOptions, null, null);
                marryPicker.setSelectOptions(getSelectedIndex(marryItem, marryOptions));
                marryPicker.show();
                break;
            case R.id.item_edu:
                OptionsPickerView eduPicker = createOptionPicker(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int option1, int option2, int options3, View v) {
                        eduItem.setContent(eduOptions.get(option1));
                        updateSubmitState();
                    }
                }).build();
                eduPicker.setPicker(eduOptions, null, null);
                int selectedIndex = getSelectedIndex(eduItem, eduOptions);
                eduPicker.setSelectOptions(selectedIndex);
                eduPicker.show();
                break;
            case R.id.item_family:
                OptionsPickerView familyPicker = createOptionPicker(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int option1, int option2, int options3, View v) {
                        familyItem.setContent(familyOptions.get(option1));
                        updateSubmitState();
                    }
                }).build();
                familyPicker.setPicker(familyOptions, null, null);
                familyPicker.setSelectOptions(getSelectedIndex(familyItem, familyOptions));
                familyPicker.show();
                break;
            case R.id.item_experience:
                OptionsPickerView experiencePicker = createOptionPicker(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int option1, int option2, int options3, View v) {
                        experienceItem.setContent(experienceOptions.get(option1));
                        updateSubmitState();
                    }
                }).build();
                experiencePicker.setPicker(experienceOptions, null, null);
                experiencePicker.setSelectOptions(getSelectedIndex(experienceItem, experienceOptions));
                experiencePicker.show();
                break;
            case R.id.tv_integral_action:
                submitApplication();
                break;
        }
    }

    /**
     * Shared styling for every single-column option picker. Callers add the listener here, then
     * set the option list and the preselected index on the built picker before showing it.
     */
    private OptionsPickerView.Builder createOptionPicker(OptionsPickerView.OnOptionsSelectListener listener) {
        return new OptionsPickerView.Builder(getContext(), listener)
                .setCancelText("取消").setSubmitText("确定").setContentTextSize(15).setTitleSize(0x14).setTitleText("")
                .setOutSideCancelable(true).setCyclic(false, false, false).setTitleColor(0xFF000000)
                .setSubmitColor(0xFFFF0000).setCancelColor(0xFF888888).setTitleBgColor(0xFFFFFFFF).setBgColor(0xFFFFFFFF)
                .isCenterLabel(false).isDialog(false);
    }

    /**
     * Allows year and month only, from 1 January 1950 up to the current moment. The picker opens
     * on birthTime when one is set and on today otherwise.
     */
    private TimePickerView.Builder createDatePicker(TimePickerView.OnTimeSelectListener listener) {
        Calendar startDate = Calendar.getInstance();
        startDate.set(1950, 0, 1);
        Calendar endDate = Calendar.getInstance();
        Calendar selectedDate = Calendar.getInstance();
        // birthTime stays 0 until a date is picked or loaded from member info.
        if (birthTime > 0) {
            selectedDate.setTimeInMillis(birthTime);
        }
        return new TimePickerView.Builder(getContext(), listener)
                .setType(new boolean[]{true, true, false, false, false, false})
                .setCancelText("取消").setSubmitText("确定").setContentSize(18).setTitleSize(0x14).setTitleText("")
                .setOutSideCancelable(true).isCyclic(false).setTitleColor(0xFF000000)
                .setSubmitColor(0xFFFF0000).setCancelColor(0xFF888888).setTitleBgColor(0xFFFFFFFF).setBgColor(0xFFFFFFFF).setDate(selectedDate)
                .setRangDate(startDate, endDate).setLabel("", "月", "日", "时", "分", "秒").isCenterLabel(false).isDialog(false);
    }

    @Override
    public void showMemberInfo(MemberInfo info) {
        // memberId is updated even in the paused branch, so a submit after returning uses the
        // latest id.
        memberId = info.id;
        // After a pause only the experience list is refreshed, so fields the user has already
        // edited are not overwritten with server values.
        if (paused) {
            List<ExperienceInfo> experiences = info.memberWokInfoList;
            experienceView.setExperiences(experiences);
            return;
        }
        if (!TextUtils.isEmpty(info.name)) {
            nameItem.setEditText(info.name);
        }
        if (!TextUtils.isEmpty(info.sex)) {
            // A server value of "M" maps to the first gender option; any other non-empty value
            // shows the second.
            genderItem.setContent(TextUtils.equals(info.sex, "M") ? "男" : "女");
        }
        if (!TextUtils.isEmpty(info.mobiletel)) {
            phoneItem.setEditText(info.mobiletel);
        }
        if (!TextUtils.isEmpty(info.age)) {
            ageItem.setEditText(info.age);
        }
        // A birthday above 0 counts as set; it also seeds birthTime, so the picker and expParams
        // use the same value.
        if (info.birthday > 0) {
            birthTime = info.birthday;
            String birth = DateUtils.formatMillis(info.birthday, new String[]{"yyyy-MM"});
            birthItem.setContent(birth);
        }
        if (!TextUtils.isEmpty(info.highDegreeDesc)) {
            eduItem.setContent(info.highDegreeDesc);
        }
        if (!TextUtils.isEmpty(info.marryStatusDesc)) {
            marryItem.setContent(info.marryStatusDesc);
        }
        if (!TextUtils.isEmpty(info.familyTypeDesc)) {
            familyItem.setContent(info.familyTypeDesc);
        }
        if (!TextUtils.isEmpty(info.familyAddress)) {
            addressEdit.setText(info.familyAddress);
        }
        if (!TextUtils.isEmpty(info.hasRealtyExperDesc)) {
            experienceItem.setContent(info.hasRealtyExperDesc);
        }
        if (!TextUtils.isEmpty(info.identityCard)) {
            cardNumberItem.setEditText(info.identityCard);
        }
        if (!TextUtils.isEmpty(info.identityCardFontUrl)) {
            idCardFrontView.setImage(info.identityCardFontUrl);
        }
        if (!TextUtils.isEmpty(info.identityCardBackUrl)) {
            idCardBackView.setImage(info.identityCardBackUrl);
        }
        // contactUrl is read only on this full-load path, not in the paused branch above.
        contactUrl = info.contactUrl;
        List<ExperienceInfo> experiences = info.memberWokInfoList;
        experienceView.setExperiences(experiences);
        // Rechecks once after filling, so a fully completed profile can enable submit straight
        // away.
        updateSubmitState();
    }

    /**
     * Returns (index + 1) * 10 as text. The first option gives "10" and the third "30"; a key not
     * in the list has index -1 and gives "0".
     */
    private String indexToCode(List<String> options, String key) {
        return "" + (options.indexOf(key) + 1) * 10;
    }

    /**
     * The button is disabled first and re-enabled only when every check passes. The first empty
     * field therefore leaves it off and leaves expParams as it was.
     */
    private boolean updateSubmitState() {
        submitButton.setEnabled(false);
        String name = nameItem.getEditText();
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        String gender = genderItem.getContentText();
        if (TextUtils.isEmpty(gender)) {
            return false;
        }
        String phone = phoneItem.getEditText();
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        String age = ageItem.getEditText();
        if (TextUtils.isEmpty(age)) {
            return false;
        }
        String birth = birthItem.getContentText();
        if (TextUtils.isEmpty(birth)) {
            return false;
        }
        String edu = eduItem.getContentText();
        if (TextUtils.isEmpty(edu)) {
            return false;
        }
        String eduCode = indexToCode(eduOptions, edu);
        String marry = marryItem.getContentText();
        if (TextUtils.isEmpty(marry)) {
            return false;
        }
        String marryCode = indexToCode(marryOptions, marry);
        String family = familyItem.getContentText();
        if (TextUtils.isEmpty(family)) {
            return false;
        }
        String familyCode = indexToCode(familyOptions, family);
        String address = addressEdit.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        String experience = experienceItem.getContentText();
        if (TextUtils.isEmpty(experience)) {
            return false;
        }
        // There are only two choices: index 0 sends "01" and anything else sends "02".
        String expCode = experienceOptions.indexOf(experience) == 0 ? "01" : "02";
        String cardNumber = cardNumberItem.getEditText();
        if (TextUtils.isEmpty(cardNumber)) {
            return false;
        }
        String frontImg = idCardFrontView.getImageUrl();
        if (TextUtils.isEmpty(frontImg)) {
            return false;
        }
        String backImg = idCardBackView.getImageUrl();
        if (TextUtils.isEmpty(backImg)) {
            return false;
        }
        submitButton.setEnabled(true);
        // A fresh ExpParams is built from the values read above every time all checks pass.
        expParams = new ExpParams();
        expParams.id = memberId;
        expParams.age = age;
        expParams.mobiletel = phone;
        expParams.name = name;
        // Text equal to the first gender option becomes "M" and anything else "F", the reverse of
        // the mapping in showMemberInfo.
        expParams.sex = TextUtils.equals(gender, "男") ? "M" : "F";
        expParams.birthday = birthTime;
        expParams.highDegree = eduCode;
        expParams.marryStatus = marryCode;
        expParams.familyType = familyCode;
        expParams.familyAddress = address;
        expParams.hasRealtyExper = expCode;
        expParams.identityCard = cardNumber;
        expParams.identityCardFontUrl = frontImg;
        expParams.identityCardBackUrl = backImg;
        return true;
    }

    /**
     * Sends expParams as updateSubmitState last built it, after two format checks that the
     * emptiness checks there don't cover.
     */
    private void submitApplication() {
        // The phone must be exactly 11 characters; the input filter only caps the length.
        if (phoneItem.getEditText().length() != 11) {
            ToastUtils.showToast(context, "请输入11位手机号码", false);
            return;
        }
        // StringUtils.isIdCard decides validity; the toast asks for a 15- or 18-character ID
        // number.
        if (!StringUtils.isIdCard(cardNumberItem.getEditText())) {
            ToastUtils.showToast(context, "请输入15或18位身份证号码", false);
            return;
        }
        applyPresenter.saveExperience(expParams, memberId, contactUrl);
    }

    @Override
    public void showError(Throwable e, String msg) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the fragment so that the reload in onResume keeps the form fields as they are.
        paused = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in initContent.
        applyPresenter.detachView();
    }
}
