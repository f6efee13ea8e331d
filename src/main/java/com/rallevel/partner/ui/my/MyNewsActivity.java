/*
 * Shows the user's message list as a paged, pull-to-refresh list and opens a screen chosen by each
 * message's type when it is tapped. initViews wires the list, adapter and listeners, then initData
 * starts the first load. Refresh and load-more both call requestNews with the shared page counter.
 * Its callback turns each NewsBean into one of three item kinds, replaces or appends them
 * depending on whether page is 1, and enables load-more only while the server's total exceeds the
 * rows held. The click handler reads the same messageType codes to pick the target screen.
 */
package com.rallevel.partner.ui.my;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.rallevel.library.log.ErrorLogger;
import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.recycleview.XRecycleView;
import com.rallevel.partner.ui.adapter.AppRecyclerAdapter;
import com.rallevel.partner.ui.adapter.BaseRecyclerAdapter;
import com.rallevel.partner.ui.adapter.MultiItem;
import com.rallevel.partner.ui.base.TemplateActivity;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.ui.mvp.ResultCallback;
import com.rallevel.partner.ui.mvp.Rows;
import com.rallevel.partner.ui.mvp.RxHttpUtil;
import com.rallevel.partner.ui.my.news.NewsBean;
import com.rallevel.partner.ui.my.news.NewsChangeItem;
import com.rallevel.partner.ui.my.news.NewsItem;
import com.rallevel.partner.ui.my.news.NewsUpdateItem;
import com.rallevel.partner.ui.report.EstateDetailActivity;
import com.rallevel.partner.ui.report.client.detail.CustomDetailActivity;
import com.rallevel.partner.util.FragmentLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 我的消息.
 */
public class MyNewsActivity extends TemplateActivity {

    /**
     * Page number sent to getNewsPage: set to 1 on pull-to-refresh and incremented before each
     * load-more, so it names the page being requested; onSuccess checks page == 1 to decide
     * between replacing and appending rows.
     */
    private int page;
    @BindView(R.id.news_recycleview)
    XRecycleView mRecycleView;
    private AppRecyclerAdapter adapter;

    @Override
    protected int getSubContentLayout() {
        return R.layout.activity_my_news;
    }

    @Override
    protected String getTitleText(TextView textView) {
        return getString(R.string.my_user_news);
    }

