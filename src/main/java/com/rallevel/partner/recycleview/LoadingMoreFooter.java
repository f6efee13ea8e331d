/*
 * Load-more footer for a list, inflated from layout_footer, that shows a progress view and a
 * message for four states the owner sets through setState. In the failed state it can make the
 * message clickable. One tap restores the loading look, forwards the click to the listener given
 * to setLoadMoreFailClickListener, and then removes the click handler, so it fires once per
 * failure.
 */
package com.rallevel.partner.recycleview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallevel.partner.R;

public class LoadingMoreFooter extends LinearLayout {
    private View progressView;
    private TextView messageView;
    /**
     * Read only when state 3 is set, so it must be registered before that call.
     */
    private OnClickListener loadMoreFailClickListener;

    public LoadingMoreFooter(Context context) {
        this(context, null);
    }

    public LoadingMoreFooter(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingMoreFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_footer, this);
        messageView = (TextView) findViewById(R.id.msg);
        progressView = findViewById(R.id.iv_progress);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height fitted to the
        // content.
        this.setLayoutParams(new LayoutParams(-1, -2));
    }

    /**
     * 设置上拉加载的状态
     */
    public void setState(int state) {
        switch (state) {
            //正在加载，进度条可见
            case 0:
                progressView.setVisibility(View.VISIBLE);
                messageView.setText(R.string.loading);
                this.setVisibility(View.VISIBLE);
                break;
            //隐藏加载
            case 1:
                // Leaves progressView's visibility as it was; the whole footer is GONE, so it
                // takes no space.
                messageView.setText(R.string.loading);
                setVisibility(View.GONE);
                break;
            //没有更多数据
            case 2:
                messageView.setText(R.string.no_more_data);
                progressView.setVisibility(View.GONE);
                this.setVisibility(View.VISIBLE);
                break;
            //加载失败
            case 3:
                messageView.setText(R.string.loading_more_fail);
                progressView.setVisibility(View.GONE);
                this.setVisibility(View.VISIBLE);
                // With a null listener the message stays unclickable, and a listener set later has
                // no effect until state 3 is set again.
                if(loadMoreFailClickListener != null){
                    messageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //重新显示加载提示
                            progressView.setVisibility(View.VISIBLE);
                            messageView.setText(R.string.loading);
                            loadMoreFailClickListener.onClick(view);
                            // Cleared after the first tap so more taps do not start more loads;
                            // the next state 3 installs the handler again.
                            messageView.setOnClickListener(null);
                        }
                    });
                }
                break;
            // Any other value leaves the footer unchanged.
            default:
                break;
        }
    }

    public void setLoadMoreFailClickListener(OnClickListener listener){
        this.loadMoreFailClickListener = listener;
    }
}
