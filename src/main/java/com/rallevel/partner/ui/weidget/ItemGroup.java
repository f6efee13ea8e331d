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

/**
 * Form row with a title, an optional input box, a selected text, a drop arrow, a unit label and a
 * divider, all configured from XML attributes.
 */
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
        // Runs after initView because it configures the inflated child views.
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

        // The numeric indices below are positions in R.styleable.ItemGroup. Reordering that
        // styleable's attributes changes which value each call reads.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ItemGroup);
        int defaultPadding = DensityUtils.dp2px(context, 20.0F);
        float defaultTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, resources.getDisplayMetrics());

        float paddingLeft = array.getDimension(17, defaultPadding);
        float paddingRight = array.getDimension(18, defaultPadding);
        float paddingTop = array.getDimension(19, 0);
        float paddingBottom = array.getDimension(19, 0);

        float titleSize = array.getDimension(22, defaultTextSize);
        int titleColor = array.getColor(21, grey);
        String titleTxt = array.getString(20);

        float selectTxtSize = array.getDimension(5, defaultTextSize);
        int selectTxtColor = array.getColor(2, darkGrey);
        String selectTxt = array.getString(4);

        float inputTxtSize = array.getDimension(13, defaultTextSize);
        int inputTxtColor = array.getColor(12, darkGrey);
        String inputTxtHint = array.getString(9);
        int inputTxtHintColor = array.getColor(10, lightGrey);

        boolean inputAble = array.getBoolean(14, false);
        boolean arrowShow = array.getBoolean(1, true);
        boolean selectTxtShow = array.getBoolean(6, true);
        boolean dividerShow = array.getBoolean(7, true);
        boolean meterShow = array.getBoolean(15, false);
        int maxLength = array.getInteger(11, 0);

        Drawable dropArrow = array.getDrawable(0);
        String selectHint = array.getString(3);
        array.recycle();

        // Without the attribute, the arrow keeps the drawable from the layout.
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

        // 0, also the default when unset, means no length limit is installed.
        if (maxLength != 0) {
            // setFilters replaces all filters, so a later setFilters call drops this length limit.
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

        // Padding goes on the inflated child, not on ItemGroup itself. Fractions are truncated.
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
     * Returns trimmed text, so input made only of whitespace reads as an empty string.
     */
    public String getEditText() {
        return editView.getText().toString().trim();
    }

    public String getContentText() {
        return contentView.getText().toString().trim();
    }

    public void setInputType(int inputType) {
        editView.setInputType(inputType);
    }

    public void setArrowViewClick(OnClickListener listener){
        arrowView.setOnClickListener(listener);
    }
}
