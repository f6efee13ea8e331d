/*
 * Wallet screen that shows the account balance and the bound bank cards, and leads to details, the
 * tax description, adding a card and withdrawal. loadAccountInfo runs on onResume and onNewIntent.
 * It fetches account info from WalletApi, stores it in accountInfo and refills the adapter with
 * one BankcardItem per bound card. An UnbindEvent opens a one-item list dialog whose choice calls
 * unbindCard. That call removes the card on the server, then drops the matching row from the
 * adapter. Withdrawal is gated first on having a payment password, then on accountInfo's balance
 * and its isCanWithdraw flag.
 */
package com.rallevel.partner.ui.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rallevel.library.log.ErrorLogger;
import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.ui.WebActivity;
import com.rallevel.partner.ui.adapter.AppRecyclerAdapter;
import com.rallevel.partner.ui.adapter.MultiItem;
import com.rallevel.partner.ui.base.TemplateActivity;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.ui.mvp.ResultCallback;
import com.rallevel.partner.ui.mvp.RxHttpUtil;
import com.rallevel.partner.ui.my.bankcard.AccountInfoBean;
import com.rallevel.partner.ui.my.bankcard.BankcardBean;
import com.rallevel.partner.ui.my.bankcard.BankcardItem;
import com.rallevel.partner.ui.my.bankcard.UnbindEvent;
import com.rallevel.partner.ui.weidget.dialog.ListDialog;
import com.rallevel.partner.util.AppPrefs;
import com.rallevel.partner.util.FragmentLauncher;
import com.rallevel.partner.util.StatusBarUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的钱包
 */
public class MyBalanceActivity extends TemplateActivity {

    @BindView(R.id.balance_money)
    TextView balanceMoney;
    @BindView(R.id.balance_taxes_desc)
    TextView balanceTaxesDesc;
    @BindView(R.id.balance_recyclerview)
    RecyclerView balanceRecyclerview;
    /**
     * Rows follow the order of bankAccountBindList, so a row index from UnbindEvent maps directly
     * to a card.
     */
    private AppRecyclerAdapter adapter;
    /**
     * Set by each successful load. It stays null until then, and the withdrawal check treats null
     * like a zero balance.
     */
    private AccountInfoBean accountInfo;
    private UserInfoBean userInfo;
    @Override
    protected int getSubContentLayout() {
        return R.layout.activity_my_balance;
    }

    @Override
    protected String getTitleText(TextView txtTitle) {
        return getString(R.string.my_user_balance);
    }

    @Override
    protected boolean useToolbar() {
        return false;
    }

    @Override
    protected boolean useEventBus2() {
        return true;
    }

