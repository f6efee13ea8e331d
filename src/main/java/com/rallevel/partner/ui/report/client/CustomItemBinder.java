/*
 * Fills one customer row with name, gender, masked phone, wished houses, and validity date and
 * status, and wires its clicks. The phone opens the dialer, the row opens the detail screen, and
 * the extend button starts a validity query. That query either reports the customer as expired or
 * asks for confirmation before calling deleteCustomer. On the branches marked below, a
 * CustomerChangedEvent is posted so CustomFragment reloads. Subclasses can switch off the detail
 * click and the wish line through the two protected hooks.
 */
package com.rallevel.partner.ui.report.client;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.rallevel.partner.R;
import com.rallevel.partner.adapter.base.AdapterViewHolder;
import com.rallevel.partner.adapter.base.ItemBinder;
import com.rallevel.partner.ui.presenter.ResponseCallback;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.ui.report.client.detail.CustomDetailActivity;
import com.rallevel.partner.util.DialUtils;
import com.rallevel.partner.ui.weidget.LoadingDialog;
import com.rallevel.library.util.ToastUtils;

public class CustomItemBinder implements ItemBinder<CustomerItem> {

    /**
     * Hook for subclasses; when false, this binder sets no row click listener.
     */
    protected boolean isDetailClickable() {
        return true;
    }

    /**
     * Hook for subclasses; when false, tv_wish is left untouched.
     */
    protected boolean isWishVisible() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_custom;
    }

    @Override
    public boolean isForViewType(CustomerItem item, int position) {
        // Accepts every item regardless of position.
        return true;
    }

    @Override
    public void bindViewHolder(AdapterViewHolder holder, final CustomerItem item, int position) {

        holder.setText(R.id.tv_name, item.customerName);
        holder.setText(R.id.tv_gender, item.sexDesc);

        String phoneNum = item.mobileTel;
        // Each digit with three digits before it and four after it becomes an asterisk; the
        // lookarounds test the original string, so 12345678901 becomes 123****8901. mobileTel must
        // not be null here.
        String mask = phoneNum.replaceAll("(?<=[\\d]{3})\\d(?=[\\d]{4})","*");
        holder.setText(R.id.tv_phone, mask);
        final Context context = holder.getContext();
        Resources res = context.getResources();

        if (isWishVisible()) {
            String wish = item.houseNames;
            // A null or empty houseNames is replaced by a fixed fallback text inside the wish_txt
            // template.
            holder.setText(R.id.tv_wish, Html.fromHtml(res.getString(
                    R.string.wish_txt, TextUtils.isEmpty(wish) ? "暂无" : wish)));
        }

        String validityTime = item.validityTime;
        String validTxt = "有效期至" + validityTime;
        boolean showValid = false;
        int leftDay = item.leftDay;
        // leftDay picks the suffix: 0 or less appends an expired note, 1 to 5 appends the
        // remaining-days text and shows the extend button, above 5 adds nothing; leftDay 3 gives
        // valid_remain_txt formatted with 3.
        if (leftDay <= 0) {
            validTxt += " , " + "已失效";
        }
        else if (leftDay > 0 && leftDay <= 5) {
            validTxt += res.getString(R.string.valid_remain_txt, leftDay);
            showValid = true;
        }
        holder.setText(R.id.tv_validity, Html.fromHtml(validTxt));
        // Visibility depends only on validityTime, so an empty date hides the row and its divider
        // even when leftDay added a suffix.
        boolean visible = !TextUtils.isEmpty(validityTime);
        holder.setVisible(R.id.tv_validity, visible);
        holder.setVisible(R.id.divider, visible);
        holder.setVisible(R.id.tv_extend_valid, showValid);

        String validDesc = item.validDesc;
        holder.setText(R.id.tv_valid, validDesc);
        holder.setVisible(R.id.tv_valid, !TextUtils.isEmpty(validDesc));

        holder.setOnClickListener(R.id.tv_phone, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dials the unmasked number, not the masked text shown.
                DialUtils.dial(context, phoneNum);
            }
        });

        if (isDetailClickable()) { // 是否允许点击
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDetailActivity.start(context, item.id);
                }
            });
        }

        holder.setOnClickListener(R.id.tv_extend_valid, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each callback branch below, including the cancel button, dismisses this dialog.
                final LoadingDialog loading = new LoadingDialog.Builder(context).create();
                loading.show();
                // One model serves both the validity query and the later delete call.
                final CustomerListModel model = new CustomerListModel(context);
                model.queryValidity(item.id, new ResponseCallback<HttpResponse<ValidData>>() {
                    @Override
                    public void onFailure(Throwable throwable, String msg) {
                        loading.dismiss();
                        ToastUtils.showToast(context, msg, false);
                    }

                    @Override
                    public void onSuccess(HttpResponse<ValidData> response) {
                        ValidData validData = response.data;
                        String lastValidDateStr = validData.lastValidDateStr;
                        // Built before the branch but only used in the confirmation dialog.
                        String msg = res.getString(R.string.valid_extend, item.customerName, lastValidDateStr);

                        // "0" means the customer is no longer valid. A CustomerChangedEvent goes
                        // to org.greenrobot.eventbus.EventBus, and CustomFragment.onEvent reloads page
                        // 1 on that event type.
                        if (TextUtils.equals(validData.isValidate, "0")) {
                            loading.dismiss();
                            ToastUtils.showToast(context, "该客户已过期", false);
                            org.greenrobot.eventbus.EventBus.getDefault().post(new CustomerChangedEvent());
                        }
                        else {
                            // In this branch loading stays visible behind the confirmation dialog
                            // until a button is handled.
                            new AlertDialog.Builder(context)
                                    .setMessage(msg)
                                    .setPositiveButton(res.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // Confirm sends deleteCustomer for this item id;
                                            // loading is dismissed only when that call returns.
                                            model.deleteCustomer(item.id, new ResponseCallback<HttpResponse<Object>>() {
                                                @Override
                                                public void onFailure(Throwable throwable, String msg) {
                                                    loading.dismiss();
                                                    ToastUtils.showToast(context, msg, false);
                                                }

                                                @Override
                                                public void onSuccess(HttpResponse<Object> response) {
                                                    loading.dismiss();
                                                    // The reload event is posted only for response code
                                                    // 0001; the server message is shown either way.
                                                    if (TextUtils.equals(response.code, "0001")) {
                                                        org.greenrobot.eventbus.EventBus.getDefault().post(new CustomerChangedEvent());
                                                    }
                                                    ToastUtils.showToast(context, response.message, false);
                                                }
                                            });
                                        }
                                    })
                                    .setNegativeButton(res.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            loading.dismiss();
                                            dialogInterface.dismiss();
                                        }
                                    })
                                    .create().show();
                        }
                    }
                });
            }
        });
    }
}
