/*
 * Connects LinkFriendsActivity's annotated fields and click handler to the views inside a source
 * view. The constructor looks up the three text views by id and wires the share and examine
 * buttons to onViewClicked through debouncing listeners. unbind undoes all of this and may run
 * only once.
 */
package com.rallevel.partner.ui.my.invite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevel.partner.R;

public class LinkFriendsActivity_ViewBinding implements Unbinder {
    private LinkFriendsActivity target;

    private View shareView;
    private View examineView;

    @UiThread
    public LinkFriendsActivity_ViewBinding(final LinkFriendsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails when the id is missing or the view has another type, and
        // the description string names the field in that error.
        target.tvPoints = Utils.findRequiredViewAsType(source, R.id.tv_points, "field 'tvPoints'", TextView.class);
        target.tvPerson = Utils.findRequiredViewAsType(source, R.id.tv_person, "field 'tvPerson'", TextView.class);
        target.tvInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'tvInviteCode'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_share, "method 'onViewClicked'");
        // The button views are kept so that unbind can remove their listeners.
        shareView = view;
        // DebouncingOnClickListener ignores clicks that come right after another one, so a double
        // tap does not open two dialogs or two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_examine, "method 'onViewClicked'");
        examineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        LinkFriendsActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPoints = null;
        target.tvPerson = null;
        target.tvInviteCode = null;

        // Removing the listeners drops their reference to the activity held by the anonymous
        // classes.
        shareView.setOnClickListener(null);
        shareView = null;
        examineView.setOnClickListener(null);
        examineView = null;
    }
}
