/*
 * Maps an R.id value to a new fragment, handing the caller's bundle to each newInstance factory.
 * The result is typed as BaseFragment, though every branch builds a ToolbarFragment subclass.
 */
package com.rallevel.partner.ui.base;

import android.os.Bundle;
import android.support.annotation.IntegerRes;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.my.AccountDetailFragment;
import com.rallevel.partner.ui.my.IdentityVerifyFragment;
import com.rallevel.partner.ui.my.apply.ApplyResultFragment;
import com.rallevel.partner.ui.my.apply.ExperienceEditFragment;
import com.rallevel.partner.ui.my.apply.PartnerApplyFragment;
import com.rallevel.partner.ui.my.bankcard.AddCardFragment;
import com.rallevel.partner.ui.my.bankcard.CardInfoFragment;
import com.rallevel.partner.ui.my.bankcard.ScanCardFragment;
import com.rallevel.partner.ui.my.integal.IntegralLevelFragment;

public class FragmentFactory {

    /**
     * An id not listed in the switch leaves the fragment null, so callers must check the result.
     * The user_info and apply_result cases construct their fragment directly and ignore the
     * bundle.
     */
    public static BaseFragment createFragment(@IntegerRes int resId, Bundle bundle) {

        ToolbarFragment fragment = null;
        switch (resId) {
            case R.id.verify:
                fragment = IdentityVerifyFragment.newInstance(bundle);
                break;
            case R.id.account_detail:
                fragment = AccountDetailFragment.newInstance(bundle);
                break;
            case R.id.scan_card_result:
                fragment = ScanCardFragment.newInstance(bundle);
                break;
            case R.id.card_info:
                fragment = CardInfoFragment.newInstance(bundle);
                break;
            case R.id.integral_level:
                fragment = IntegralLevelFragment.newInstance(bundle);
                break;
            case R.id.user_info:
                fragment = new PartnerApplyFragment();
                break;
            case R.id.add_card:
                fragment = AddCardFragment.newInstance(bundle);
                break;
            case R.id.apply_result:
                fragment = new ApplyResultFragment();
                break;
            case R.id.add_experience:
                fragment = ExperienceEditFragment.newInstance(bundle);
                break;
            default:
                break;
        }

        return fragment;

    }
}
