/*
 * Drives the house-type filter panel of a drop-down menu on the shelf screen. createView inflates
 * the panel, fills a list with one option per entry of the house_type string array and wires the
 * item and confirm clicks. Item clicks only change each FilterOption's selected flag; confirm
 * copies selected into previouslySelected, updates the tab text and writes the chosen positions
 * into the activity's ShelfParams before asking it to refresh. resetSelection rolls the flags back
 * to the last confirmed state. createView must run before resetSelection, because the adapter and
 * views are created there.
 */
package com.rallevel.partner.ui.main.shelf;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.adapter.AppRecyclerAdapter;
import com.rallevel.partner.ui.adapter.BaseRecyclerAdapter;
import com.rallevel.partner.ui.adapter.MultiItem;
import com.rallevel.partner.ui.weidget.dropmenu.DropDownMenu;

import java.util.ArrayList;
import java.util.List;

public class HouseTypeMenu {
    private ShelfActivity activity;
    private DropDownMenu dropMenu;
    private String defaultTabText;

    private View confirmButton;
    private RecyclerView recyclerView;
    private AppRecyclerAdapter adapter;
    /**
     * Last value written to ShelfParams.houseRooms, which applyHouseRoom uses to skip a refresh
     * when nothing changed. The item click may also set it to the "不限" label, which can never
     * equal a comma-joined index string, so the next apply is forced through.
     */
    private String selectedHouseRoom;
    /**
     * Label of the most recently clicked option; resetSelection checks it for "不限".
     */
    private String lastSelectedType;

    /**
     * Must be called once before any other method; returns the inflated panel for the caller to
     * place in the menu.
     */
    public View createView(ShelfActivity activity, DropDownMenu dropMenu, String defaultText) {
        this.activity = activity;
        this.dropMenu = dropMenu;
        this.defaultTabText = defaultText;
        View view = View.inflate(activity, R.layout.drop_house_type, null);
        bindViews(view);
        setupList();
        loadHouseTypes();
        return view;
    }

    private void bindViews(View view) {
        confirmButton = view.findViewById(R.id.tv_confirm);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
    }

