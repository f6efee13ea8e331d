/*
 * Binds the header row of the customer detail list on top of CustomItemBinder's shared fields. It
 * adds city, report time and remark lines, plus a tag shown only when otherSource is set. Both
 * overrides return false, turning off the base binder's detail click and wish parts.
 */
package com.rallevel.partner.ui.report.client.detail;

import android.text.Html;
import android.text.TextUtils;

import com.rallevel.partner.R;
import com.rallevel.partner.adapter.base.AdapterViewHolder;
import com.rallevel.partner.ui.report.client.CustomItemBinder;
import com.rallevel.partner.ui.report.client.CustomerItem;

public class DetailTitleHolder extends CustomItemBinder {
    @Override
    public int getLayoutId() {
        return R.layout.holder_detail_title;
    }

    @Override
    public void bindItem(AdapterViewHolder holder, CustomerItem item, int i) {
        super.bindItem(holder, item, i);
        setHtmlText(holder, R.id.tv_city, R.string.wish_city, item.cityName);
        setHtmlText(holder, R.id.tv_time, R.string.report_time, item.entryDate);
        setHtmlText(holder, R.id.tv_remark, R.string.remark, TextUtils.isEmpty(item.remark) ? "暂无信息" : item.remark);
        holder.setVisible(R.id.tv_other_tag, item.otherSource);
        // The tag reads "租二手房" when request equals "11" and "买二手房" otherwise.
        holder.setText(R.id.tv_other_tag, TextUtils.equals(item.request, "11") ? "租二手房" : "买二手房");
    }

    @Override
    protected boolean isDetailClickable() {
        return false;
    }

    @Override
    protected boolean isWishVisible() {
        return false;
    }

    /**
     * Fills the format resource with the text and parses the result as HTML, so markup in the
     * resource renders.
     */
    private void setHtmlText(AdapterViewHolder holder, int resId, int formatResId, String text) {
        holder.setText(resId, Html.fromHtml(holder.getContext().getResources().getString(formatResId, text)));
    }
}
