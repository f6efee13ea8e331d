/*
 * Runs a balance withdrawal. It loads account data, lets the user pick a bound card and type an
 * amount, validates the input, confirms twice and submits. accountInfo, selectedBankId and
 * selectedBankCard are shared state: the id and the card are always set together, by the initial
 * load or by a picker choice. commitWithdrawal checks the amount and card, then shows a
 * confirmation dialog and a password dialog before submitWithdrawal sends the request. Success
 * opens WithdrawalsStateActivity. Any selected card whose isIdentification is not "1" raises a
 * dialog that finishes the activity.
 */
package com.rallevel.partner.ui.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rallevel.library.log.ErrorLogger;
import com.rallevel.library.util.DensityUtils;
import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.ui.base.TemplateActivity;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.ui.mvp.ResultCallback;
import com.rallevel.partner.ui.mvp.RxHttpUtil;
import com.rallevel.partner.ui.my.bankcard.AccountInfoBean;
import com.rallevel.partner.ui.my.bankcard.BankcardBean;
import com.rallevel.partner.ui.weidget.CustomDialog;
import com.rallevel.partner.ui.weidget.dialog.PasswordDialog;
import com.rallevel.partner.ui.weidget.dialog.PickerDialog;
import com.rallevel.partner.util.FragmentLauncher;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WithdrawalsActivity extends TemplateActivity {

    @BindView(R.id.withdrawal_add_card)
    LinearLayout withdrawalAddCard;
    @BindView(R.id.withdrawal_card)
    LinearLayout withdrawalCard;
    @BindView(R.id.withdrawal_select_card)
    TextView withdrawalSelectCard;
    @BindView(R.id.withdrawal_money)
    EditText withdrawalMoney;
    @BindView(R.id.withdrawal_remaining)
    TextView withdrawalRemaining;
    private AccountInfoBean accountInfo;
    private String selectedBankId;
    private BankcardBean selectedBankCard;

    @Override
    protected int getSubContentLayout() {
        return R.layout.activity_with_drawals;
    }

    @Override
    protected String getTitleText(TextView titleView) {
        return getString(R.string.balance_withdrawal);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads account data when the activity is reused with a new intent, such as after a card
        // has been added.
        initData();
    }

    @Override
    protected void initViews() {
        withdrawalMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two decimals: "12.345" has its dot at index 2, and 6-1-2=3 is more
                // than 2, so it is cut to "12.34". setText calls the watcher again with the
                // corrected text.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        withdrawalMoney.setText(s);
                        withdrawalMoney.setSelection(s.length());
                    }
                }
                // substring(0) is the whole trimmed text, so this matches only an input of exactly
                // ".", which becomes "0." with the cursor after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    withdrawalMoney.setText(s);
                    withdrawalMoney.setSelection(2);
                }

                // Blocks leading zeros: "05" is reset to "0". "0.5" is left alone because its
                // second character is the dot.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        withdrawalMoney.setText(s.subSequence(0, 1));
                        withdrawalMoney.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void initData() {
        loadAccountInfo();
    }

    private void navigateToAddCard() {
        Bundle bundle = new Bundle();
        bundle.putString("act_from", "withdraw");
        FragmentLauncher.start(context, R.id.add_card, bundle);
    }

    @OnClick({R.id.withdrawal_add_card, R.id.withdrawal_all, R.id.withdrawal_card, R.id.withdrawal_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.withdrawal_add_card:
                navigateToAddCard();
                break;
            case R.id.withdrawal_all:
                // Fills the field with the full loaded balance through its string form.
                withdrawalMoney.setText(accountInfo.accountBalance + "");
                break;
            case R.id.withdrawal_card:
                List<String> items = new ArrayList<>();
                // The fixed first entry opens the add-card flow; onPick recognises it by the same
                // literal.
                items.add("\u6dfb\u52a0\u65b0\u94f6\u884c\u5361");

                if (accountInfo.bankAccountBindList != null) {
                    for (BankcardBean card : accountInfo.bankAccountBindList) {
                        items.add(card.getBankDesc());
                    }
                }
                final PickerDialog picker = new PickerDialog(this);
                picker.setOnPickListener(new PickerDialog.OnPickListener() {
                    @Override
                    public void onPick(String selected) {
                        if ("\u6dfb\u52a0\u65b0\u94f6\u884c\u5361".equals(selected)) {
                            navigateToAddCard();
                        } else {
                            // Matches by description text, so if two cards share a description,
                            // the first in the list is chosen.
                            for (BankcardBean bank : accountInfo.bankAccountBindList) {
                                if (bank.getBankDesc().equals(selected)) {
                                    withdrawalSelectCard.setText(bank.getBankDesc());
                                    selectedBankId = bank.id;
                                    selectedBankCard = bank;

                                    // A newly picked card gets the same identification check as
                                    // the default card.
                                    showUnbindDialog(bank);
                                    break;
                                }
                            }
                        }
                        // Resets the picker after every pick, including the add-card choice.
                        picker.resetPicker();
                    }
                });
                picker.showWithItems(items);
                break;
            case R.id.withdrawal_commit:
                // 提交
                commitWithdrawal();
                break;
            default:
                break;
        }

    }

    private void commitWithdrawal() {
        String money = withdrawalMoney.getText().toString();

        // check
        if (money.length() == 0) {
            ToastUtils.showToast(context, "请输入金额", false);
            return;
        }

        if (TextUtils.isEmpty(selectedBankId)) {
            ToastUtils.showToast(context, "请选择提现银行卡", false);
            return;
        }
        // selectedBankCard is always set along with selectedBankId, so it is non-null once the id
        // check passes.
        String bankLocation = selectedBankCard.bankLocation;
        String subbranchName = selectedBankCard.subbranchName;
        if (TextUtils.isEmpty(bankLocation)) {
            ToastUtils.showToast(context, "当前银行卡所属城市为空，请解绑后重新绑定！", false);
            return;
        }
        if (TextUtils.isEmpty(subbranchName)) {
            ToastUtils.showToast(context, "当前银行卡所属支行为空，请解绑后重新绑定！", false);
            return;
        }
        // Rounds half-up to two places. The text watcher already limits input to two decimals, so
        // "12.3" simply becomes 12.30.
        final BigDecimal bigDecimal = new BigDecimal(money).setScale(2, BigDecimal.ROUND_HALF_UP);
        // compareTo ignores scale, so "0", "0.0" and "0.00" are all rejected here.
        if (bigDecimal.compareTo(BigDecimal.ZERO) == 0) {
            ToastUtils.showToast(context, "提现金额不能为0", false);
            return;
        }
        // A result of 1 means greater: 100.01 against a balance of 100.00 is refused, while an
        // amount equal to the balance is allowed.
        if (bigDecimal.compareTo(accountInfo.accountBalance) == 1) {
            ToastUtils.showToast(context, "提现金额不能大于余额", false);
            return;
        }

        // Submission needs two steps. The positive button only opens the password dialog, and the
        // request is sent only from onPasswordComplete, using the final rounded amount.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage("请再次确定提现信息，提现后，财务未核销提现金额时，示例社区不可进行下一笔提现哦")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PasswordDialog.create(context)
                                .setListener(new PasswordDialog.PasswordListener() {

                                    @Override
                                    public void onPasswordComplete(String password) {
                                        submitWithdrawal(password, bigDecimal);
                                    }

                                    @Override
                                    public void onForgetClick() {
                                        startActivity(new Intent(context, PwdPayResetActivity.class));
                                    }
                                })
                                .initViews();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();

        dialog.show();
    }

    private void submitWithdrawal(String pwd, BigDecimal bigDecimal) {
        // The loading dialog is dismissed on both the success path and the error path.
        loadingDialog.show();
        getCompositeDisposable().add(RxHttpUtil.subscribe(new WalletApi(context).withdraw(selectedBankId, bigDecimal, pwd), new ResultCallback<HttpResponse<WithdrawalsStateBean>>() {
            @Override
            public void onSuccess(HttpResponse<WithdrawalsStateBean> response) {
                loadingDialog.dismiss();
                WithdrawalsStateBean data = response.data;
                Intent intent = new Intent(context, WithdrawalsStateActivity.class);
                // WithdrawalsStateActivity reads this extra under the same key with
                // getSerializableExtra.
                intent.putExtra("withdrawalsStateBean", data);
                startActivity(intent);
            }

            @Override
            public void onError(Throwable throwable, String msg) {
                ErrorLogger.log(throwable);
                loadingDialog.dismiss();
                ToastUtils.showToast(context, msg, false);
            }
        }));
    }

    public void loadAccountInfo() {
        showLoading();
        getCompositeDisposable().add(RxHttpUtil.subscribe(new WalletApi(context).getAccountInfo(), new ResultCallback<HttpResponse<AccountInfoBean>>() {
            @Override
            public void onSuccess(HttpResponse<AccountInfoBean> response) {
                // A null payload with a successful response is shown as a network error.
                accountInfo = response.data;
                if (accountInfo != null) {
                    if (accountInfo.bankAccountBindList != null && accountInfo.bankAccountBindList.size() != 0) {
                        withdrawalAddCard.setVisibility(View.GONE);
                        withdrawalCard.setVisibility(View.VISIBLE);
                        // Selects the first bound card by default, which also runs the
                        // identification check and may close the screen.
                        BankcardBean bankcard = accountInfo.bankAccountBindList.get(0);
                        selectedBankCard = bankcard;
                        withdrawalSelectCard.setText(bankcard.getBankDesc());
                        selectedBankId = bankcard.id;
                        showUnbindDialog(bankcard);
                    } else {
                        withdrawalAddCard.setVisibility(View.VISIBLE);
                        withdrawalCard.setVisibility(View.GONE);
                    }
                    withdrawalRemaining.setText(getString(R.string.withdrawals_remaining, accountInfo.accountBalance + ""));
                    showContent();
                } else {
                    showNetError();
                }
            }

            @Override
            public void onError(Throwable throwable, String msg) {
                ErrorLogger.log(throwable);
                showNetError();
                ToastUtils.showToast(context, msg, false);
            }
        }));
    }

    /**
     * 判断弹窗
     * 只有当标识不为1时才提示解绑
     *
     * @param bankcard bankcard
     */
    private void showUnbindDialog(final BankcardBean bankcard) {
        // TextUtils.equals handles null, so a missing flag also shows the dialog.
        if (!TextUtils.equals("1", bankcard.isIdentification)) {
            View view = View.inflate(context, R.layout.dialog_to_unbind, null);
            // The dialog is centred, 280dp wide and cannot be cancelled by an outside touch, so
            // confirm and back are its only exits, and both finish the activity.
            final CustomDialog dialog = new CustomDialog.Builder(context)
                    .setContentView(view)
                    .setGravity(Gravity.CENTER)
                    .setTheme(R.style.NoAnimDialogStyle)
                    .setWidth(DensityUtils.dp2px(context, 280f))
                    .setCancelOnTouchOutside(false)
                    .create();

            view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog1, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        finish();
                    }
                    // Returning false leaves the key event unconsumed, so the dialog's normal back
                    // handling still runs.
                    return false;
                }
            });
            dialog.show();
        }
    }
}
