/*
 * Lets the user edit either a name or an ID card number and hands the value back to the caller
 * through setResult. The "info_type" extra picks the mode: 1 means name, and any other value means
 * ID card. getTitleText reads the mode into infoType, and initViews uses it to choose filters and
 * hints. A TextWatcher keeps inputValue in step with the field, and the subtitle's click handler
 * checks inputValue before finishing with RESULT_OK. A name returns under "info_name". An ID
 * number returns under "info_idcard" only if it passes StringUtils.isIdCard and the user confirms
 * a dialog warning that it cannot be changed afterwards.
 */
package com.rallevel.partner.ui.my;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.ui.base.TemplateActivity;
import com.rallevel.partner.ui.weidget.ClearEditText;
import com.rallevel.partner.util.InputFilters;
import com.rallevel.partner.util.StringUtils;

public class InfoEditActivity extends TemplateActivity {
    @BindView(R.id.edit_value)
    ClearEditText editValue;
    @BindView(R.id.edit_idcard_hint)
    TextView editIdcardHint;
    /**
     * 1 selects name editing and any other value selects ID card editing. It is assigned only in
     * getTitleText, so until that runs it holds 0, which initViews would treat as the ID card
     * branch.
     */
    private int infoType;
    /**
     * Holds the field text after StringUtils.removeFileIllegalChars. The save handler reads this
     * value, not the field, so it stays null until the first text change.
     */
    private String inputValue;

    @Override
    protected int getSubContentLayout() {
        return R.layout.activity_edit_info;
    }

    @Override
    protected void configureGapView(View gap) {
        gap.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initViews() {
        InputFilter[] inputFilters; //过滤特殊符号(不用转义)和长度
        final boolean idCardFlag;
        // In the name branch, the field is prefilled from the "info_name" extra when that is
        // non-empty, and input is capped at 10 characters.
        if (infoType == 1) {
            //名字
            String info_name = getIntent().getStringExtra("info_name");
            if (!TextUtils.isEmpty(info_name)) {
                editValue.setText(info_name);
            }
            inputFilters = new InputFilter[]{new InputFilters.AlphaNumFilter(), new InputFilter.LengthFilter(10)};
            idCardFlag = false;
        } else {
            //身份证号码
            editValue.setHint(getString(R.string.edit_id_hint));
            editValue.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editIdcardHint.setVisibility(View.VISIBLE);
            // The 18-character cap matches the longer of the 15- and 18-digit forms named in the
            // save handler's toast.
            inputFilters = new InputFilter[]{new InputFilters.AlphaNumFilter(), new InputFilter.LengthFilter(18)};
            idCardFlag = true;
        }
        // setFilters replaces any filters the view already had, so only the character filter and
        // the length cap apply.
        editValue.setFilters(inputFilters);
        // The watcher is attached after the prefill, so inputValue reflects only text the user
        // changes afterwards.
        editValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputStr = s.toString();
                inputValue = StringUtils.removeFileIllegalChars(inputStr);
                // Clearing the field re-enters afterTextChanged with an empty string. That sets
                // inputValue to empty and stops there, because an empty string contains no
                // Chinese.
                if (idCardFlag && StringUtils.containsChinese(inputStr)) {
                    editValue.setText("");
                }
            }
        });
    }

    @Override
    protected String getTitleText(TextView txtTitle) {
        // Falls back to 1 (name) when the extra is missing. This is the only place infoType is
        // set.
        infoType = getIntent().getIntExtra("info_type", 1);
        return infoType == 1 ? getString(R.string.edit_name) : getString(R.string.edit_id);
    }

    @Override
    protected String getSubtitleText(TextView txtSub) {
        txtSub.setTextColor(getResources().getColor(R.color.red_txt_color));
        // The subtitle acts as the save button. An empty inputValue shows a toast saying the value
        // cannot be empty. A name is returned at once. An ID number is validated first.
        txtSub.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(inputValue)) {
                    if (infoType == 1) {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("info_name", inputValue);

                        InfoEditActivity.this.setResult(Activity.RESULT_OK, mIntent);
                        InfoEditActivity.this.finish();
                    } else {
                        // An invalid number shows a toast asking for a 15- or 18-digit ID. A valid
                        // one must still be confirmed in the dialog before the result is set.
                        if (StringUtils.isIdCard(inputValue)) {

                            new AlertDialog.Builder(context)
                                    .setMessage("请添加本人身份证号，一旦添加身份证号后不可进行修改哦")

                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent mIntent = new Intent();
                                            mIntent.putExtra("info_idcard", inputValue);
                                            InfoEditActivity.this.setResult(Activity.RESULT_OK, mIntent);
                                            InfoEditActivity.this.finish();
                                        }
                                    })
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Cancel only closes the dialog, and the activity
                                            // stays open for further editing.
                                            dialog.dismiss();
                                        }
                                    })
                                    .create().show();
                        } else {
                            ToastUtils.showToast(context, "请输入15或18位身份证号码", false);
                        }
                    }
                } else {
                    ToastUtils.showToast(context, "输入值不能为空", false);
                }
            }
        });
        return getString(R.string.edit_save);
    }

    @Override
    protected void initData() {

    }

}
