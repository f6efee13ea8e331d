/*
 * Shows one account entry, handed over as the "accountBean" intent extra, either as income or as
 * expense. getTitleText reads the extra, decides the kind from amountType and picks the matching
 * title. initViews then shows only the matching block and fills it with amount, descriptions,
 * formatted creation time and balance. Both steps share accountBean and isIntoAmount, so
 * getTitleText has to run before initViews.
 */
package com.rallevel.partner.ui.my;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.rallevel.partner.R;
import com.rallevel.partner.util.DateUtils;
import com.rallevel.partner.ui.base.TemplateActivity;
import com.rallevel.partner.ui.my.account.AccountBean;

import java.util.Date;

/**
 * 账户收支明细：amountType 为 "01" 时显示收入，否则显示支出
 */
public class AccountDetailActvity extends TemplateActivity {


    @BindView(R.id.account_into_money)
    TextView accountIntoMoney;
    @BindView(R.id.account_into_type)
    TextView accountIntoType;
    @BindView(R.id.account_into_house)
    TextView accountIntoHouse;
    @BindView(R.id.account_into_date)
    TextView accountIntoDate;
    @BindView(R.id.account_into_balance)
    TextView accountIntoBalance;
    @BindView(R.id.account_into_ll)
    LinearLayout accountIntoLl;
    @BindView(R.id.account_out_money)
    TextView accountOutMoney;
    @BindView(R.id.account_out_type)
    TextView accountOutType;
    @BindView(R.id.account_out_date)
    TextView accountOutDate;
    @BindView(R.id.account_out_balance)
    TextView accountOutBalance;
    @BindView(R.id.account_out_ll)
    LinearLayout accountOutLl;


    /**
     * True only when amountType is "01". It is set in getTitleText and read in initViews.
     */
    private boolean isIntoAmount;
    private AccountBean accountBean;

    @Override
    protected int getSubContentLayout() {
        return R.layout.activity_account_detail;
    }

    @Override
    protected void initViews() {
        // Exactly one of the two blocks is visible. The other is GONE, so it takes no space in the
        // layout.
        accountIntoLl.setVisibility(isIntoAmount ? View.VISIBLE : View.GONE);
        accountOutLl.setVisibility(!isIntoAmount ? View.VISIBLE : View.GONE);
        if (isIntoAmount) {
            // The sign is added as text in front of the stored amount, so 12.5 shows as "+12.5".
            accountIntoMoney.setText("+" + accountBean.detailAmount);
            accountIntoType.setText(accountBean.detailDesc);
            accountIntoHouse.setText(accountBean.contentDesc);
            // creationDate is passed to java.util.Date, so it is read as milliseconds since the
            // epoch.
            accountIntoDate.setText(DateUtils.format(new Date(accountBean.creationDate), "yyyy/MM/dd HH:mm:ss"));
            accountIntoBalance.setText(accountBean.detailBalance+"");
        } else {
            // The expense block has no house line, so contentDesc is not shown for expenses.
            accountOutMoney.setText("-" + accountBean.detailAmount);
            accountOutType.setText(accountBean.detailDesc);
            accountOutDate.setText(DateUtils.format(new Date(accountBean.creationDate), "yyyy/MM/dd HH:mm:ss"));
            accountOutBalance.setText(accountBean.detailBalance+"");
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getTitleText(TextView titleText) {
        // If the extra is missing, accountBean stays null and reading amountType on the next line
        // throws.
        accountBean = (AccountBean) getIntent().getSerializableExtra("accountBean");
        // The constant comes first in equals, so a null amountType counts as expense instead of
        // throwing.
        isIntoAmount = ("01".equals(accountBean.amountType));
        return getString(isIntoAmount ? R.string.account_into_detail : R.string.account_out_detail);
    }
}
