/*
 * Binds the contact row of the customer detail list as a recommend button. A tap copies the
 * customer fields into a RecommendSource and opens RecommendActivity with otherSource as its
 * houseSourceMode. The same flag therefore picks both this button's label and the kind of listing
 * the next screen loads.
 */
package com.rallevel.partner.ui.report.client.detail;

import android.text.TextUtils;
import android.view.View;

import com.rallevel.partner.R;
import com.rallevel.partner.adapter.base.AdapterViewHolder;
import com.rallevel.partner.adapter.base.ItemBinder;
import com.rallevel.partner.ui.report.client.recommend.RecommendActivity;
import com.rallevel.partner.ui.report.client.recommend.RecommendSource;

public class DetailRecommendHolder implements ItemBinder<ContactViewHolder> {
    @Override
    public int getLayoutId() {
        return R.layout.holder_detail_recommend;
    }

    @Override
    public boolean isForViewType(ContactViewHolder contactViewHolder, int i) {
        return false;
    }

    @Override
    public void bindItem(AdapterViewHolder holder, final ContactViewHolder item, int i) {
        holder.setOnClickListener(R.id.tv_recommend, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecommendSource productImage = new RecommendSource();
                productImage.customerId = item.customerId;
                productImage.cityName = item.cityName;
                productImage.customName = item.customName;
                productImage.customPhone = item.customPhone;
                productImage.customGender = item.gender;
                productImage.sourceType = item.sourceType;
                productImage.houseSourceMode = item.otherSource;
                RecommendActivity.start(view.getContext(), productImage);
            }
        });
        // Only the otherSource case sets a label here; otherwise the label is left untouched.
        if (item.otherSource) {
            holder.setText(R.id.tv_recommend, "推荐其他房源");
        }
        // A valid value of exactly "0" disables the button. Any other value, null included, leaves
        // its enabled state untouched.
        if (TextUtils.equals(item.valid, "0")) {
            holder.getView(R.id.tv_recommend).setEnabled(false);
        }
    }
}
