/*
 * Full-screen pager that shows a list of photo paths one at a time and lets the user select or
 * deselect the photo on screen, within a limit. PhotoPickActivity starts it with the paths, the
 * current selection, the start index and the limit. It always answers with RESULT_OK, the updated
 * selection, and a flag that is true when the finish button was used and false on back.
 */
package com.rallevel.partner.ui.main.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.base.BaseTitleActivity;
import com.rallevel.partner.ui.main.shelf.detail.StringBannerHolder;
import com.rallevel.partner.ui.weidget.autoviewpager.AutoPagerAdapter;
import com.rallevel.partner.ui.weidget.autoviewpager.PagerItem;
import com.rallevel.partner.ui.weidget.autoviewpager.PagerItemFactory;

import java.util.ArrayList;

public class PreviewActivity extends BaseTitleActivity {

    private ArrayList<String> picPaths;
    private ArrayList<String> selectedPaths;
    /**
     * Index of the page on screen, kept current by onPageSelected; the select icon acts on this
     * page.
     */
    private int currentIndex = 0;
    private int maxPick;

    private ViewPager viewPager;
    private ImageView selectIcon;


    @Override
    protected String getTitleText(TextView titleTv) {
        return "预览图";
    }

    @Override
    protected void configureGapView(View v) {
        v.setVisibility(View.GONE);
    }

    @Override
    protected String getSubtitleText(TextView subtitleTv) {
        // Stored for updateFinishButton, which setupSelectClick calls during onCreate, so the
        // title bar must be set up by then.
        finishButton = subtitleTv;

        subtitleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnResult(true);
                PreviewActivity.this.finish();
            }
        });
        return super.getSubtitleText(subtitleTv);
    }

    private TextView finishButton;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        // readIntent must run first, because the pager and the selection toggle read picPaths,
        // selectedPaths and maxPick.
        readIntent();

        findViews();
        setupViewPager();
        setupSelectClick();


    }

    private void findViews() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        selectIcon = (ImageView) findViewById(R.id.iv_select);
    }

    private void readIntent() {
        Intent intent = getIntent();
        ArrayList<String> list = intent.getStringArrayListExtra("pic_list");
        // Without pic_list there is nothing to page through, so the activity fails at once.
        if (list == null) {
            throw new RuntimeException("extra not have pic list");
        }
        picPaths = new ArrayList<>(list);

        ArrayList<String> selectedList = intent.getStringArrayListExtra("pic_select_list");
        selectedPaths = new ArrayList<>();
        if (selectedList != null) {
            selectedPaths.addAll(selectedList);
        }
        currentIndex = intent.getIntExtra("pic_current", 0);
        // Defaults to 0, so without max_pick no photo can be added, only removed.
        maxPick = intent.getIntExtra("max_pick", 0);
    }

    private void setupViewPager() {
        AutoPagerAdapter adapter = new AutoPagerAdapter<>(picPaths, new PagerItemFactory() {
            @Override
            public PagerItem createItem() {
                return new StringBannerHolder().setPlaceholder(0);
            }
        });

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page change refreshes the icon from whether that page's path is in
                // selectedPaths.
                currentIndex = position;
                String photoPath = picPaths.get(currentIndex);
                boolean selected = selectedPaths.contains(photoPath);
                selectIcon.setSelected(selected);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // init current index
        viewPager.setCurrentItem(currentIndex);
    }

    private void setupSelectClick() {
        selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String data = picPaths.get(currentIndex);
                boolean selected;
                if (selectedPaths.contains(data)) {
                    selectedPaths.remove(data);
                    selected = false;
                } else if (selectedPaths.size() < maxPick) {
                    selectedPaths.add(data);
                    selected = true;
                } else {
                    return;
                }
                selectIcon.setSelected(selected);
                updateFinishButton(selectedPaths.size());
            }
        });
        updateFinishButton(selectedPaths.size());
    }

    private void updateFinishButton(int size) {
        if (size == 0) {
            finishButton.setVisibility(View.GONE);
        } else {
            finishButton.setVisibility(View.VISIBLE);
            finishButton.setText(getString(R.string.gallery_finish, size, maxPick));
        }
    }

    @Override
    public void onBackPressed() {
        // setResult has to come before the base call finishes the activity, so going back still
        // returns the edited selection, with apply false.
        returnResult(false);
        super.onBackPressed();
    }

    private void returnResult(boolean isApply) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("pic_select_list", selectedPaths);
        intent.putExtra("extra_result_apply", isApply);
        setResult(RESULT_OK, intent);
    }
}
