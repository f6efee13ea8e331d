/*
 * Loads earn-point data for the logged-in user and turns it into the ordered group list the view
 * displays. The request carries only the user id. A null payload becomes an error on the view.
 * Otherwise each group that is present gets an icon before the list is passed on.
 */
package com.rallevel.partner.ui.my.points;

import android.content.Context;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.presenter.BasePresenter;
import com.rallevel.partner.ui.presenter.ResponseCallback;
import com.rallevel.partner.util.AppPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EarnPointPresenter extends BasePresenter<EarnPointView> {

    private EarnPointModel model;

    public EarnPointPresenter(Context context) {
        model = new EarnPointModel(context);
    }

    public void loadEarnPoints() {
        HashMap<String, Object> params = new HashMap<>();
        // Reads the user id from the stored login bean, so a login bean must already be stored
        // before this is called.
        params.put("userId", AppPrefs.getInstance().getLoginBean().userId);
        model.loadEarnPoints(params, new ResponseCallback<EarnPointBean>() {
            @Override
            public void onFailure(Throwable t, String error) {
                view.showError(t, error);
            }

            @Override
            public void onSuccess(EarnPointBean data) {
                if(data==null){
                    // An empty payload is shown as an error rather than as an empty list.
                    view.showError(null, "数据为空");
                }else {
                    // Fixed group order: basic, build entry, share, deal, each with its own icon.
                    // setIconId returns the bean, which lets the calls chain. A group that
                    // is absent (null) is skipped.
                    List<EarnPointActionBean> items = new ArrayList<>();
                    if (data.getPointBasic() != null) items.add(data.getPointBasic().setIconId(R.drawable.icon_in1));
                    if (data.getPointBuildEntry() != null) items.add(data.getPointBuildEntry().setIconId(R.drawable.icon_in2));
                    if (data.getPointShare() != null) items.add(data.getPointShare().setIconId(R.drawable.icon_in3));
                    if (data.getPointDeal() != null) items.add(data.getPointDeal().setIconId(R.drawable.icon_in4));

                    // The list can be empty when all four groups are null.
                    view.showEarnPoints(items);
                }
            }
        });
    }
}
