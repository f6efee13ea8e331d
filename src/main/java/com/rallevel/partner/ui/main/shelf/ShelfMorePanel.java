/*
 * Builds the "more" filter drop-down from four grid lists of FilterOptions: area options from a
 * string array, plus options of several types loaded from server values. Taps only change the
 * options' selected flags. The confirm button gathers the selected values, commits them, writes
 * them into ShelfParams, sets the tab title and refreshes the activity list. Each option's
 * previouslySelected flag holds its state at the last confirm, so restoreSelection can drop taps
 * that were never confirmed. setHouseMode makes the second list single choice, swaps its data and
 * shows the tag list in place of the area and decoration sections.
 */
package com.rallevel.partner.ui.main.shelf;

import android.content.res.Resources;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rallevel.library.util.DensityUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.ui.adapter.AppRecyclerAdapter;
import com.rallevel.partner.ui.adapter.BaseRecyclerAdapter;
import com.rallevel.partner.ui.adapter.MultiItem;
import com.rallevel.partner.ui.main.CityAndSerValueLoader;
import com.rallevel.partner.ui.main.SerValueData;
import com.rallevel.partner.ui.weidget.GridSpacingItemDecoration;
import com.rallevel.partner.ui.weidget.dropmenu.DropDownMenu;
import com.rallevel.partner.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多筛选面板
 */

public class ShelfMorePanel {

    private ShelfActivity activity;
    private DropDownMenu dropDownMenu;
    private String defaultTabText;

    private AppRecyclerAdapter firstAdapter, secondAdapter, thirdAdapter, fourthAdapter;
    /**
     * Comma-joined values committed by the last confirm, or null when nothing was selected;
     * confirm compares new values against these to skip needless reloads, and reset uses them to
     * tell whether any filter is active.
     */
    private String firstSelection, secondSelection, thirdSelection, fourthSelection;

    private RecyclerView firstList, secondList, thirdList, fourthList;
    private View areaView, divider1, decorationView, tagView, divider2;
    private View confirmButton, resetButton;

    /**
     * In house mode the second list allows only one choice, and its value also goes to
     * ShelfParams.houseType.
     */
    private boolean houseMode = false;
    /**
     * Set to true by a reset that cleared committed filters, and back to false by a confirm that
     * applies new values.
     */
    private boolean pendingReset;


    /**
     * Must be called before the other methods, since it sets the activity, menu, views and
     * adapters that they use.
     */
    public View createView(ShelfActivity context, DropDownMenu menu, String title) {
        activity = context;
        dropDownMenu = menu;
        defaultTabText = title;

        View root = View.inflate(context, R.layout.drop_shelf_more, null);

        bindViews(root);
        initAdapters();
        loadOptions();
        return root;
    }

    private void bindViews(View root) {
        confirmButton = root.findViewById(R.id.tv_confirm);
        resetButton = root.findViewById(R.id.tv_reset);
        firstList = (RecyclerView) root.findViewById(R.id.recycle_view1);
        secondList = (RecyclerView) root.findViewById(R.id.recycle_view2);
        thirdList = (RecyclerView) root.findViewById(R.id.recycle_view3);
        areaView = root.findViewById(R.id.tv_area);
        divider1 = root.findViewById(R.id.divider_1);
        decorationView = root.findViewById(R.id.tv_decoration);
        tagView = root.findViewById(R.id.tv_tag);
        fourthList = (RecyclerView) root.findViewById(R.id.recycle_view4);
        divider2 = root.findViewById(R.id.divider_2);
    }

    /**
     * Every list uses a four-column grid with 12dp spacing between cells.
     */
    private void setupList(RecyclerView list, AppRecyclerAdapter adapter) {
        GridLayoutManager grid = new GridLayoutManager(activity, 4);
        GridSpacingItemDecoration decoration =
                new GridSpacingItemDecoration(4, DensityUtils.dpToPx(activity, 12.0F), false);
        list.setLayoutManager(grid);
        list.addItemDecoration(decoration);
        list.setAdapter(adapter);
    }

