/*
 * Feeds an expandable list in which each group is an earn-point action bean and each child is one
 * of that group's children beans. Group rows show an icon, a name and a description, plus an arrow
 * that reflects the expanded state and a divider that is hidden on the first row. Child rows show
 * the points, the name and an action button, and the group code and child code decide whether that
 * button is visible. Tapping the button reports both codes to the listener passed to the
 * constructor. Group data lives in the inherited items list.
 */
package com.rallevel.partner.ui.my.points;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.adapter.BaseExpandableAdapter;

public class EarnPointAdapter extends BaseExpandableAdapter<EarnPointActionBean>{

    /**
     * May be null, in which case action taps are ignored.
     */
    private OnChildActionListener listener;

    public EarnPointAdapter(@NonNull Context context, OnChildActionListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Expects each group's children list to be non-null. An empty list yields zero children,
        // and the group's arrow is then hidden.
        return items.get(groupPosition).getChildrenDatas().size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).getChildrenDatas().get(childPosition);
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A reused row carries its holder in the view tag, which is set when the row is first
        // inflated, so findViewById runs once per row.
        if (convertView != null) {
            holder = (GroupViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.layout_item_earn_points, null);
            holder = new GroupViewHolder();
            holder.dividerView = convertView.findViewById(R.id.line);
            holder.iconView = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.img_exp);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.tv_description);
            convertView.setTag(holder);
        }
        // Both branches of each toggle set the property, so a recycled row never keeps the arrow
        // or divider state of the group it showed before.
        if (isExpanded) holder.arrowView.setImageResource(R.drawable.icon_open);
        else holder.arrowView.setImageResource(R.drawable.icon_down);
        if (groupPosition == 0) holder.dividerView.setVisibility(View.GONE);
        else holder.dividerView.setVisibility(View.VISIBLE);
        // A group without children shows no arrow, since it has nothing to expand.
        if (getChildrenCount(groupPosition) > 0) holder.arrowView.setVisibility(View.VISIBLE);
        else holder.arrowView.setVisibility(View.GONE);
        holder.iconView.setImageResource(getGroup(groupPosition).getIconId());
        holder.nameView.setText(getGroup(groupPosition).getName());
        holder.descriptionView.setText(getGroup(groupPosition).getDescription());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The child and the group code are captured as finals so the click listener below reports
        // the codes of the row as bound now.
        final EarnPointActionChildrenBean child = (EarnPointActionChildrenBean) getChild(groupPosition, childPosition);
        final String groupCode = getGroup(groupPosition).getCode();
        ChildViewHolder holder;
        if (convertView != null) {
            holder = (ChildViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.layout_item_earn_points_children, null);
            holder = new ChildViewHolder();
            holder.pointsView = (TextView) convertView.findViewById(R.id.tv_points);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.actionView = (TextView) convertView.findViewById(R.id.tv_do);
            convertView.setTag(holder);
        }
        // Status 0 disables the button and shows the finished text. Any other status enables it.
        if (child.getStatus() == 0) {
            holder.actionView.setEnabled(false);
            holder.actionView.setText(context.getString(R.string.do_work_over));
        } else {
            holder.actionView.setEnabled(true);
            holder.actionView.setText(context.getString(R.string.do_work));
        }
        // The button starts hidden, and only the group and child code cases below make it visible,
        // so any unlisted group never shows it. Example: group "60206" with child "6020603" stays
        // hidden.
        holder.actionView.setVisibility(View.GONE);

        if ("60205".equals(groupCode)) {
            holder.actionView.setVisibility(View.VISIBLE);
        } else if ("60206".equals(groupCode)) {
            if ("6020601".equals(child.getCode()) || "6020602".equals(child.getCode())) holder.actionView.setVisibility(View.VISIBLE);
        } else if ("60207".equals(groupCode)) {
            if ("6020701".equals(child.getCode()) || "6020702".equals(child.getCode())) holder.actionView.setVisibility(View.VISIBLE);
        } else if ("60210".equals(groupCode)) {
            holder.actionView.setVisibility(View.GONE);
        }

        holder.nameView.setText(child.getName());
        holder.pointsView.setText(context.getString(R.string.jia, child.getValue()));
        // A new listener is attached on every bind and replaces the one left from the row's
        // previous content.
        holder.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onChildAction(groupCode, child.getCode());
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report selectable so the list delivers child click events.
        return true;
    }

    static class ChildViewHolder{
        TextView pointsView;
        TextView nameView;
        TextView actionView;
    }

    static class GroupViewHolder {
        View dividerView;
        ImageView iconView;
        ImageView arrowView;
        TextView nameView;
        TextView descriptionView;
    }

    /**
     * Receives the group code and child code of the row whose action button was tapped.
     */
    public interface OnChildActionListener{
        void onChildAction(String groupCode, String childCode);
    }
}
