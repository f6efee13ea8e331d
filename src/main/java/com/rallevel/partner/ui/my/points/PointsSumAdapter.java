/*
 * Shows point sums in a RecyclerView, skipping the first entry of the list. Each row draws an oval
 * colored marker beside the rule name and its total. The marker color comes from the fixed
 * code-to-color table when the sum's code matches one of its codes. Otherwise the color is chosen
 * by cycling through the same colors by position.
 */
package com.rallevel.partner.ui.my.points;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.rallevel.partner.R;
import com.rallevel.partner.adapter.base.AdapterViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PointsSumAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<PointsSumBean> sums = new ArrayList<>();
    /**
     * Parallel to pointCodes: index i of one array pairs with index i of the other.
     */
    private int[] colors =  new int[]{R.color.color_1fccb7, R.color.color_fd6969, R.color.color_74a4f7, R.color.color_f8b856};
    private String[] pointCodes =  new String[]{"60205", "60206", "60207", "60210"};
    public PointsSumAdapter(Context context) {
        this.context = context;
    }

    public void setSums(List<PointsSumBean> sums) {
        // Copies the entries into the adapter's own list, so the argument must be non-null.
        this.sums.clear();
        this.sums.addAll(sums);
        notifyDataSetChanged();
    }

    // The first sum is not shown in the list.
    @Override
    public int getItemCount() {
        return sums.isEmpty() ? 0 : sums.size() - 1;
    }

    public AdapterViewHolder createSumHolder(ViewGroup parent, int viewType){
        return AdapterViewHolder.create(context, parent, R.layout.holder_my_points);
    }

    public void bindSumHolder(AdapterViewHolder holder, final int position) {
        // Shifts by one to skip the first sum, so position 0 binds the second entry.
        final PointsSumBean sum = sums.get(position+1);
        holder.setText(R.id.tv_share_points, sum.getRuleName()+"  "+sum.getRuleTotal());
        View tag = holder.getView(R.id.v_share_points);
        // A new drawable is created for each bind, so rows never share one background object.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(context.getResources().getColor(pickColor(sum, position)));
        tag.setBackground(drawable);
    }

    public int pickColor(PointsSumBean sum, int position){
        for(int i=0;i<pointCodes.length;i++){
            if(pointCodes[i].equals(sum.getPointCode())) return colors[i];
        }
        // Fallback example: a sum with an unknown code at position 5 gets colors[5 % 4], which is
        // colors[1].
        return colors[position % colors.length];
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSumHolder((AdapterViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSumHolder(parent, viewType);
    }
}
