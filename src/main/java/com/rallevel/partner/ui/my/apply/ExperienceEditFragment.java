/*
 * Edits one work experience: company, department, job, start and end month, and a remark. It hands
 * the entry to ExperienceSubmitter for adding, editing or deleting. fillFromArguments prefills
 * from an ExperienceInfo under "obj" and takes the mode from "extra". Every field or date change
 * runs updateSaveState, which enables save and rebuilds currentInfo only when all five values are
 * filled. Dates are kept both as epoch milliseconds and as their string form, and an empty end
 * string stands for "至今". Save submits currentInfo, while delete submits a record that carries
 * only the id and remark.
 */
package com.rallevel.partner.ui.my.apply;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView.Builder;
import com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener;
import com.rallevel.library.util.DensityUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.ui.base.ToolbarFragment;
import com.rallevel.partner.ui.weidget.CustomDialog;
import com.rallevel.partner.ui.weidget.ItemGroup;
import com.rallevel.partner.util.DateUtils;
import com.rallevel.partner.util.KeyboardUtils;
import com.rallevel.partner.util.StringUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 添加或修改工作经历
 */
public class ExperienceEditFragment extends ToolbarFragment {
    private ItemGroup companyGroup;
    private ItemGroup deptGroup;
    private ItemGroup jobGroup;
    private ItemGroup entryTimeGroup;
    private ItemGroup leaveTimeGroup;
    private EditText remarkInput;
    private TextView remarkCount;
    private TextView saveButton;
    private TextView deleteButton;
    /**
     * Trimmed remark text. It is attached in submit rather than in updateSaveState, so editing the
     * remark alone never changes the save state.
     */
    private String remark;
    /**
     * Null until updateSaveState first finds all fields filled. save() relies on the button being
     * enabled only from then on.
     */
    private ExperienceInfo currentInfo;
    /**
     * 0 means no month chosen, and formatMonth shows an empty string for it.
     */
    private long beginMillis;
    private long endMillis;
    /**
     * String forms of the millisecond values, sent to the server. endDateText is empty for an
     * ongoing job.
     */
    private String beginDateText;
    private String endDateText;
    /**
     * Taken from the "extra" argument and passed to the submitter. The delete dialog overwrites it
     * with "delete".
     */
    private String extraMode;
    private String experienceId;
    private String memberId;
    private ExperienceSubmitter saver;

