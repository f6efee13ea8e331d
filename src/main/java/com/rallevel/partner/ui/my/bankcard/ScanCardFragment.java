/*
 * Confirmation step after a scan: it shows the number passed as extra_id in an editable field and
 * strips symbols from it as the user edits. Once the trimmed text is non-empty, the next button
 * opens card_info with the number and act_from.
 */
package com.rallevel.partner.ui.my.bankcard;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.base.ToolbarFragment;
import com.rallevel.partner.util.FragmentLauncher;
import com.rallevel.partner.util.StringUtils;

public class ScanCardFragment extends ToolbarFragment {

    private EditText cardEditText;
    private TextView nextButton;
    private String cardNo;
    private String actFrom;

    public static ScanCardFragment newInstance(final Bundle args) {
        final ScanCardFragment fragment = new ScanCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle(TextView titleView) {
        return getString(R.string.confirm_scan_card);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_scan_card;
    }

    @Override
    protected void initContent(View rootView) {
        cardEditText = (EditText) rootView.findViewById(R.id.et_card);
        nextButton = (TextView) rootView.findViewById(R.id.tv_next);
        cardEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String s1 = s.toString();
                String s2 = StringUtils.replaceSymbols(s1);
                // Replacing the text fires this watcher again; the equality check ends the cycle
                // once replaceSymbols leaves the text unchanged.
                if (!TextUtils.equals(s2, s1)) {
                    cardEditText.setText(s2);
                }
                updateNextButton();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rereads the field so cardNo matches what is shown; an empty or blank entry does
                // nothing.
                boolean validInput = updateNextButton();
                if (validInput) {
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_id", cardNo);
                    bundle.putString("act_from", actFrom);
                    FragmentLauncher.start(context, R.id.card_info, bundle);
                }
            }
        });

        // The arguments are read after the watcher is attached, so setting the scanned code also
        // cleans it and sets the button state.
        Bundle args = getArguments();
        if (args != null) {
            String code = args.getString("extra_id");
            cardEditText.setText(code);
            actFrom = args.getString("act_from");
        }
    }

    /**
     * Stores the trimmed number in cardNo and mirrors whether it is non-empty in the button's
     * selected state.
     */
    private boolean updateNextButton() {
        cardNo = cardEditText.getText().toString().trim();
        boolean hasInput = !TextUtils.isEmpty(cardNo);
        nextButton.setSelected(hasInput);
        return hasInput;
    }

}
