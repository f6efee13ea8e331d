/*
 * Shows one ConditionGroup as a title above a four-column grid of its options, each wrapped in a
 * ConditionTextItem. The holder builds its grid and adapter once in the constructor, and convert
 * refills them on every bind through bindGroup. Clicks keep a single selection: the clicked
 * option's selected flag is set, the previous one is cleared and the whole grid is redrawn.
 */
package com.rallevel.partner.ui.main.shelf;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rallevel.library.util.DensityUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.ui.adapter.AppRecyclerAdapter;
import com.rallevel.partner.ui.adapter.BaseRecyclerAdapter;
import com.rallevel.partner.ui.adapter.BaseViewHolder;
import com.rallevel.partner.ui.adapter.MultiItem;
import com.rallevel.partner.ui.weidget.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ConditionMoreItem implements MultiItem {
    private ConditionGroup group;

    public ConditionMoreItem(ConditionGroup group) {
        this.group = group;
    }

    @Override
    public Object getItemData() {
        return group;
    }

    @Override
    public int getViewType() {
        return R.layout.holder_condition_more;
    }

    public static class ConditionMoreViewHolder extends BaseViewHolder {
        // 当前选择
        private int selectedPosition = -1;
        // 适配器
        private final AppRecyclerAdapter adapter;

        public ConditionMoreViewHolder(View itemView) {
            super(itemView);
            RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.recycle_view);
            GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
            RecyclerView.ItemDecoration decoration = new GridSpacingItemDecoration(4, DensityUtils.dp2px(context, 12.0F), false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(decoration);
            adapter = new AppRecyclerAdapter(context);
            recyclerView.setAdapter(adapter);
            // 设置事件
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MultiItem>() {
                @Override
                public void onItemClick(View view, int position, MultiItem model) {
                    // 重新选择为与之前同一个
                    if (selectedPosition == position) selectedPosition = -1;
                    // 设置当前
                    ((FilterOption) model.getItemData()).selected = true;
                    // Example: with position 1 selected, tapping 3 sets option 3, clears option 1
                    // and stores 3. Tapping 3 again first resets selectedPosition to -1, so
                    // nothing is cleared and option 3 stays selected; a tap never unselects.
                    if (selectedPosition != -1) {
                        // 重置上一个选择
                        ((FilterOption) adapter.getData().get(selectedPosition).getItemData()).selected = false;
                    }
                    // 刷新
                    adapter.notifyDataSetChanged();
                    // 重置当前位置
                    selectedPosition = position;
                }
            });
        }

        @Override
        public void convert(BaseViewHolder viewHolder, int position, MultiItem item, List<?> payloads) {
            ConditionGroup group = (ConditionGroup) item.getItemData();
            viewHolder.setText2(R.id.tv_title, group.title);
            bindGroup(group);
        }

        public void bindGroup(ConditionGroup group) {
            // A null group, or one with no items, leaves the grid showing what it held before.
            if (group != null && !group.items.isEmpty()) {
                List<FilterOption> conditionList = group.items;
                ArrayList<MultiItem> itemList = new ArrayList<>();
                // selectedPosition is rebuilt from the flags; if several options are flagged, the
                // last one wins and the earlier ones stay flagged.
                selectedPosition = -1;
                for (int i = 0, size = conditionList.size(); i < size; i++) {
                    if (conditionList.get(i).selected) selectedPosition = i;
                    itemList.add(new ConditionTextItem(conditionList.get(i)));
                }
                adapter.refreshItems(itemList);
            }
        }
    }
}
