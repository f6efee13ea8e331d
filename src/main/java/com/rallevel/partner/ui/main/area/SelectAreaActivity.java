/*
 * Shows the counties of one city and returns the tapped county to the caller. The city id arrives
 * in the "extra_id" extra and goes to AreaPresenter as its only argument, and each returned county
 * becomes one AreaItem row. A tap sends back the county name in "extra" and its id in "extra_id",
 * then finishes with RESULT_OK. retry repeats the same request.
 */
package com.rallevel.partner.ui.main.area;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.adapter.AppRecyclerAdapter;
import com.rallevel.partner.ui.adapter.BaseRecyclerAdapter;
import com.rallevel.partner.ui.adapter.MultiItem;
import com.rallevel.partner.ui.mvp.ApiRequest;
import com.rallevel.partner.ui.mvp.BaseMvpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 城区选择
 */
public class SelectAreaActivity extends BaseMvpActivity<List<AreaData>> {
    private RecyclerView recyclerView;
    private AppRecyclerAdapter adapter;
    private String selectedId;

    @Override
    protected String getTitleText(TextView tv_title_content) {
        return getString(R.string.select_area);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initPresenter binds recyclerView, which initAdapter configures, and
        // initAdapter reads the city id that loadData sends.
        initPresenter();
        initAdapter();
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_area;
    }

    @Override
    protected ApiRequest<List<AreaData>> createPresenter() {
        return new AreaPresenter(this);
    }

    private void initPresenter() {
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
    }

    private void initAdapter() {
        adapter = new AppRecyclerAdapter(this);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MultiItem>() {
            @Override
            public void onItemClick(View view, int position, MultiItem data) {
                // The result reuses the key "extra_id", which brought the city id in and now
                // carries the county id out.
                AreaItemData itemData = (AreaItemData) data.getItemData();
                Intent intent = new Intent();
                intent.putExtra("extra", itemData.name);
                intent.putExtra("extra_id", itemData.id);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        selectedId = getIntent().getStringExtra("extra_id");
    }

    private void loadData() {
        showLoading();
        // selectedId holds the city id from the launching intent, not a chosen county.
        presenter.request(selectedId);
    }

    @Override
    protected void retry() {
        loadData();
    }

    @Override
    public void showData(List<AreaData> areaDatas) {
        super.showData(areaDatas);
        int size = areaDatas.size();
        ArrayList<MultiItem> datas = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            AreaData areaData = areaDatas.get(i);
            AreaItemData itemData = new AreaItemData();
            // Only the county name and id are copied; spell stays null and regions are not shown,
            // so each county becomes one flat row in response order.
            itemData.name = areaData.countyname;
            itemData.id = areaData.countyid;
            datas.add(new AreaItem(itemData));
        }

        adapter.refreshItems(datas);
    }
}
