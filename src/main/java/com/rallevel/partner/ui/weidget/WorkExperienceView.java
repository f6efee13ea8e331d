/*
 * Compound view that lists work-experience entries and lets the user add, edit or delete them.
 * Every constructor ends in initView, which inflates the layout, wires a RecyclerView whose
 * DelegateAdapter shares the items list, and hooks up the add button; after that, setExperiences
 * can fill the list. Add and edit open an editor screen through FragmentLauncher and
 * ActivityResultHelper. Delete asks for confirmation in a CustomDialog, then calls the delete API
 * while a LoadingDialog is shown.
 */
package com.rallevel.partner.ui.weidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.rallevel.library.adapter.DelegateAdapter;
import com.rallevel.library.log.ErrorLogger;
import com.rallevel.library.util.DensityUtils;
import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.result.ActivityResultHelper;
import com.rallevel.partner.ui.presenter.ResponseCallback;
import com.rallevel.partner.ui.presenter.RxModel;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.ui.my.apply.ExperienceInfo;
import com.rallevel.partner.ui.my.apply.ExperienceListController;
import com.rallevel.partner.ui.my.apply.SaveExperienceData;
import com.rallevel.partner.util.ActivityUtils;
import com.rallevel.partner.util.AppPrefs;
import com.rallevel.partner.util.FragmentLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述：工作经历编辑器
 */

public class WorkExperienceView extends LinearLayout {

    /**
     * Same list instance that the adapter reads, so every change to it must be followed by an
     * adapter notify call.
     */
    private ArrayList<ExperienceInfo> items;
    private DelegateAdapter<ExperienceInfo> adapter;
    private View                                       emptyView;
    private int selectedPosition = -1;

    public WorkExperienceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorkExperienceView(Context context) {
        this(context, null);
    }

    public WorkExperienceView(final Context context, @Nullable AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context) {

        // Inflated with a null root, so its own layout params are dropped; addView below supplies
        // full width and wrap-content height.
        View root = View.inflate(context, R.layout.layout_work_experience, null);

        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recycle_view);
        setupRecycler(recyclerView);

        emptyView = root.findViewById(R.id.tv_experience_desc);
        root.findViewById(R.id.tv_add_work_experience).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("extra", "add");
                // The "extra" value tells the editor screen whether it adds or edits; the edit
                // path also passes the entry as "obj".
                openExperienceEditor(context, bundle);
            }
        });

        addView(root, new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
    }

    private void setupRecycler(RecyclerView recyclerView) {
        final Context context = getContext();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        items = new ArrayList<>();
        // The controller delegate draws each row and reports edit and delete taps to the listener
        // below.
        adapter = new DelegateAdapter<>(context, items);
        ExperienceListController listController = new ExperienceListController();
        listController.setListener(new ExperienceListController.ExperienceActionListener() {
            @Override
            public void onEdit(int position, ExperienceInfo info) {
                selectedPosition = position;
                Bundle bundle = new Bundle();
                bundle.putString("extra", "edit");
                bundle.putParcelable("obj", info);
                openExperienceEditor(context, bundle);
            }

            @Override
            public void onDelete(final int position, final ExperienceInfo info) {
                Activity activity = ActivityUtils.getActivity(WorkExperienceView.this);

                View contentView = View.inflate(activity, R.layout.dialog_delete_work, null);

                // Confirmation dialog 280 dp wide (converted to pixels) and centered; it closes on
                // an outside tap, Cancel or Confirm, and only Confirm goes on to delete.
                final CustomDialog dialog = new CustomDialog.Builder(activity)
                        .setContentView(contentView)
                        .setGravity(Gravity.CENTER)
                        .setTheme(R.style.ActionDialogStyle)
                        .setWidth(DensityUtils.dp2px(activity, 280.0F))
                        .setCancelOnTouchOutside(true)
                        .create();

                contentView.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                contentView.findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener
                        () {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // position and info are the values captured when the delete action fired.
                        deleteExperience(position, info);
                    }
                });
                dialog.show();
            }
        });
        adapter.addDelegate(20, listController);
        recyclerView.setAdapter(adapter);
    }

    private void openExperienceEditor(Context context, Bundle bundle) {
        Intent intent = FragmentLauncher.buildIntent(context, R.id.add_experience, bundle);
        ActivityResultHelper helper = new ActivityResultHelper(ActivityUtils.getActivity(WorkExperienceView.this));
        helper.startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
            @Override
            public void onResult(int resultCode, Intent data) {
                ErrorLogger.log("WorkExperienceView", "onActivityResult");
                // Only RESULT_OK refreshes the empty label; items are not touched here, so the
                // list itself changes only through setExperiences and deletion.
                if (resultCode == Activity.RESULT_OK){

                    updateEmptyState();
                }
            }
        });
    }

    /**
     * A null list clears everything; the notify and the empty-state update keep the adapter and
     * the label in step with items.
     */
    public void setExperiences(List<ExperienceInfo> infos){
        items.clear();
        if (infos != null) {
            items.addAll(infos);
        }

        adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    private void updateEmptyState() {
        // The description label shows only when no entries remain.
        emptyView.setVisibility(items.isEmpty() ? VISIBLE : GONE);
    }

    private void deleteExperience(final int position, final ExperienceInfo info) {
        Context context = getContext();
        // Covers the screen while the request runs; both callbacks dismiss it.
        final LoadingDialog loadingDialog = new LoadingDialog.Builder(context).create();
        loadingDialog.show();

        RxModel rxModel = new RxModel(context);
        String token = AppPrefs.getInstance().getToken();

        HashMap<String, Object> body = new HashMap<>();
        // Only the entry's id is sent, as a JSON body, together with the stored token.
        body.put("id", info.id);

        rxModel.request(rxModel.getApiService().deleteWorkExperience(token, rxModel.toJsonBody(body)), new
                ResponseCallback<HttpResponse<SaveExperienceData>>() {
                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        // On failure the list stays unchanged and the error message from the
                        // callback is shown as a toast.
                        ToastUtils.showToast(WorkExperienceView.this.getContext(), errorMsg, false);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(HttpResponse<SaveExperienceData> data) {
                        loadingDialog.dismiss();

                        // Removes the row at the captured position and animates its removal; if
                        // this empties the list, the description label shows again.
                        items.remove(position);
                        adapter.notifyItemRemoved(position);

                        updateEmptyState();
                    }
                });
    }
}