    private void initAdapters() {
        firstAdapter = new AppRecyclerAdapter(activity);
        secondAdapter = new AppRecyclerAdapter(activity);
        thirdAdapter = new AppRecyclerAdapter(activity);
        fourthAdapter = new AppRecyclerAdapter(activity);
        setupList(this.firstList, this.firstAdapter);
        setupList(this.secondList, this.secondAdapter);
        setupList(this.thirdList, this.thirdAdapter);
        setupList(this.fourthList, this.fourthAdapter);

        // =================================================================================
        // ============================================================ 面积
        // =================================================================================
        firstAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MultiItem>() {
            @Override
            public void onItemClick(View v, int pos, MultiItem item) {
                FilterOption option = (FilterOption) item.getItemData();
                // The area list allows at most one choice.
                selectExclusive(firstAdapter, option);
            }
        });

        // =================================================================================
        // ============================================================ 类型
        // =================================================================================
        secondAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MultiItem>() {
            @Override
            public void onItemClick(View v, int pos, MultiItem item) {
                FilterOption option = (FilterOption) item.getItemData();
                // The type list is single choice in house mode and multiple choice otherwise.
                if (houseMode) {
                    selectExclusive(secondAdapter, option);
                } else {
                    toggleMulti(secondAdapter, option);
                }
            }
        });

        // =================================================================================
        // ============================================================ 装修
        // =================================================================================
        thirdAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MultiItem>() {
            @Override
            public void onItemClick(View v, int pos, MultiItem item) {
                FilterOption option = (FilterOption) item.getItemData();
                selectExclusive(thirdAdapter, option);
            }
        });

        // =================================================================================
        // ============================================================ 项目标签
        // =================================================================================
        fourthAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MultiItem>() {
            @Override
            public void onItemClick(View v, int pos, MultiItem item) {
                FilterOption option = (FilterOption) item.getItemData();
                toggleMulti(fourthAdapter, option);
            }
        });


        // =================================================================================
        // ============================================================ 确定
        // =================================================================================
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // collectSelected runs for all four lists before the change check, so each
                // option's previouslySelected is snapshotted at every confirm, and the labels are
                // gathered in list order for the tab title.
                ArrayList<String> selectNames = new ArrayList<>();
                String firstValue = collectSelected(firstAdapter, selectNames);
                String secondValue = collectSelected(secondAdapter, selectNames);
                String thirdValue = collectSelected(thirdAdapter, selectNames);
                String fourthValue = collectSelected(fourthAdapter, selectNames);


                // If all four values match the last confirm, the menu only closes; the params and
                // the list stay as they are.
                if (TextUtils.equals(firstValue, firstSelection)
                        && TextUtils.equals(secondValue, secondSelection)
                        && TextUtils.equals(thirdValue, thirdSelection)
                        && TextUtils.equals(fourthValue, fourthSelection)) {
                    dropDownMenu.closeMenu();
                    return;
                }

                // Commit the new values so that the next confirm compares against them.
                firstSelection = firstValue;
                secondSelection = secondValue;
                thirdSelection = thirdValue;
                fourthSelection = fourthValue;

                ShelfParams params = activity.getShelfParams();

                // The area list is single choice and its values equal its labels, so firstValue is
                // at most one label.
                if (!TextUtils.isEmpty(firstValue)) {
                    String connector = activity.getString(R.string.link_char);
                    firstValue = StringUtils.removeChinese(firstValue);
                    if (TextUtils.isEmpty(firstValue)) {
                        params.buildAreaMin = null;
                        params.buildAreaMax = null;
                    } else if (!firstValue.contains(connector)) {
                        if (TextUtils.equals(firstValue, "50")) {
                            // 小于50
                            params.buildAreaMin = null;
                            params.buildAreaMax = firstValue;
                        } else {
                            // 大于xx
                            params.buildAreaMin = firstValue;
                            params.buildAreaMax = null;
                        }
                    } else {
                        // A range label splits at the connector into a min and a max, which are
                        // stored as strings without scaling.
                        String[] values = firstValue.split(connector);
                        params.buildAreaMin = values[0];
                        params.buildAreaMax = values[1];
                    }
                } else {
                    // No area selected: no area limit, as for the other fields.
                    params.buildAreaMin = null;
                    params.buildAreaMax = null;
                }

                // Several ids are wrapped in parentheses, so "3,7" becomes "(3,7)"; null stays
                // null.
                params.useid = !TextUtils.isEmpty(secondValue) ? "(" + secondValue + ")" : secondValue;
                params.fitLevel = thirdValue;
                params.projectTags = fourthValue;
                // Outside house mode, houseType is left as it was.
                if (houseMode) {
                    params.houseType = secondValue;
                }

                // One selection shows its label, two or more show a fixed multi-select text, and
                // none shows the default title.
                String tabText = defaultTabText;
                int size = selectNames.size();
                if (size == 1) {
                    tabText = selectNames.get(0);
                } else if (size > 1) {
                    tabText = "多选";
                }
                pendingReset = false;
                dropDownMenu.setTabText(tabText);
                dropDownMenu.closeMenu();

                activity.refreshList();
            }
        });

        // =================================================================================
        // ============================================================ 重置
        // =================================================================================
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no committed filter, reset only clears the on-screen selection and the tab
                // title, and nothing is reloaded.
                if (TextUtils.isEmpty(firstSelection)
                        && TextUtils.isEmpty(secondSelection)
                        && TextUtils.isEmpty(thirdSelection)
                        && TextUtils.isEmpty(fourthSelection)) {
                    refreshTabTitle();
                } else {
                    // Clears every param this panel writes and all committed values, then reloads
                    // the list.
                    ShelfParams params = activity.getShelfParams();
                    params.useid = null;
                    params.fitLevel = null;
                    params.buildAreaMin = null;
                    params.buildAreaMax = null;
                    params.projectTags = null;
                    params.houseType = null;
                    firstSelection = secondSelection = thirdSelection = fourthSelection = null;
                    pendingReset = true;
                    refreshTabTitle();
                    activity.refreshList();
                }
            }
        });
    }

    private void selectExclusive(AppRecyclerAdapter adapter, FilterOption option) {
        // Flips the tapped option and clears all the others, so at most one stays selected;
        // tapping the selected option leaves none selected.
        option.selected = !option.selected;
        ArrayList<MultiItem> items = adapter.getData();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            FilterOption o = (FilterOption) items.get(i).getItemData();
            if (o != option) {
                o.selected = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void toggleMulti(AppRecyclerAdapter adapter, FilterOption option) {
        // Only flips the tapped option, so any number of options may be selected.
        option.selected = !option.selected;
        adapter.notifyDataSetChanged();
    }

    private void loadOptions() {
        // Area options come from a local string array, while the second and third lists are filled
        // by asynchronous server loads.
        List<FilterOption> options = buildOptions(R.array.shelf_condition1);
        int size = options.size();
        ArrayList<MultiItem> items = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            items.add(new ConditionTextItem(options.get(i)));
        }
        firstAdapter.refreshItems(items);

        loadServerOptions(secondAdapter, "useid");
        loadServerOptions(thirdAdapter, "fitLevel");
    }

    private void loadServerOptions(final AppRecyclerAdapter adapter, final String typeName) {
        CityAndSerValueLoader.getInstance().loadSerValues(
                activity.getApplicationContext(),
                new CityAndSerValueLoader.SerValueCallback() {
                    @Override
                    public void onSerValuesLoaded(List<SerValueData> valueDatas) {
                        int size = valueDatas.size();
                        ArrayList<MultiItem> items = new ArrayList<>(size);
                        for (int i = 0; i < size; i++) {
                            SerValueData data = valueDatas.get(i);
                            // Keeps only values whose typeName matches; the id becomes the option
                            // value and the text becomes its label.
                            if (TextUtils.equals(data.typeName, typeName)) {
                                FilterOption option = new FilterOption();
                                option.label = data.text;
                                option.value = data.id;
                                items.add(new ConditionTextItem(option));
                            }
                            // refreshItems runs once for each loaded value, each time with the
                            // items matched so far; for an empty result it never runs, and the
                            // adapter keeps its old items.
                            adapter.refreshItems(items);
                        }
                    }

                    // On failure the adapter keeps the items it already had.
                    @Override
                    public void onFailure(String error) {

                    }
                }
        );
    }

    /**
     * Builds a comma-joined string of the selected values in list order, such as "a,b", adds their
     * labels to names, and records every option's current state in previouslySelected; returns
     * null when nothing is selected.
     */
    private String collectSelected(AppRecyclerAdapter adapter, ArrayList<String> names) {
        ArrayList<MultiItem> items = adapter.getData();
        int size = items.size();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < size; i++) {
            FilterOption option = (FilterOption) items.get(i).getItemData();
            option.previouslySelected = option.selected;
            if (option.selected) {
                if (builder.length() == 0) {
                    builder.append(option.value);
                } else {
                    builder.append(",").append(option.value);
                }
                names.add(option.label);
            }
        }
        String value = builder.toString();
        return TextUtils.isEmpty(value) ? null : value;
    }

    /**
     * Puts the default title back on tab view 6 and clears both the current and the remembered
     * selection in all four lists.
     */
    void refreshTabTitle() {
        View view = dropDownMenu.getTabView(6);
        if (view != null && view instanceof TextView) {
            ((TextView) view).setText(defaultTabText);
        }
        clearSelection(firstAdapter);
        clearSelection(secondAdapter);
        clearSelection(thirdAdapter);
        clearSelection(fourthAdapter);
    }

    private void clearSelection(AppRecyclerAdapter adapter) {
        ArrayList<MultiItem> items = adapter.getData();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            FilterOption option = (FilterOption) items.get(i).getItemData();
            // Clearing previouslySelected as well means a later restoreSelection will not bring
            // the old choice back.
            option.selected = option.previouslySelected = false;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Each resource string serves as both the value and the label.
     */
    private List<FilterOption> buildOptions(int resId) {
        Resources resources = activity.getResources();
        String[] names = resources.getStringArray(resId);
        ArrayList<FilterOption> options = new ArrayList<>();
        for (String name : names) {
            FilterOption option = new FilterOption();
            option.value = name;
            option.label = name;
            options.add(option);
        }
        return options;
    }


    // =================================================================================
    // ============================================================ 房源模式
    // =================================================================================

    void setHouseMode(boolean houseMode) {
        // House mode reloads the second list with "FlbPropertyType" values and the fourth with
        // "FlbTag" values; leaving house mode reloads only the second list, with "useid" values,
        // and the fourth list keeps its items.
        this.houseMode = houseMode;
        if (houseMode) {
            loadServerOptions(this.secondAdapter, "FlbPropertyType");
            loadServerOptions(this.fourthAdapter, "FlbTag");
        } else {
            loadServerOptions(this.secondAdapter, "useid");
        }
        // The area and decoration sections show only outside house mode, and the tag list and its
        // title only inside it.
        int shelfVisibility = houseMode ? View.GONE : View.VISIBLE;
        firstList.setVisibility(shelfVisibility);
        areaView.setVisibility(shelfVisibility);
        divider1.setVisibility(shelfVisibility);
        decorationView.setVisibility(shelfVisibility);
        thirdList.setVisibility(shelfVisibility);

        int houseVisibility = houseMode ? View.VISIBLE : View.GONE;
        fourthList.setVisibility(houseVisibility);
        tagView.setVisibility(houseVisibility);
    }

    /**
     * Puts each option back to its state at the last confirm or clear, discarding any taps made
     * since.
     */
    void restoreSelection() {
        restoreFromCache(firstAdapter);
        restoreFromCache(secondAdapter);
        restoreFromCache(thirdAdapter);
        restoreFromCache(fourthAdapter);
    }

    private void restoreFromCache(AppRecyclerAdapter adapter) {
        ArrayList<MultiItem> items = adapter.getData();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            FilterOption option = (FilterOption) items.get(i).getItemData();
            option.selected = option.previouslySelected;
        }
        adapter.notifyDataSetChanged();
    }
}
