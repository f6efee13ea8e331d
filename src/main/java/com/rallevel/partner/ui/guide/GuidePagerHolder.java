/*
 * Builds and binds one guide page. createView inflates the layout, keeps its image and skip views
 * in fields and wires the skip action; updateView later fills those kept views. Because of those
 * fields, one holder instance serves one page view.
 */
package com.rallevel.partner.ui.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.MainActivity;
import com.rallevel.partner.ui.weidget.autoviewpager.PagerItem;

/**
 * 引导页
 */
public class GuidePagerHolder implements PagerItem<Integer>
{
    private ImageView imageView;
    private TextView skipButton;

    @Override
    public View createView(final Context context)
    {
        View view = View.inflate(context, R.layout.guide_pager_holder, null);
        imageView = (ImageView) view.findViewById(R.id.iv_view);
        skipButton = (TextView) view.findViewById(R.id.tv_btn);
        skipButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((Activity) context).finish();
                context.startActivity(new Intent(context, MainActivity.class));
            }
        });
        return view;
    }

    @Override
    public void updateView(Context context, View view, Integer data, int position)
    {
        imageView.setImageResource(data);
        // Skip is visible only at position 2, the last of the three pages GuideActivity supplies;
        // on positions 0 and 1 it is GONE.
        skipButton.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
    }
}
