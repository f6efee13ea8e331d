/*
 * Describes one group of point-earning actions: an icon, a name, a description, a code, a link and
 * a list of child actions. The icon setter returns this so it can be chained. fitChildrenState
 * narrows the children to those whose status is 1.
 */
package com.rallevel.partner.ui.my.points;

import android.support.annotation.DrawableRes;

import com.rallevel.partner.app.SafeProGuard;

import java.util.ArrayList;
import java.util.List;

public class EarnPointActionBean implements SafeProGuard {

    private int iconId;
    private String name;
    private String info;
    /**
     * Starts as an empty list, and setChildrenDatas ignores null, so through these methods the
     * list never becomes null.
     */
    private List<EarnPointActionChildrenBean> list = new ArrayList<>();
    private String url;

    public EarnPointActionBean setIconId(@DrawableRes int iconId) {
        this.iconId = iconId;
        return this;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String info) {
        this.info = info;
    }

    public int getIconId() {
        return iconId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return info;
    }

    public List<EarnPointActionChildrenBean> getChildrenDatas() {
        return list;
    }

    public void setChildrenDatas(List<EarnPointActionChildrenBean> list) {
        if (list != null) {
            this.list = list;
        }
    }

    public String getUrl() {
        return url;
    }

    private String code;

    public String getCode() {
        return code;
    }

    /**
     * Builds a new list of the status-1 children and swaps it in, so the list passed to
     * setChildrenDatas is left unchanged. An empty input gives an empty list. Returns this for
     * chaining.
     */
    public EarnPointActionBean fitChildrenState (){
        int status;
        List<EarnPointActionChildrenBean> list2 = new ArrayList<>();
        for (EarnPointActionChildrenBean bean : list){
            status = bean.getStatus();
            if (status == 1){
                list2.add(bean);
            }
        }
        list = list2;
        return this;
    }
}
