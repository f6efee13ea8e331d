/*
 * Shows one account ledger entry as an income or expense detail screen, using an AccountBean
 * passed in the arguments under "accountBean". getTitle loads that bean and sets isIncome from its
 * amountType. initContent then reads both fields, so getTitle must run before initContent or
 * account is still null. The income layout further depends on bizType, which decides whether the
 * failure-reason, client or house row is shown.
 */
package com.rallevel.partner.ui.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.base.ToolbarFragment;
import com.rallevel.partner.ui.my.account.AccountBean;
import com.rallevel.partner.util.DateUtils;

import java.util.Date;

/**
 * 账户详情
 */
public class AccountDetailFragment extends ToolbarFragment {

    /**
     * True only when the entry's amountType is "01". It is set in getTitle and read by
     * initContent.
     */
    private boolean isIncome;
    /**
     * Filled only by loadAccountArgs and null until getTitle has run.
     */
    private AccountBean account;

    /**
     * The bundle should hold a Serializable AccountBean under "accountBean". Without it account
     * stays null and getTitle throws when it reads amountType.
     */
    public static AccountDetailFragment newInstance(Bundle arg) {
        AccountDetailFragment fragment = new AccountDetailFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_accout_detail;
    }

    @Override
    protected String getTitle(TextView tvTitle) {
        // This is the only place account is assigned, so content setup depends on the title being
        // requested first.
        loadAccountArgs();
        // Comparing from the constant side means a null amountType counts as an expense instead of
        // throwing.
        isIncome = "01".equals(account.amountType);
        return getString(isIncome ? R.string.account_into_detail : R.string.account_out_detail);
    }


    @Override
    protected void initContent(View view) {

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvAmount = (TextView) view.findViewById(R.id.tv_title_txt);
        TextView tvReason = (TextView) view.findViewById(R.id.tv_type_txt);
        TextView tvPhoneTxt = (TextView) view.findViewById(R.id.tv_client_txt);
        TextView tvCode = (TextView) view.findViewById(R.id.tv_house_txt);
        TextView tvTime = (TextView) view.findViewById(R.id.tv_time_txt);
        TextView tvBalance = (TextView) view.findViewById(R.id.tv_balance_txt);
        TextView tvFailReason = (TextView) view.findViewById(R.id.tv_reason_txt);

        LinearLayout layoutClient = (LinearLayout) view.findViewById(R.id.layout_client);
        LinearLayout layoutHouse = (LinearLayout) view.findViewById(R.id.layout_house);
        LinearLayout layoutFailReason = (LinearLayout) view.findViewById(R.id.layout_reason);
        // The sign defaults to plus and the expense branch overwrites it. For a detailAmount of
        // 12.5, an income entry shows "+12.5" and an expense shows "-12.5".
        String amount = "+"+account.detailAmount;
        if(isIncome){
            tvTitle.setText(R.string.account_into_money);
            tvCode.setText(account.contentDesc);
            // For bizType "001" the failure-reason row is shown and the house row is hidden. For
            // "02" the client row shows contentDesc as phone text. Any other bizType keeps the
            // house row showing contentDesc.
            if(TextUtils.equals("001",account.bizType)){
                layoutFailReason.setVisibility(View.VISIBLE);
                tvFailReason.setText(account.withdrawFailReason);
                layoutHouse.setVisibility(View.GONE);
            }else if(TextUtils.equals("02",account.bizType)){
                layoutClient.setVisibility(View.VISIBLE);
                layoutFailReason.setVisibility(View.GONE);
                layoutHouse.setVisibility(View.GONE);
                tvPhoneTxt.setText(account.contentDesc);
            }else{
                layoutHouse.setVisibility(View.VISIBLE);
            }
        }else{
            // Only the house row is hidden here; the client and reason rows keep the visibility
            // the layout gives them.
            amount = "-"+account.detailAmount;
            layoutHouse.setVisibility(View.GONE);
            tvTitle.setText(R.string.account_out_money);
        }
        tvAmount.setText(amount);
        tvReason.setText(account.detailDesc);
        // creationDate is used as epoch milliseconds and formatted with the single pattern in the
        // array.
        tvTime.setText(DateUtils.formatDate(new Date(account.creationDate), new String[]{"yyyy/MM/dd HH:mm:ss"}));
        tvBalance.setText(String.valueOf(account.detailBalance));
    }

    private void loadAccountArgs() {
        Bundle arguments = getArguments();
        // A missing bundle throws, but a bundle without "accountBean" only leaves account null.
        if (arguments == null) throw new IllegalArgumentException("fragment bundle is empty");

        account = (AccountBean) arguments.getSerializable("accountBean");
    }


}
