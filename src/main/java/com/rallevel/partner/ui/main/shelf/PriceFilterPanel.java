/*
 * Builds the price drop-down: a single-column list of price labels loaded from string-array
 * resources, with one row selected at a time. createView must run first because it stores the
 * activity, menu and default tab text and creates the adapter that every later call uses; it then
 * shows the cell price set. Tapping a new row moves the selection, sets the tab text, closes the
 * menu and turns the row label into ShelfParams.priceMin and priceMax before the activity
 * refreshes its list. The show methods swap the option set and reset the selection to the first
 * row.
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
import com.rallevel.partner.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 价位筛选
 */

public class PriceFilterPanel {

    private ShelfActivity activity;
    private String defaultTabText;

    private DropDownMenu dropDownMenu;
    private AppRecyclerAdapter priceAdapter;
    /**
     * Adapter position of the selected row; 0 matches the first row, which buildItems marks
     * selected.
     */
    private int selectedIndex = 0;
    /**
     * True while the sent price set is shown; applyPrice then uses a unit of 1 instead of 10000,
     * unless the shelf type is 2.
     */
    private boolean isSentMode;

    public View createView(ShelfActivity context, DropDownMenu menu, String defaultTabText) {
        activity = context;
        dropDownMenu = menu;
        this.defaultTabText = defaultTabText;
        RecyclerView view = new RecyclerView(context);
        setupList(view);
        loadDefault();
        return view;
    }

    private void setupList(RecyclerView list) {
        list.setBackgroundColor(0xffffffff);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        list.setLayoutManager(manager);

        priceAdapter = new AppRecyclerAdapter(activity);
        list.setAdapter(priceAdapter);

        priceAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MultiItem>() {
            @Override
            public void onItemClick(View v, int pos, MultiItem item) {
                // Tapping the row that is already selected changes nothing and only closes the
                // menu.
                if (selectedIndex == pos) {
                    dropDownMenu.closeMenu();
                    return;
                }

                FilterOption option = (FilterOption) item.getItemData();
                // The tapped row is not the selected one, so this flip normally turns it on.
                option.selected = !option.selected;
                priceAdapter.notifyItemChanged(pos);

                // Clear the old row so that only one row stays selected; the two notifyItemChanged
                // calls redraw both the new and the old position.
                if (selectedIndex != -1) {
                    FilterOption preOption = (FilterOption)
                            priceAdapter.getData().get(selectedIndex).getItemData();
                    preOption.selected = false;
                }
                priceAdapter.notifyItemChanged(selectedIndex);
                selectedIndex = pos;

                // Position 0 brings back the default tab title; any other row shows its own label.
                dropDownMenu.setTabText(pos == 0 ? defaultTabText : option.label);
                dropDownMenu.closeMenu();
                applyPrice(pos, option.label);
            }
        });
    }

    private void applyPrice(int pos, String text) {
        // 获取参数
        ShelfParams params = activity.getShelfParams();

        // Connector string from resources that separates the two ends of a range label.
        String connector = activity.getString(R.string.link_char);
        text = StringUtils.removeChinese(text);
        // A label with nothing left after removeChinese sets no price bounds at all.
        if (TextUtils.isEmpty(text)) {
            params.priceMin = null;
            params.priceMax = null;
        } else {
            // Example: the text "1.5" with a unit of 10000 gives 15000.0, which is stored as the
            // string "15000.0".
            int priceUnit = isSentMode ? 1 : 10000;
            if (params.selectShelfType == 2) {
                priceUnit = 10000;
            }
            if (!text.contains(connector)) {
                String value = extractNumber(text);
                // A label without a connector is a single bound: position 1 gives only an upper
                // bound, and any other position gives only a lower bound.
                if (pos == 1) {
                    // 小于
                    params.priceMin = null;
                    params.priceMax = "" + (Float.parseFloat(value) * priceUnit);
                } else {
                    // 大于
                    params.priceMin = "" + (Float.parseFloat(value) * priceUnit);
                    params.priceMax = null;
                }
            } else {
                // String.split treats the connector as a regular expression; the part before it
                // gives the minimum and the part after it gives the maximum, each scaled by
                // priceUnit.
                String[] values = text.split(connector);
                String min = extractNumber(values[0]);
                String max = extractNumber(values[1]);
                params.priceMin = "" + (Float.parseFloat(min) * priceUnit);
                params.priceMax = "" + (Float.parseFloat(max) * priceUnit);
            }
        }
        // The params are written before refreshList so that the reload sees the new bounds.
        activity.refreshList();
    }

    private String extractNumber(String value) {
        // Returns the first integer or decimal number in the text; if there are no digits, the
        // input comes back unchanged and Float.parseFloat gets it as is, which throws
        // NumberFormatException if it is not a number.
        Matcher matcher = Pattern.compile("(\\d+(\\.\\d+)?)").matcher(value);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return value;
    }

    /**
     * 刷新价格
     */
    private void loadDefault() {
        showCellPrices();
    }

    private List<MultiItem> buildItems(int id) {
        String[] names = activity.getResources().getStringArray(id);
        int size = names.length;
        List<MultiItem> items = new ArrayList<>(size);
        // Shelf type 2 centers the labels; the PriceItem holder reads this flag to set the text
        // gravity.
        boolean isCenter = activity.getShelfParams().selectShelfType == 2;
        for (int i = 0; i < size; i++) {
            FilterOption option = new FilterOption();
            option.label = names[i];
            // Only the first row starts selected, in step with loadPriceItems resetting
            // selectedIndex to 0.
            option.selected = i == 0;
            option.centered = isCenter;
            items.add(new PriceItem(option));
        }
        return items;
    }


    void showCellPrices() {
        isSentMode = false;
        loadPriceItems(R.array.price_cell);
    }

    void showSentPrices() {
        isSentMode = true;
        loadPriceItems(R.array.price_sent);
    }

    /**
     * Leaves isSentMode as it was, so applyPrice keeps the unit of the set shown before, unless
     * the shelf type is 2.
     */
    void showNewPrices() {
        loadPriceItems(R.array.price_new);
    }

    private void loadPriceItems(int id) {
        // The tab at index 2 gets its default title back, since the selection restarts at the
        // first row.
        View view = dropDownMenu.getTabView(2);
        if (view != null && view instanceof TextView) {
            ((TextView) view).setText(defaultTabText);
        }
        selectedIndex = 0;
        List<MultiItem> items = buildItems(id);
        // The adapter's own list is cleared and refilled in place, and then the whole list is
        // redrawn.
        ArrayList<MultiItem> data = priceAdapter.getData();
        data.clear();
        data.addAll(items);
        priceAdapter.notifyDataSetChanged();
    }

}
