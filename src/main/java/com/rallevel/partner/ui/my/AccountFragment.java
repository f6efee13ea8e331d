/*
 * Shows one paged list of account records, filtered by a type code taken from the fragment
 * arguments. initView sets up the XRecycleView, its adapter and the listeners. When a login is
 * stored, initData triggers refresh; onRefresh resets page to 1 and requests, while onLoadMore
 * raises page and requests again. requestData calls WalletApi.getAccountList with page and type,
 * then replaces or appends rows, and keeps loading enabled only while the server total exceeds the
 * rows held. Tapping a row opens the account detail screen with that row's AccountBean.
 */
package com.rallevel.partner.ui.my;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.rallevel.library.log.ErrorLogger;
import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.recycleview.XRecycleView;
import com.rallevel.partner.ui.adapter.AppRecyclerAdapter;
import com.rallevel.partner.ui.adapter.BaseRecyclerAdapter;
import com.rallevel.partner.ui.adapter.MultiItem;
import com.rallevel.partner.ui.base.LazyFragment;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.ui.mvp.ResultCallback;
import com.rallevel.partner.ui.mvp.Rows;
import com.rallevel.partner.ui.mvp.RxHttpUtil;
import com.rallevel.partner.ui.my.account.AccountBean;
import com.rallevel.partner.ui.my.account.AccountItem;
import com.rallevel.partner.util.AppPrefs;
import com.rallevel.partner.util.FragmentLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：账户Fragment
 */
public class AccountFragment extends LazyFragment {
    @BindView(R.id.account_recycleview)
    XRecycleView mRecycleView;

    /**
     * Type codes passed to getAccountList; initView reads the chosen one from the "type" argument.
     */
    public static String TYPE_ALL = "00";
    public static String TYPE_INCOME = "01";
    public static String TYPE_EXPENSE = "02";

    private String type;
    /**
     * Page number starting at 1: set to 1 on refresh, raised on load more, and lowered again when
     * a later page fails.
     */
    private int page;

    private AppRecyclerAdapter adapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_account;
    }

    @Override
    protected void initView() {
        // getArguments must not be null here; if the "type" key is absent, type stays null and is
        // sent as null in the request.
        type = getArguments().getString("type");
        adapter = new AppRecyclerAdapter(context, true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mRecycleView.setLoadingMoreEnabled(true);
        mRecycleView.setLayoutManager(linearLayoutManager);
        mRecycleView.setAdapter(adapter);

        initListener();
    }

    private void initListener() {
        mRecycleView.setLoadingListener(new XRecycleView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                requestData();
            }

            @Override
            public void onLoadMore() {
                page++;
                requestData();
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MultiItem>() {
            @Override
            public void onItemClick(View view, int position, MultiItem item) {
                AccountBean accountBean = (AccountBean) item.getItemData();
                Bundle bundle = new Bundle();
                // The bean travels as a Serializable under "accountBean" to the screen launched
                // for R.id.account_detail.
                bundle.putSerializable("accountBean", accountBean);
                FragmentLauncher.start(context, R.id.account_detail, bundle);
            }
        });
    }

    @Override
    protected void initData() {
        // Without a stored login, no request is made and the empty state is shown straight away.
        if (AppPrefs.getInstance().getLoginBean() != null) {
            mRecycleView.refresh();
        } else {
            showEmpty();
        }
    }

    public void requestData() {
        getDisposables().add(RxHttpUtil.subscribe(new WalletApi(context)
                .getAccountList(page, type), new ResultCallback<HttpResponse<Rows<AccountBean>>>() {
            @Override
            public void onError(Throwable e, String errMessage) {
                ErrorLogger.log(e);
                // Both completes are called because the callback cannot tell whether a refresh or
                // a load more started the request.
                mRecycleView.refreshComplete();
                mRecycleView.loadMoreComplete();
                // Undoes the increment from onLoadMore so the next load more asks for the same
                // page; for example, a failed page 3 leaves page at 2.
                if (page > 1) {
                    page--;
                }
                // The empty state appears only when no rows are held; rows already on screen stay
                // after an error.
                if (adapter.getData().isEmpty()) {
                    showEmpty();
                }
                ToastUtils.showToast(context, errMessage, false);
            }

            @Override
            public void onSuccess(HttpResponse<Rows<AccountBean>> response) {
                List<AccountBean> list = response.data.rows;
                int total = response.data.total;
                mRecycleView.refreshComplete();
                mRecycleView.loadMoreComplete();

                // An empty first page shows the error state instead of the list; an empty later
                // page appends nothing.
                if (page == 1 && (list == null || list.size() == 0)) {
                    showError();
                } else {
                    List<MultiItem> items = new ArrayList<>();
                    for (AccountBean info : list) {
                        items.add(new AccountItem(info));
                    }
                    if (page == 1) {
                        // Page 1 replaces every row held by the adapter.
                        adapter.refreshItems(items);
                    } else {
                        // Later pages are appended to the existing rows and the whole list is
                        // redrawn.
                        adapter.getData().addAll(items);
                        adapter.notifyDataSetChanged();
                    }
                    // For example, a total of 25 with 20 rows held keeps load more on; once all 25
                    // are held it turns off.
                    boolean canLoadMore = total > adapter.getData().size() ? true : false;
                    mRecycleView.setLoadingMoreEnabled(canLoadMore);
                    showContent();
                }
            }
        }));
    }
}
