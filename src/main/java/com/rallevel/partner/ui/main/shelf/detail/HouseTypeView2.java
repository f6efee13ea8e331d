/*
 * Builds a collapsible list of room-layout rows inside the given parent. The constructor inflates
 * the layout into that parent and wires the two toggle labels, and bindData adds one row per room
 * and then collapses the list. Which rows show is decided only by their index in the container:
 * while collapsed the first two stay visible. The "more" label expands the rest and the "together"
 * label collapses them again; each label hides itself and shows the other.
 */
package com.rallevel.partner.ui.main.shelf.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallevel.partner.R;

import java.util.List;

public class HouseTypeView2 {
    private LinearLayout roomContainer;
    private TextView moreView;
    private View togetherView;

    private Context context;

    public static HouseTypeView2 create(Context context, ViewGroup viewGroup){
        return new HouseTypeView2(context,viewGroup);
    }
    private HouseTypeView2(Context context, ViewGroup viewGroup){
        View rootView = View.inflate(context, R.layout.layout_detail_custom_house_type, viewGroup);
        this.context = context;
        initViews(rootView);
    }

    private void initViews(View rootView){
        roomContainer = (LinearLayout) rootView.findViewById(R.id.ll_container);
        moreView = (TextView) rootView.findViewById(R.id.tv_more);
        togetherView = rootView.findViewById(R.id.tv_together);

        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                togetherView.setVisibility(View.VISIBLE);
                setExtraRoomsVisibility(View.VISIBLE);
            }
        });

        togetherView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                moreView.setVisibility(View.VISIBLE);
                setExtraRoomsVisibility(View.GONE);
            }
        });
    }

    /**
     * info.layouts must be non-null. Each bean gets its own row, built from that bean and the full
     * list, and rows are appended to the container in list order.
     */
    public void bindData(final DetailInfo info){
        final List<RoomBean> beans = info.layouts;
        int count = beans.size();
        // With two rooms or fewer no row is ever hidden, so there is nothing to expand and the
        // "more" label is removed.
        if(count<=2){
            moreView.setVisibility(View.GONE);
        }
        for(int i=0;i<count;i++){
            HouseTypeView houseTypeView = HouseTypeView.create(context);
            houseTypeView.bind(beans.get(i),info.layouts);
            roomContainer.addView(houseTypeView.getView());
        }
        // Collapses once all rows are added. For example, five rooms leave rows 0 and 1 shown and
        // rows 2 to 4 gone until "more" is tapped.
        setExtraRoomsVisibility(View.GONE);
    }

    // Only the first two rooms stay visible while collapsed
    private void setExtraRoomsVisibility(int visibility){
        int len = roomContainer.getChildCount();
        for(int j=0;j<len;j++){
            View view = roomContainer.getChildAt(j);
            if(j>=2){
                view.setVisibility(visibility);
            }
        }
    }
}
