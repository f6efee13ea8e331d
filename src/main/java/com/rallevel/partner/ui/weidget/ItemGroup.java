/*
 * Builds a form row from one inflated layout: a title plus an optional input field, a
 * selected-text label, a unit marker, a drop arrow and a divider. The constructor inflates the
 * layout and then applies the XML attributes. Those set text, colours, sizes, visibility, input
 * length limit and padding. Afterwards, callers use the public methods to read or write the input
 * and selected text, add watchers or filters, and handle arrow clicks.
 */
package com.rallevel.partner.ui.weidget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallevel.library.util.DensityUtils;
import com.rallevel.partner.R;

public class ItemGroup extends FrameLayout {
    /** 左侧标题 */
    private TextView titleView;
    /** 下拉图标 */
    private ImageView arrowView;
    /** 分割线 */
    private View dividerView;
    /** 输入框 */
    private EditText editView;
    /** 单位 */
    private View meterView;
    /** 选择内容 */
    private TextView contentView;

    /**
     * Padding attributes are applied to this inflated child, not to the frame itself.
     */
    private View root;

    public ItemGroup(@NonNull Context context) {
        this(context, null);
    }

    public ItemGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemGroup(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
        // Must follow initView, because every child view it configures comes from the inflated
        // layout.
        initAttributes(context, attrs);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.layout_item_group, null);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        arrowView = (ImageView) view.findViewById(R.id.iv_arrow);
        editView = (EditText) view.findViewById(R.id.edt_input_txt);
        contentView = (TextView) view.findViewById(R.id.tv_select_txt);

        dividerView = view.findViewById(R.id.group_divider);
        meterView = view.findViewById(R.id.meter);
        addView(view);
        root = view;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        Resources resources = context.getResources();
        int grey = resources.getColor(R.color.color_grey);
        int darkGrey = resources.getColor(R.color.color_333333);
        int lightGrey = resources.getColor(R.color.color_cccccc);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ItemGroup);
        // Left and right padding default to 20 dp in pixels, while vertical padding defaults to 0.
        int defaultPadding = DensityUtils.dp2px(context, 20.0F);
        float defaultTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, resources.getDisplayMetrics());

        float paddingLeft = array.getDimension(R.styleable.ItemGroup_ig17PaddingLeft, defaultPadding);
        float paddingRight = array.getDimension(R.styleable.ItemGroup_ig18PaddingRight, defaultPadding);
        // Top and bottom both read the same vertical attribute, so vertical padding is always
        // symmetric.
        float paddingTop = array.getDimension(R.styleable.ItemGroup_ig19PaddingVertical, 0);
        float paddingBottom = array.getDimension(R.styleable.ItemGroup_ig19PaddingVertical, 0);

        // getDimension returns pixels, which is why every text size below is applied with
        // COMPLEX_UNIT_PX and not scaled a second time.
        float titleSize = array.getDimension(R.styleable.ItemGroup_ig22TitleSize, defaultTextSize);
        int titleColor = array.getColor(R.styleable.ItemGroup_ig21TitleColor, grey);
        String titleTxt = array.getString(R.styleable.ItemGroup_ig20Title);

        float selectTxtSize = array.getDimension(R.styleable.ItemGroup_ig05SelectSize, defaultTextSize);
        int selectTxtColor = array.getColor(R.styleable.ItemGroup_ig02SelectColor, darkGrey);
        String selectTxt = array.getString(R.styleable.ItemGroup_ig04SelectText);

        float inputTxtSize = array.getDimension(R.styleable.ItemGroup_ig13InputSize, defaultTextSize);
        int inputTxtColor = array.getColor(R.styleable.ItemGroup_ig12InputColor, darkGrey);
        String inputTxtHint = array.getString(R.styleable.ItemGroup_ig09InputHint);
        int inputTxtHintColor = array.getColor(R.styleable.ItemGroup_ig10InputHintColor, lightGrey);

        // By default the input field and unit marker are hidden, and the arrow, selected text and
        // divider are shown.
        boolean inputAble = array.getBoolean(R.styleable.ItemGroup_ig14InputAble, false);
        boolean arrowShow = array.getBoolean(R.styleable.ItemGroup_ig01ArrowShow, true);
        boolean selectTxtShow = array.getBoolean(R.styleable.ItemGroup_ig06SelectShow, true);
        boolean dividerShow = array.getBoolean(R.styleable.ItemGroup_ig07DividerShow, true);
        boolean meterShow = array.getBoolean(R.styleable.ItemGroup_ig15MeterShow, false);
        // A value of 0, whether set or missing, means no length filter is installed.
        int maxLength = array.getInteger(R.styleable.ItemGroup_ig11MaxLength, 0);

        Drawable dropArrow = array.getDrawable(R.styleable.ItemGroup_ig00DropArrow);
        String selectHint = array.getString(R.styleable.ItemGroup_ig03SelectHint);
        array.recycle();

        // Without the attribute, the arrow keeps whatever image the inflated layout gives it.
        if (dropArrow != null) {
            arrowView.setImageDrawable(dropArrow);
        }

        titleView.setText(titleTxt);
        titleView.setTextColor(titleColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);

        arrowView.setVisibility(arrowShow ? VISIBLE : GONE);
        editView.setVisibility(inputAble ? VISIBLE : GONE);
        contentView.setVisibility(selectTxtShow ? VISIBLE : GONE);
        dividerView.setVisibility(dividerShow ? VISIBLE : GONE);
        meterView.setVisibility(meterShow ? VISIBLE : GONE);

        if (maxLength != 0) {
            // Replaces the edit field's whole filter array with just the length cap.
            editView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        editView.setTextColor(inputTxtColor);
        editView.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputTxtSize);
        editView.setHint(inputTxtHint);
        editView.setHintTextColor(inputTxtHintColor);

        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectTxtSize);
        contentView.setTextColor(selectTxtColor);
        contentView.setText(selectTxt);
        contentView.setHint(selectHint);

        // The casts drop fractions, e.g. 20.6 px becomes 20.
        root.setPadding((int)paddingLeft, (int)paddingTop, (int)paddingRight, (int)paddingBottom);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setTitle(String content) {
        titleView.setText(content);
    }

    public void setEditText(String content) {
        editView.setText(content);
    }

    public void addTextWatcher(TextWatcher watcher) {
        editView.addTextChangedListener(watcher);
    }

    /**
     * Replaces the whole filter array, including any length cap from XML, so a caller who wants a
     * cap must include one.
     */
    public void setFilters(InputFilter[] filters) {
        editView.setFilters(filters);
    }

    public EditText getEditView() {
        return editView;
    }

    public void setEditHint(String content) {
        editView.setHint(content);
    }

    /**
     * Trims leading and trailing whitespace, so whitespace-only input comes back as an empty
     * string.
     */
    public String getEditText() {
        return editView.getText().toString().trim();
    }

    /**
     * Returns the shown text trimmed. A hint is not text, so an unset label gives an empty string.
     */
    public String getContentText() {
        return contentView.getText().toString().trim();
    }

    public void setInputType(int inputType) {
        editView.setInputType(inputType);
    }

    /**
     * Only the arrow icon gets the listener, not the rest of the row.
     */
    public void setArrowViewClick(OnClickListener listener){
        arrowView.setOnClickListener(listener);
    }
}