    public static ExperienceEditFragment newInstance(Bundle arguments) {
        ExperienceEditFragment fragment = new ExperienceEditFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected String getSubtitle(TextView view) {
        // The toolbar's subtitle view is captured here as the delete action and starts hidden.
        // initContent and fillFromArguments use deleteButton, so the toolbar must be built before
        // the content.
        deleteButton = view;
        view.setTextColor(getResources().getColor(R.color.color_red));
        view.setVisibility(View.GONE);
        return getString(R.string.delete);
    }

    @Override
    protected String getTitle(TextView view) {
        return getString(R.string.add_experience);
    }

    @Override
    protected void initContent(View rootView) {
        KeyboardUtils.setAdjustResize(getActivity().getWindow());
        saveButton = rootView.findViewById(R.id.tv_save);
        companyGroup = rootView.findViewById(R.id.item_1);
        deptGroup = rootView.findViewById(R.id.item_2);
        jobGroup = rootView.findViewById(R.id.item_3);
        entryTimeGroup = rootView.findViewById(R.id.tv_time_entry);
        leaveTimeGroup = rootView.findViewById(R.id.tv_time_leave);
        entryTimeGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickBeginDate();
            }
        });
        leaveTimeGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickEndDate();
            }
        });

        remarkInput = (EditText) rootView.findViewById(R.id.et_remark);
        remarkCount = (TextView) rootView.findViewById(R.id.tv_remark_count);
        // The counter shows the raw length, spaces included, while remark keeps the trimmed text.
        remarkCount.setText(getString(R.string.input_limit, 0));
        remarkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int len = s.length();
                remark = s.toString().trim();
                remarkCount.setText(getString(R.string.input_limit, len));
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View contentView = View.inflate(context, R.layout.dialog_delete_work, null);
                final CustomDialog customDialog = new CustomDialog.Builder(context)
                        .setContentView(contentView)
                        .setGravity(Gravity.CENTER)
                        .setTheme(R.style.ActionDialogStyle)
                        .setWidth(DensityUtils.dp2px(ExperienceEditFragment.this.context, 280.0F))
                        .setCancelOnTouchOutside(true)
                        .create();
                View cancelView = contentView.findViewById(R.id.tv_cancel);
                View confirmView = contentView.findViewById(R.id.tv_confirm);
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                    }
                });
                confirmView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                        // The submitter gets "delete" together with a record whose only data is
                        // the id; submit also adds the remark.
                        extraMode = "delete";
                        ExperienceInfo deleted = new ExperienceInfo();
                        deleted.id = experienceId;
                        submit(deleted);
                    }
                });
                customDialog.show();
            }
        });
        addFieldWatcher(companyGroup);
        addFieldWatcher(deptGroup);
        addFieldWatcher(jobGroup);
        // Prefill runs after the watchers are attached, so setting the three text fields already
        // triggers updateSaveState.
        fillFromArguments();
    }

    private void addFieldWatcher(final ItemGroup group) {
        group.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String origin = s.toString();
                String input = StringUtils.removeFileIllegalChars(origin);
                // setEditText fires this watcher again. On that pass the cleaned text equals the
                // input, so the recursion stops after one round.
                if (!TextUtils.equals(origin, input)) {
                    group.setEditText(input);
                }
                updateSaveState();
            }
        });
    }

    private void fillFromArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            String readOnly = arguments.getString("extra");
            // Only the "edit" mode reveals delete; any other mode keeps it hidden.
            if (TextUtils.equals(readOnly, "edit")) {
                deleteButton.setVisibility(View.VISIBLE);
            }
            extraMode = readOnly;
            ExperienceInfo existInfo = arguments.getParcelable("obj");
            if (existInfo != null) {
                companyGroup.setEditText(existInfo.companyName);
                deptGroup.setEditText(existInfo.deptName);
                jobGroup.setEditText(existInfo.jobName);

                beginDateText = existInfo.beginDate;
                endDateText = existInfo.endDate;

                if (!TextUtils.isEmpty(beginDateText)) {
                    // Dates arrive as strings of epoch milliseconds. Long.valueOf throws
                    // NumberFormatException for non-numeric text.
                    beginMillis = Long.valueOf(existInfo.beginDate);
                }
                // With an empty beginDate, beginMillis stays 0 and the row shows "", which keeps
                // save disabled.
                entryTimeGroup.setContent(formatMonth(beginMillis));

                if (!TextUtils.isEmpty(existInfo.endDate)) {
                    endMillis = Long.valueOf(existInfo.endDate);
                    leaveTimeGroup.setContent(formatMonth(endMillis));
                } else {
                    // An empty endDate means the job is ongoing. endDateText keeps that empty
                    // value for the next save.
                    leaveTimeGroup.setContent("至今");
                }

                remark = existInfo.workContent;
                remarkInput.setText(remark);
                experienceId = existInfo.id;
                memberId = existInfo.memberId;

                // The watchers fired by the earlier setEditText calls ran before the dates and ids
                // were loaded. This call rebuilds currentInfo so it carries them.
                updateSaveState();
            }
        }
    }

    private String formatMonth(long time) {
        // A value of 0 means unset and shows as blank.
        return time == 0 ? "" : DateUtils.formatTime(time, "yyyy-MM");
    }

    private void pickBeginDate() {
        Builder timePicker = createTimePicker(new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view, String s) {
                beginMillis = DateUtils.toMillis(date);
                beginDateText = beginMillis + "";
                String month = DateUtils.formatDate(date, "yyyy-MM");
                entryTimeGroup.setContent(month);
                updateSaveState();
            }
        });

        String endText = leaveTimeGroup.getContentText().trim();
        // When a real end month is set, the start picker opens on it and cannot go past it. With
        // no end or "至今", the default range of 1950 to now applies.
        if (!TextUtils.isEmpty(endText) && !TextUtils.equals(endText, "至今")) {
            Calendar startCal = Calendar.getInstance();
            startCal.set(1950, 0, 1);
            Calendar endCal = Calendar.getInstance();
            // endMillis is still 0 if the end month came from arguments as text without being
            // parsed; in that case this is the epoch start.
            endCal.setTimeInMillis(endMillis);
            timePicker.setDate(endCal);
            timePicker.setRangDate(startCal, endCal);
        }
        timePicker.build().show();
    }

    private void pickEndDate() {
        Builder timePicker = createTimePicker(new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view, String s) {
                // When the picker returns no date, its text s is shown as is and endDateText is
                // cleared. That is the same empty value fillFromArguments maps to "至今".
                String text = s;
                if (date != null) {
                    endMillis = DateUtils.toMillis(date);
                    endDateText = endMillis + "";
                    text = DateUtils.formatDate(date, "yyyy-MM");
                } else {
                    endDateText = "";
                }
                leaveTimeGroup.setContent(text);
                updateSaveState();
            }
        });
        timePicker.setUntilNowText("至今");

        String beginText = entryTimeGroup.getContentText().trim();
        // With a start month set, the end picker opens on it and ranges from there to now, so the
        // end cannot come before the start.
        if (!TextUtils.isEmpty(beginText)) {
            Calendar startCal = Calendar.getInstance();
            startCal.setTimeInMillis(beginMillis);
            timePicker.setDate(startCal);

            Calendar endCal = Calendar.getInstance();
            timePicker.setRangDate(startCal, endCal);
        }
        timePicker.build().show();
    }

    // 年月选择器，范围从1950年1月到当前时间
    private Builder createTimePicker(OnTimeSelectListener listener) {
        Calendar endDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();

        // Calendar months are zero-based, so (1950, 0, 1) is January 1. The type array shows only
        // the year and month columns.
        startDate.set(1950, 0, 1);
        return new Builder(getContext(), listener)
                .setType(new boolean[]{true, true, false, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(18)
                .setTitleSize(20)
                .setTitleText("")
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setTitleColor(0xFF000000)
                .setSubmitColor(0xFFFF0000)
                .setCancelColor(0xFF888888)
                .setTitleBgColor(0xFFFFFFFF)
                .setBgColor(0xFFFFFFFF)
                .setDate(endDate)
                .setRangDate(startDate, endDate)
                .setLabel("", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(false);
    }

    /**
     * Save is disabled first and enabled again only when all five values are present. On failure
     * currentInfo keeps its previous value, but the disabled button stops save() from sending it.
     */
    private boolean updateSaveState() {
        boolean saveable = false;
        saveButton.setEnabled(saveable);
        String company = companyGroup.getEditText();
        if (!TextUtils.isEmpty(company)) {
            String dept = deptGroup.getEditText();
            if (!TextUtils.isEmpty(dept)) {
                String job = jobGroup.getEditText();
                if (!TextUtils.isEmpty(job)) {
                    String beginText = entryTimeGroup.getContentText();
                    String endText = leaveTimeGroup.getContentText();
                    if (!TextUtils.isEmpty(beginText) && !TextUtils.isEmpty(endText)) {
                        saveable = true;
                        saveButton.setEnabled(saveable);
                        currentInfo = new ExperienceInfo();
                        currentInfo.companyName = company;
                        currentInfo.deptName = dept;
                        currentInfo.jobName = job;
                        currentInfo.beginDate = beginDateText + "";
                        currentInfo.endDate = endDateText;
                        currentInfo.id = experienceId;
                        currentInfo.memberId = memberId;
                    }
                }
            }
        }
        return saveable;
    }

    private void save() {
        submit(currentInfo);
    }

    private void submit(ExperienceInfo info) {
        // Created on first submit and reused after that.
        if (saver == null) {
            saver = new ExperienceSubmitter();
        }
        // The remark is attached at send time, so text typed after the other fields were filled is
        // still included.
        info.workContent = remark;
        saver.submit(extraMode, getActivity(), info, true);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_add_experience;
    }
}
