/*
 * Asks DetailModel for either a shelf listing or a project detail and forwards the converted
 * DetailInfo to DetailView. Both loads handle results the same way: a null result only hides
 * loading, a non-null result shows the detail, and failures pass the throwable and message
 * straight through.
 */
package com.rallevel.partner.ui.main.shelf.detail;

import android.content.Context;

import com.rallevel.partner.ui.presenter.BasePresenter;
import com.rallevel.partner.ui.presenter.ResponseCallback;

public class DetailPresenter extends BasePresenter<DetailView> {

    private DetailModel model;

    public DetailPresenter(Context context) {
        this.model = new DetailModel(context);
    }

    /**
     * 加载楼盘详情
     * @param id 楼盘ID
     */
    public void loadShelfDetail(String id) {
        model.loadShelfDetail(id, new ResponseCallback<DetailInfo>() {
            @Override
            public void onSuccess(DetailInfo result) {
                // A null result means the response had no data, so loading is hidden without
                // showing an empty or error state.
                if (result == null) {
                    view.hideLoading();
                } else {
                    view.showDetail(result);
                }
            }

            @Override
            public void onFailure(Throwable t, String message) {
                view.showError(t, message);
            }
        });
    }

    /**
     * 获取楼盘新详情
     */
    public void loadProjectDetail(String projectId, String projectSource) {
        model.loadProjectDetail(projectId, projectSource, new ResponseCallback<DetailInfo>() {
            @Override
            public void onSuccess(DetailInfo result) {
                if (result == null) {
                    view.hideLoading();
                } else {
                    view.showDetail(result);
                }
            }

            @Override
            public void onFailure(Throwable t, String message) {
                view.showError(t, message);
            }
        });
    }
}