    private void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AppRecyclerAdapter(activity);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MultiItem>() {
            @Override
            public void onItemClick(View view, int position, MultiItem data) {
                FilterOption itemData = (FilterOption) data.getItemData();
                // Choosing "不限" clears every other option and commits at once by also setting
                // previouslySelected, so a later resetSelection keeps this state instead of
                // rolling it back.
                if (TextUtils.equals(itemData.label, "不限")) {
                    ArrayList<MultiItem> dataList = adapter.getData();
                    int count = dataList.size();
                    for (int i = 0; i < count; i++) {
                        FilterOption option = (FilterOption) dataList.get(i).getItemData();
                        option.selected = TextUtils.equals(option.label, "不限");
                        option.previouslySelected = option.selected;
                    }
                    dropMenu.setTabText(itemData.label);//不限
                    // If the previous click was not "不限", storing the label here makes the next
                    // confirm's applyHouseRoom with an empty index string see a change and
                    // refresh.
                    if(!TextUtils.equals(lastSelectedType, itemData.label)){
                        selectedHouseRoom = itemData.label;
                    }
                } else {
                    ArrayList<MultiItem> data1 = adapter.getData();
                    // The first option is cleared on any other pick, which relies on the first
                    // array entry being the "不限" option.
                    FilterOption itemData1 = (FilterOption) data1.get(0).getItemData();
                    itemData1.selected = false;
                    ShelfParams params = activity.getShelfParams();
                    int shelfType = params.selectShelfType;
                    // Shelf type 2 allows one house type at a time; every other shelf type
                    // toggles, so several can be selected together.
                    if (shelfType == 2) {
                        selectOnly(adapter, itemData);
                    } else {
                        toggleSelection(itemData);
                    }
                }
                lastSelectedType = itemData.label;
                // The flags live on the FilterOption objects themselves, so a full rebind is
                // needed to redraw them.
                adapter.notifyDataSetChanged();
            }
        });
        //confirm
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String houseRoom = "";
                ArrayList<MultiItem> data = adapter.getData();
                int size = data.size();
                StringBuilder builder = new StringBuilder();
                int count = 0;
                // Collects the selected positions into a comma list, skipping position 0. With
                // positions 2 and 4 selected the builder holds "2,4" and count is 2, so the tab
                // shows the mul_select string. With only position 3 selected it holds "3" and the
                // tab shows that option's label.
                for (int i = 0; i < size; i++) {
                    FilterOption itemData = (FilterOption) data.get(i).getItemData();
                    if (itemData.selected) {
                        houseRoom = itemData.label;
                        itemData.previouslySelected = true;
                        count++;
                        if (i != 0) {
                            if (builder.length() == 0) {
                                builder.append(i);
                            } else {
                                builder.append(",").append(i);
                            }
                        }
                    } else {
                        itemData.previouslySelected = false;
                    }
                }
                // Position 0 still counts here, so selecting only "不限" gives count 1, an empty
                // index string and the "不限" label on the tab. Selecting nothing restores the
                // default text.
                if (count > 1) {
                    houseRoom = activity.getResources().getString(R.string.mul_select);
                } else if (count == 0) {
                    houseRoom = defaultTabText;
                }
                dropMenu.setTabText(houseRoom);
                dropMenu.closeMenu();
                applyHouseRoom(builder.toString(), count);
            }
        });
    }

    private void toggleSelection(FilterOption itemData) {
        itemData.selected = !itemData.selected;
    }

    private void selectOnly(AppRecyclerAdapter adapter, FilterOption option) {
        ArrayList<MultiItem> dataList = adapter.getData();
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            FilterOption single = (FilterOption) dataList.get(i).getItemData();
            // Options are compared by reference, so only the clicked object ends up selected even
            // if two labels repeat.
            if (single == option) {
                single.selected = true;
            } else {
                single.selected = false;
            }
        }
    }

    private void applyHouseRoom(String houseRoom, int count) {
        // Skips the update and the list refresh when the index string equals the last one applied.
        if (TextUtils.equals(selectedHouseRoom, houseRoom)) {
            return;
        }
        selectedHouseRoom = houseRoom;
        ShelfParams params = activity.getShelfParams();
        params.houseRooms = houseRoom;
        // Any index string containing the digit 6, such as "2,6" or "16", also sets
        // specialHouseRoom to "6"; otherwise specialHouseRoom is cleared.
        if (houseRoom.contains("6")) {
            params.specialHouseRoom = String.valueOf(6);
        } else {
            params.specialHouseRoom = null;
        }
        activity.refreshList();
    }

    private void loadHouseTypes() {
        adapter.refreshItems(buildHouseTypeItems());
    }

    /**
     * Builds one HouseTypeItem per array entry, in array order, so list positions match array
     * indices and therefore the indices sent on confirm.
     */
    private List<MultiItem> buildHouseTypeItems() {
        String[] houseTypes = activity.getResources().getStringArray(R.array.house_type);
        List<MultiItem> items = new ArrayList<>(houseTypes.length);
        for (String houseType : houseTypes) {
            FilterOption option = new FilterOption();
            option.label = houseType;
            HouseTypeItem item = new HouseTypeItem(option);
            items.add(item);
        }
        return items;
    }

    /**
     * Restores each option's selected flag from previouslySelected, dropping any clicks that were
     * not confirmed.
     */
    void resetSelection() {
        ArrayList<MultiItem> recyclerData = adapter.getData();
        int count = recyclerData.size();
        for (int i = 0; i < count; i++) {
            FilterOption itemData = (FilterOption) recyclerData.get(i).getItemData();
            itemData.selected = itemData.previouslySelected;
        }
        adapter.notifyDataSetChanged();
        // After a "不限" click, the tab at index 4 gets the default text back and an empty filter is
        // applied. That refreshes the list unless the empty string was already the last value
        // applied.
        if (TextUtils.equals(lastSelectedType, "不限")) {
            View tabView = dropMenu.getTabView(4);
            if (tabView != null && tabView instanceof TextView) {
                ((TextView) tabView).setText(defaultTabText);
            }
            applyHouseRoom("", 0);
        }
    }
}
