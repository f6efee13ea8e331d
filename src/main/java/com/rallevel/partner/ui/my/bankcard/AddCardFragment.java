/*
 * First step of adding a bank card: it shows the certified user's name and ID number from stored
 * user info and collects a card number, which the user types or scans with the camera. On every
 * resume it rereads the user info and blocks the screen with a verification dialog until
 * isCertification equals "1". When the trimmed card number is non-empty, the next button opens the
 * card_info screen with the number as extra_id and passes act_from through unchanged. act_from
 * comes from the fragment arguments and is also handed to the scanner activity.
 */
package com.rallevel.partner.ui.my.bankcard;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.rallevel.library.util.DensityUtils;
import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.scan.ScannerActivity;
import com.rallevel.partner.ui.base.ToolbarFragment;
import com.rallevel.partner.ui.my.UserInfoBean;
import com.rallevel.partner.ui.weidget.CustomDialog;
import com.rallevel.partner.ui.weidget.ItemGroup;
import com.rallevel.partner.util.AppPrefs;
import com.rallevel.partner.util.FragmentLauncher;
import com.rallevel.partner.util.InputFilters;

import io.reactivex.functions.Consumer;

public class AddCardFragment extends ToolbarFragment {

    /**
     * Created at most once while the user is uncertified, and set back to null after it is
     * dismissed so a later resume can build a fresh one.
     */
    private CustomDialog verifyDialog;

    private ItemGroup nameGroup;
    private ItemGroup idGroup;
    private ItemGroup bankCardGroup;
    private TextView nextButton;
    /**
     * Trimmed card number, refreshed as a side effect of isInputValid and read by the next
     * button's click handler.
     */
    private String cardId;
    /**
     * Caller tag from the arguments, forwarded unchanged to the scanner and to the card_info
     * screen.
     */
    private String actFrom;

    public static AddCardFragment newInstance(Bundle args) {
        AddCardFragment fragment = new AddCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle(TextView titleView) {
        return getString(R.string.balance_add_card);
    }

    @Override
    protected void initTitleGap(View viewGap) {
        viewGap.setVisibility(View.GONE);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_add_card;
    }

    @Override
    protected void initContent(View rootView) {
        nameGroup = (ItemGroup) rootView.findViewById(R.id.item_1);
        idGroup = (ItemGroup) rootView.findViewById(R.id.item_2);
        bankCardGroup = (ItemGroup) rootView.findViewById(R.id.item_3);
        nextButton = (TextView) rootView.findViewById(R.id.tv_next);
        // Recomputes the next button's selected state after every edit; the selection is only a
        // visual cue, because the click handler checks validity again.
        bankCardGroup.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                nextButton.setSelected(isInputValid());
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rechecking here makes cardId hold the current trimmed text before it goes into
                // the bundle; an empty or blank entry does nothing.
                if (isInputValid()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_id", AddCardFragment.this.cardId);
                    bundle.putString("act_from", actFrom);
                    FragmentLauncher.start(AddCardFragment.this.context, R.id.card_info, bundle);
                }
            }
        });
        // The arrow on the name row opens a tip dialog anchored to the top, pushed down by 100 dp,
        // that closes on a touch outside.
        nameGroup.setArrowViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = View.inflate(AddCardFragment.this.context, R.layout.dialog_desc_tip_1, null);
                new CustomDialog.Builder(AddCardFragment.this.context)
                        .setContentView(view).setGravity(Gravity.TOP)
                        .setTheme(R.style.TranslucentDialogStyle)
                        .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setOffsetY(DensityUtils.dip2px(AddCardFragment.this.context, 100.0F))
                        .setCancelOnTouchOutside(true)
                        .create().show();
            }
        });
        bankCardGroup.setArrowViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanBankCard();
            }
        });
        // Android applies these filters in array order, and the length filter caps the card number
        // at 21 characters; initArguments runs only after all views are wired.
        InputFilters.AlphaNumFilter alphaNumFilter = new InputFilters.AlphaNumFilter();
        InputFilters.DigitFilter digitFilter = new InputFilters.DigitFilter();
        InputFilters.SymbolFilter symbolFilter = new InputFilters.SymbolFilter();
        bankCardGroup.setFilters(new InputFilter[]{digitFilter, symbolFilter, alphaNumFilter, new InputFilter.LengthFilter(21)});

        initArguments();
    }

    private void initArguments() {
        Bundle args = getArguments();
        if (args != null) {
            actFrom = args.getString("act_from");
        }
    }

    /**
     * Asks for the camera permission through RxPermissions; on grant the scanner receives the
     * stored identity name as "extra" plus act_from, and on denial a toast asks the user to enable
     * the permission in settings.
     */
    private void scanBankCard() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions
                .request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            UserInfoBean userInfo = AppPrefs.getInstance().getUserInfo();
                            Intent intent = new Intent(context, ScannerActivity.class);
                            intent.putExtra("extra", userInfo.identityName);
                            intent.putExtra("act_from", actFrom);
                            startActivity(intent);
                        } else {
                            ToastUtils.showToast(context, "您没有授权该权限，请在设置中打开权限", false);
                        }
                    }
                });
    }

    /**
     * Rechecking on each resume lets the screen react when the user comes back from the verify
     * screen after certifying.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    private void refreshUserInfo() {
        UserInfoBean userInfo = AppPrefs.getInstance().getUserInfo();
        // TextUtils.equals is null-safe, so null or any value other than "1" counts as uncertified
        // and shows the dialog.
        if (!TextUtils.equals("1", userInfo.isCertification)) {
            showVerifyDialog();
        } else {
            nameGroup.setContent(userInfo.identityName);
            idGroup.setContent(userInfo.identityCard);
            // Once the user is certified, a dialog left over from an earlier resume is dismissed
            // and dropped.
            if (verifyDialog != null) {
                verifyDialog.dismiss();
                verifyDialog = null;
            }
        }
    }

    private void showVerifyDialog() {
        // The null check keeps repeated resumes from stacking several dialogs.
        if (verifyDialog == null) {
            View view = View.inflate(context, R.layout.dialog_to_verify, null);
            verifyDialog = new CustomDialog.Builder(context)
                    .setContentView(view).setGravity(Gravity.CENTER)
                    .setTheme(R.style.NoAnimDialogStyle)
                    .setWidth(DensityUtils.dip2px(context, 280.0F))
                    .setCancelOnTouchOutside(false)
                    .create();
            // The verify button opens the verify screen but leaves the dialog up; the next
            // onResume dismisses it if certification succeeded.
            view.findViewById(R.id.tv_verify).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentLauncher.start(context, R.id.verify, null);
                }
            });
            // Outside touches are ignored, so back is the only way out: it dismisses the dialog
            // and finishes the host activity. Returning false leaves the key event unconsumed.
            verifyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        verifyDialog.dismiss();
                        getActivity().finish();
                    }
                    return false;
                }
            });
            verifyDialog.show();
        }
    }

    /**
     * Trims before the emptiness test, so input made only of spaces is invalid; the trimmed text
     * is also stored in cardId.
     */
    private boolean isInputValid() {
        cardId = bankCardGroup.getEditText().trim();
        return !TextUtils.isEmpty(cardId);
    }

}
