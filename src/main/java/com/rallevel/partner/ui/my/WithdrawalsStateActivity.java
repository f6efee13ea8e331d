/*
 * Shows the result of a submitted withdrawal from the WithdrawalsStateBean passed in the intent.
 * The apply time fills the first two time rows, and the time from DateUtils.getNextDay fills the
 * completion row. It also shows the amount and the bank name with its number in parentheses. The
 * OK button finishes the screen, and onDestroy then opens MyBalanceActivity with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.rallevel.partner.ui.my;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.base.TemplateActivity;
import com.rallevel.partner.util.DateUtils;

import java.util.Date;

public class WithdrawalsStateActivity extends TemplateActivity {

    @BindView(R.id.drawal_state_time)
    TextView drawalStateTime;
    @BindView(R.id.drawal_doing_time)
    TextView drawalDoingTime;
    @BindView(R.id.drawal_complate_time)
    TextView drawalComplateTime;
    @BindView(R.id.drawal_money)
    TextView drawalMoney;
    @BindView(R.id.drawal_bankdesc)
    TextView drawalBankdesc;
    private WithdrawalsStateBean withdrawalsState;

    @Override
    protected int getSubContentLayout() {
        return R.layout.activity_with_drawals_state;
    }

    @Override
    protected String getTitleText(TextView titleView) {
        return getString(R.string.withdrawal_state_success);
    }

    @Override
    protected void initViews() {
        // The extra must be present, and applyDate is read as epoch milliseconds by new
        // Date(long).
        withdrawalsState = (WithdrawalsStateBean) getIntent().getSerializableExtra("withdrawalsStateBean");
        drawalStateTime.setText(DateUtils.format(new Date(withdrawalsState.applyDate), new String[]{"MM/dd HH:mm"}));
        drawalDoingTime.setText(DateUtils.format(new Date(withdrawalsState.applyDate), new String[]{"MM/dd HH:mm"}));
        // The long returned by getNextDay is treated as milliseconds for the completion time.
        long nextDay = DateUtils.getNextDay(new Date(withdrawalsState.applyDate));
        drawalComplateTime.setText(DateUtils.format(new Date(nextDay), new String[]{"MM/dd HH:mm"}));
        drawalMoney.setText(withdrawalsState.withdrawAmount + "");
        drawalBankdesc.setText(withdrawalsState.bankName + "(" + withdrawalsState.bankNo + ")");
    }

    @Override
    protected void initData() {

    }


    @OnClick(R.id.withdrawal_complate_ok)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Intent intent = new Intent(context, MyBalanceActivity.class);
        // With CLEAR_TOP, an existing MyBalanceActivity in the task is brought forward and the
        // activities above it are removed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