    /**
     * Builds a dialog, so it must run on the main thread. The list has a single option, unbind, so
     * choosing it always calls unbindCard with the event's row index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final UnbindEvent event) {
        new ListDialog.Builder(context, new String[]{"解除绑定"}, new ListDialog.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                switch (position) {
                    case 0:
                        unbindCard(event.position);
                        break;
                }
            }
        }).build().setupList();
    }

    @Override
    protected void initViews() {
        StatusBarUtils.setColor(this, getResources().getColor(R.color.red_bg_color));

        // setFlags replaces the paint's existing flags with the underline flag alone, rather than
        // adding it.
        balanceTaxesDesc.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        adapter = new AppRecyclerAdapter(context);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        balanceRecyclerview.setNestedScrollingEnabled(false);
        balanceRecyclerview.setLayoutManager(layoutManager);
        balanceRecyclerview.setAdapter(adapter);
        userInfo = AppPrefs.getInstance().getUserInfo();
        setTransparentStatusBar();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData();
    }

    /**
     * Reloading here means the balance and card list are fresh every time the user returns from
     * the add-card, details or withdrawal screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    protected void initData() {
        loadAccountInfo();
    }

    @OnClick({R.id.balance_detailed, R.id.balance_withdrawal, R.id.balance_taxes_desc, R.id.balance_back, R.id.balance_add_card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.balance_add_card:
                FragmentLauncher.start(context, R.id.add_card, null);

                break;
            case R.id.balance_back:
                finish();
                break;
            case R.id.balance_detailed:
                startActivity(new Intent(context, AccountActvity.class));
                break;
            case R.id.balance_taxes_desc:
                WebActivity.startWeb(context, "计税说明", "https://app.example/api/staticPages/taxDescription/index.html");
                break;
            case R.id.balance_withdrawal:
                UserInfoBean info = AppPrefs.getInstance().getUserInfo();
                // 0 means no payment password is set. Confirming the dialog opens UserInfoActivity
                // and closes this screen.
                if (info.isHasPayPassword == 0) {
                    new AlertDialog.Builder(context)
                            .setTitle("提示")
                            .setMessage("您尚未设置支付密码，请先去设置您的支付密码")
                            .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent it = new Intent(context, UserInfoActivity.class);
                                    startActivity(it);
                                    finish();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create().show();
                    return;
                }

                // compareTo is used instead of equals, so a balance of 0.00 counts as zero
                // regardless of scale. Past this check, isCanWithdraw must be the string "1"; any
                // other value means the previous withdrawal has not yet been cleared by finance.
                if (accountInfo == null || accountInfo.accountBalance.compareTo(BigDecimal.ZERO) == 0) {
                    ToastUtils.showToast(context, "您的余额为0,无法提现", false);
                    return;
                } else if ("1".equals(accountInfo.isCanWithdraw)) {
                    startActivity(new Intent(context, WithdrawalsActivity.class));
                } else {
                    ToastUtils.showToast(context, "财务还未核销上一笔提现，请稍后再试~", false);
                }
                break;
        }
    }

    public void loadAccountInfo() {
        // Both callbacks dismiss the loading dialog, so it never stays up after a request ends.
        loadingDialog.show();
        getCompositeDisposable().add(RxHttpUtil.subscribe(new WalletApi(context).getAccountInfo(), new ResultCallback<HttpResponse<AccountInfoBean>>() {
            @Override
            public void onError(Throwable e, String msg) {
                ErrorLogger.log(e);
                loadingDialog.dismiss();
                ToastUtils.showToast(context, msg, false);
            }

            @Override
            public void onSuccess(HttpResponse<AccountInfoBean> result) {
                accountInfo = result.data;
                // If result.data is null, accountInfo becomes null but the text and list keep
                // their previous contents.
                if (accountInfo != null) {
                    if (accountInfo == null || accountInfo.accountBalance.compareTo(BigDecimal.ZERO) == 0) {
                        balanceMoney.setText("0.00");
                    } else {
                        // String concatenation uses BigDecimal's toString, so the server's scale
                        // shows through. For example, 12.5 displays as "12.5", while zero is
                        // always shown as "0.00".
                        balanceMoney.setText("" + accountInfo.accountBalance);
                    }
                    ArrayList data = new ArrayList<>();
                    // bankAccountBindList is iterated directly, so it must be present whenever
                    // data is.
                    for (BankcardBean item : accountInfo.bankAccountBindList) {
                        data.add(new BankcardItem(item));
                    }
                    adapter.refreshItems(data);
                }
                loadingDialog.dismiss();
            }
        }));
    }

    public void unbindCard(final int position) {
        ArrayList list = adapter.getData();
        // Returns before any request when there are no rows. Otherwise position must be a valid
        // row index.
        if (list == null || list.size() == 0) return;
        BankcardBean bankcard = (BankcardBean) ((MultiItem) list.get(position)).getItemData();

        loadingDialog.show();
        getCompositeDisposable().add(RxHttpUtil.subscribe(new WalletApi(context).unbindCard(bankcard.id), new ResultCallback<HttpResponse<String>>() {
            @Override
            public void onError(Throwable e, String msg) {
                ErrorLogger.log(e);
                loadingDialog.dismiss();
                ToastUtils.showToast(context, msg, false);
            }

            @Override
            public void onSuccess(HttpResponse<String> result) {
                // Removes the row at the position captured when the dialog opened.
                // notifyItemRemoved updates only that row instead of rebinding the whole list.
                adapter.getData().remove(position);
                adapter.notifyItemRemoved(position);
                loadingDialog.dismiss();
            }
        }));
    }
}
