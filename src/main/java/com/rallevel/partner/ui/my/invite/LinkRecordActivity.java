/*
 * Lists the user's invite point records under a header that shows the invited-person count, the
 * total points and the first record. initViews sets up the list and the header and then calls
 * loadData, and pull-to-refresh calls loadInvites again. showInviteInfo refills the list it shares
 * with LinkRecordAdapter and puts the first record in the header; the adapter shows the rest, so
 * the header and the adapter must skip the same single record. Loading more is switched off.
 */
package com.rallevel.partner.ui.my.invite;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.rallevel.partner.R;
import com.rallevel.partner.recycleview.XRecycleView;
import com.rallevel.partner.ui.presenter.BaseMvpActivity;
import com.rallevel.partner.ui.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class LinkRecordActivity extends BaseMvpActivity implements XRecycleView.LoadingListener, LinkContract.LinkView {

    /**
     * Header views, found by id in initHeaderView, because the header is inflated from its own
     * layout rather than bound by annotation.
     */
    TextView pointsText;
    TextView personText;
    TextView itemPointsText;
    TextView itemPointsHintText;
    TextView itemDescText;
    TextView itemTimeText;
    View itemLineView;

    @BindView(R.id.xRecycleView)
    XRecycleView xRecycleView;

    private LinkRecordAdapter adapter;
    /**
     * The adapter holds this same list; it is changed in place and never replaced, so
     * notifyDataSetChanged picks up the new contents.
     */
    private List<LinkRecordBean> records = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, LinkRecordActivity.class));
    }

    @Override
    protected int getSubContentLayout() {
        return R.layout.activity_link_record;
    }

    protected void initBackView(View backView) {
        backView.setVisibility(View.GONE);
    }

    @Override
    protected String getTitleText(TextView centerView) {
        return getString(R.string.link_record);
    }

    @Override
    protected boolean useToolbar() {
        return true;
    }

    @Override
    protected boolean useButterKnife() {
        return true;
    }

    protected LinkContract.LinkPresenter createPresenter() {
        return new LinkPresenterImpl(this);
    }

    @Override
    protected void initViews() {
        xRecycleView.setLayoutManager(new LinearLayoutManager(this));

        initHeaderView();

        adapter = new LinkRecordAdapter(this, records);
        xRecycleView.setAdapter(adapter);
        xRecycleView.setLoadingMoreEnabled(false);
        xRecycleView.setLoadingListener(this);
        xRecycleView.setHeaderTextColor(getResources().getColor(R.color.white));
        loadData();
    }

    protected void loadData() {
        // Loads only when checkLogin passes; otherwise the list and header stay empty.
        if (checkLogin()) {
            ((LinkContract.LinkPresenter) presenter).loadInvites();
        }
    }

    private void initHeaderView() {
        View headView = View.inflate(this, R.layout.layout_link_record_top, null);
        pointsText = (TextView) headView.findViewById(R.id.tv_points);
        personText = (TextView) headView.findViewById(R.id.tv_person);
        itemPointsText = (TextView) headView.findViewById(R.id.tv_item_points);
        itemPointsHintText = (TextView) headView.findViewById(R.id.tv_item_points_hint);
        itemDescText = (TextView) headView.findViewById(R.id.tv_item_desc);
        itemTimeText = (TextView) headView.findViewById(R.id.tv_item_time);
        itemLineView = headView.findViewById(R.id.v_item_line);
        xRecycleView.addHeaderView(headView);
    }

    @Override
    public void showInviteInfo(LinkFriendsBean bean) {
        personText.setText(String.valueOf(bean.invitePersonNum));
        pointsText.setText(String.valueOf(bean.totalPoints));
        // A null record list leaves the earlier records and header item in place while the counts
        // still update.
        if (bean.invitePointRecords != null) {
            records.clear();
            records.addAll(bean.invitePointRecords);
            if(records.size() > 0){
                // the first record is shown in the header, the rest in the list
                LinkRecordBean recordBean = records.get(0);
                itemLineView.setVisibility(View.VISIBLE);
                itemPointsHintText.setVisibility(View.VISIBLE);
                itemDescText.setText(recordBean.describle);
                // The points go into the link_points format string, as in the adapter rows.
                itemPointsText.setText(getString(R.string.link_points, recordBean.point));
                itemTimeText.setText(recordBean.getPointTimeStr);
            }else {
                itemLineView.setVisibility(View.INVISIBLE);
                itemPointsHintText.setVisibility(View.INVISIBLE);
                itemDescText.setText("");
                itemPointsText.setText("");
                itemTimeText.setText("");
            }
            adapter.notifyDataSetChanged();
        }
        // Ends the refresh indicator whether or not records came back.
        xRecycleView.refreshComplete();
    }

    /**
     * Left empty because this screen's presenter reports every error through showError2.
     */
    @Override
    public void showError(Throwable throwable, String message) {

    }

    @Override
    public void showError2(Throwable throwable, String message) {
        // Clears the counts and ends the refresh indicator, so a failed pull-to-refresh does not
        // keep spinning; the header record item is left as it was.
        handleError(throwable, message);
        pointsText.setText("");
        personText.setText("");
        xRecycleView.refreshComplete();
    }

    @Override
    public void onRefresh() {
        ((LinkContract.LinkPresenter) presenter).loadInvites();
    }

    /**
     * Left empty because initViews turns loading more off.
     */
    @Override
    public void onLoadMore() {

    }
}
