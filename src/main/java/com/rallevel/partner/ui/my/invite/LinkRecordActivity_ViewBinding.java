/*
 * Binds LinkRecordActivity's list field to the xRecycleView view inside the source view, and
 * unbind clears it again; a second unbind throws, because the first one clears the target.
 */
package com.rallevel.partner.ui.my.invite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevel.partner.R;
import com.rallevel.partner.recycleview.XRecycleView;

public class LinkRecordActivity_ViewBinding implements Unbinder {
    private LinkRecordActivity target;

    @UiThread
    public LinkRecordActivity_ViewBinding(LinkRecordActivity target, View source) {
        this.target = target;

        // Fails if the id is missing or the view is not an XRecycleView.
        target.xRecycleView = Utils.findRequiredViewAsType(source, R.id.xRecycleView, "field 'xRecycleView'", XRecycleView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        LinkRecordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xRecycleView = null;
    }
}
