/*
 * Shows a project's photo gallery. bindPics feeds the photo strings to an AutoPagerAdapter whose
 * pages are StringBannerHolder items, keeps a one-based "current/total" counter in step with the
 * pager, and opens PicActivity at the current photo when a page is tapped. currentIndex is shared
 * between the two listeners: the page-change listener writes it and the click listener reads it. A
 * null or empty list hides the pager and the counter and shows the no-picture view instead.
 */
package com.rallevel.partner.ui.main.shelf.detail;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.weidget.autoviewpager.AutoPagerAdapter;
import com.rallevel.partner.ui.weidget.autoviewpager.PagerItem;
import com.rallevel.partner.ui.weidget.autoviewpager.PagerItemFactory;

import java.util.ArrayList;

public class PicView {

    private ViewPager viewPager;
    private TextView pagerTxt;
    private View noPicView;

    /**
     * Zero-based; it starts on the first page until a page change is reported.
     */
    private int currentIndex = 0;

    private View rootView;
    private Context context;

    private PicView(Context context,ViewGroup viewGroup){
        View rootView = View.inflate(context, R.layout.layout_detail_pic, viewGroup);
        this.context = context;
        this.rootView = rootView;
        initViews(rootView);
    }

    public static PicView create(Context context,ViewGroup viewGroup){
        return new PicView(context,viewGroup);
    }

    private void initViews(View rootView){
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        pagerTxt = (TextView) rootView.findViewById(R.id.tv_pager);
        noPicView = rootView.findViewById(R.id.iv_no_pic);
    }


    void bindPics(final ArrayList<String> pics){
        if(pics != null && !pics.isEmpty()){
            final int size = pics.size();
            AutoPagerAdapter<String> adapter = new AutoPagerAdapter<>(pics, new PagerItemFactory() {
                @Override
                public PagerItem createItem() {
                    return new StringBannerHolder();
                }
            });
            adapter.setOnItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PicActivity.start(context,pics,currentIndex);
                }
            });
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    currentIndex = position;
                    // Positions are zero-based, so selecting position 2 of 5 photos shows the
                    // label with 3 and 5.
                    pagerTxt.setText(context.getResources().getString(R.string.shelf_pager_select,(position +1),size));
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The counter for the first page is set directly, since no page selection has been
            // reported yet.
            pagerTxt.setText(context.getResources().getString(R.string.shelf_pager_select,(1),size));
        }else{
            viewPager.setVisibility(View.GONE);
            pagerTxt.setVisibility(View.GONE);
            noPicView.setVisibility(View.VISIBLE);
        }
    }

}