    @Override
    protected void initViews() {
        adapter = new AppRecyclerAdapter(context, true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Load-more starts enabled; onSuccess later switches it off once every row the server
        // reports has been loaded.
        mRecycleView.setLoadingMoreEnabled(true);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setAdapter(adapter);
        initListeners();
        // Sent alongside the message list; its reply is not used, and a failure is only logged.
        refreshUserFlag();
    }

    private void initListeners() {
        mRecycleView.setLoadingListener(new XRecycleView.LoadingListener() {
            @Override
            public void onRefresh() {
                // 下啦刷新
                page = 1;
                requestNews();
            }

            @Override
            public void onLoadMore() {
                // 加载更多
                page++;
                requestNews();
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MultiItem>() {
            @Override
            public void onItemClick(View view, int type, MultiItem item) {
                // The cast holds because every item added in onSuccess wraps a NewsBean.
                NewsBean newsBean = (NewsBean) item.getItemData();
                String messageType = newsBean.messageType;
                // Routes by the exact messageType string, for example "022" opens the account
                // screen and "04" opens the client detail for relatedId; a code matching no branch
                // does nothing.
                if ("01".equals(messageType)) {
                    EstateDetailActivity.start(context, newsBean.relatedId);
                } else if ("02".equals(messageType) || TextUtils.equals("021", messageType)
                        || TextUtils.equals("022", messageType)) {
                    // 02、021、022进账务
                    startActivity(new Intent(context, AccountActvity.class));
                } else if ("03".equals(messageType)) {
                    startActivity(new Intent(context, MyStewardActivity.class));
                } else if ("04".equals(messageType)) {
                    // 跳客户详情
                    CustomDetailActivity.start(context, newsBean.relatedId);
                } else if (TextUtils.equals("041", messageType)) {
                    startActivity(new Intent(context, AccountActvity.class));
                } else if (TextUtils.equals("051", messageType) || TextUtils.equals("052", messageType) || TextUtils.equals("053", messageType)) {
                    // Codes 051 to 053 open the integral level fragment with no arguments.
                    FragmentLauncher.start(context, R.id.integral_level, null);
                } else if (TextUtils.equals("042", messageType) || TextUtils.equals("044", messageType)) {
                    // 跳客户详情
                    if (newsBean.relatedId != null) {
                        // For 042 and 044 a null relatedId leaves the tap with no effect.
                        CustomDetailActivity.start(context, newsBean.relatedId);
                    }
                } else if (TextUtils.equals("045", messageType) || TextUtils.equals("063", messageType)) {
                    startActivity(new Intent(context, AccountActvity.class));
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The loading view set here is cleared by showContent, hideLoading or showNetError in
        // requestNews' callback.
        showLoading();
        mRecycleView.refresh();
    }


    public void requestNews() {
        // Uses whatever page holds at call time, and the subscription is kept in the activity's
        // composite disposable.
        getCompositeDisposable().add(
                RxHttpUtil.subscribe(new MyApi(context).getNewsPage(page),
                        new ResultCallback<HttpResponse<Rows<NewsBean>>>() {

                            @Override
                            public void onError(Throwable throwable, String msg) {
                                ErrorLogger.log(throwable);
                                ToastUtils.showToast(context, msg, false);
                                // A failed request shows the network error view in place of the
                                // list.
                                showNetError();
                            }

                            @Override
                            public void onSuccess(HttpResponse<Rows<NewsBean>> result) {
                                List<NewsBean> newsBeansList = result.data.rows;
                                int totalCount = result.data.total;
                                // Both completion signals are sent on every success, since the
                                // same callback serves the refresh and the load-more paths.
                                mRecycleView.refreshComplete();
                                mRecycleView.loadMoreComplete();
                                // An empty first page only hides the loading view; the adapter
                                // keeps its old rows and showContent is not called.
                                if (page == 1 && (newsBeansList == null || newsBeansList.size() == 0)) {
                                    hideLoading();
                                } else {
                                    List<MultiItem> multiItems = new ArrayList<>();
                                    for (NewsBean bean : newsBeansList) {
                                        String messageType = bean.messageType;
                                        // Codes 051, 052 and 053 build an update item, 021, 022
                                        // and 041 build a change item, and all others build the
                                        // default item.
                                        if (TextUtils.equals("051", messageType)
                                                || TextUtils.equals("052", messageType)
                                                || TextUtils.equals("053", messageType)) {
                                            multiItems.add(new NewsUpdateItem(bean));
                                        } else if (TextUtils.equals("021", messageType) || TextUtils.equals("022", messageType) || TextUtils.equals("041", messageType)) {
                                            multiItems.add(new NewsChangeItem(bean));
                                        } else {
                                            // 默认消息提示
                                            multiItems.add(new NewsItem(bean));
                                        }
                                    }
                                    if (page == 1) {
                                        // Page 1 replaces every row, so a pull-to-refresh discards
                                        // earlier pages.
                                        adapter.refreshItems(multiItems);
                                    } else {
                                        // Later pages are appended to the adapter's own list, and
                                        // the whole list is then redrawn.
                                        adapter.getData().addAll(multiItems);
                                        adapter.notifyDataSetChanged();
                                    }
                                    // Example: with total 25 and pages of 10 rows, 10 and then 20
                                    // rows keep load-more on, and 25 rows turns it off.
                                    boolean isLoadMoreEnable = totalCount > adapter.getData().size();
                                    mRecycleView.setLoadingMoreEnabled(isLoadMoreEnable);
                                    showContent();
                                }
                            }

                        }));
    }

    private void refreshUserFlag() {
        getCompositeDisposable().add(
                RxHttpUtil.subscribe(new MyApi(context).getUserFlag(),
                        new ResultCallback<HttpResponse<Object>>() {

                            @Override
                            public void onError(Throwable throwable, String msg) {
                                ErrorLogger.log(throwable);
                            }

                            @Override
                            public void onSuccess(HttpResponse<Object> result) {

                            }

                        }));
    }

}
