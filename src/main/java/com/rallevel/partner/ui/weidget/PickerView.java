/*
 * Vertical wheel picker that draws strings around a centred item, each larger and more opaque the
 * nearer it is to the centre. The selected index stays fixed while dragging rotates the list under
 * it. onActionMove adds finger movement to moveOffset and, past half a row, moves one item across
 * the ends and shifts moveOffset by a row. On release a Timer posts a message every 10 ms to the
 * handler, which eases moveOffset to zero and then reports the centred item to OnSelectListener.
 * Nothing is drawn until onMeasure has set the text sizes and the ready flag.
 */
package com.rallevel.partner.ui.weidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PickerView extends View {
    private List<String> data = new ArrayList<String>();
    private int selectedIndex;
    private Paint paint;
    private int viewWidth;
    private int viewHeight;

    /**
     * 文字的最大和最小尺寸
     */
    private float maxTextSize = 60;
    private float minTextSize = 30;

    /**
     * 文字的最大和最小透明度
     */
    private float maxAlpha = 255;
    private float minAlpha = 120;

    private int textColor = 0x333333;

    private float lastTouchY;

    /**
     * 变化的Y值,当手指离开屏幕时,开启一个定时器给该变量赋值,并不断刷新界面
     * 利用这个变量不断redraw,造成内部数据向中央滑动的动画效果
     */
    private float moveOffset = 0;

    private Timer timer;
    private SendMessageTask scrollTask;

    private OnSelectListener onSelectListener;
    private List<String> originalData;

    private boolean ready = false;

    public PickerView(Context context) {
        super(context);
        init();
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs on the thread that created the view. Each tick moves moveOffset 2 px toward zero, which
     * is 200 px per second; once it is within 2 px, it snaps to zero, the task stops and the
     * listener is told once.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            /** 将手指松开后的动画效果分为趋近中间值和大范围滑动中 */
            if (Math.abs(moveOffset) < 2.0F) {
                moveOffset = 0.0F;
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                    // Only reached while a scroll task exists, so a release with no offset never
                    // notifies.
                    notifySelected();
                }
            } else {
                moveOffset -= moveOffset / Math.abs(moveOffset) * 2.0F;
            }
            invalidate();
        }
    };

    public interface OnSelectListener {
        void onSelect(PickerView pickerView, String text);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    private void notifySelected() {
        if (onSelectListener != null) {
            onSelectListener.onSelect(this, data.get(selectedIndex));
        }
    }

    /**
     * 设置Picker的数据
     */
    public void setData(List<String> datas) {
        // The caller's list becomes data itself, so scrolling reorders that list in place.
        // originalData keeps the starting order for setSelected. With 5 items the selection starts
        // at index 2.
        data = datas;
        originalData = new ArrayList<String>(datas);
        selectedIndex = datas.size() / 2;

        invalidate();
    }

    /**
     * 得到所有的数据
     */
    public List<String> getData() {
        return data == null ? new ArrayList<String>() : data;
    }

    /**
     * 设置选中的index
     */
    public void setSelected(int selected) {
        // Must follow setData, since it starts from originalData. An index in the outer thirds is
        // rotated one step inward so items remain on both sides: with 9 items, 1 becomes 2 after
        // the last item moves to the front, and 8 becomes 7 after the first moves to the end.
        selectedIndex = selected;
        data = new ArrayList<String>(originalData);
        if (selectedIndex < data.size() / 3) {
            selectedIndex = selectedIndex + 1;
            data.add(0, data.remove(data.size() - 1));
        }
        if (selectedIndex > data.size() * 2 / 3) {
            selectedIndex = selectedIndex - 1;
            data.add(data.remove(0));
        }
        invalidate();
    }

    /**
     * 得到选中的index
     */
    public int getSelected() {
        return selectedIndex;
    }

    private void moveHeadToTail() {
        if (data.isEmpty()) {
            return;
        }
        String head = data.get(0);
        data.remove(0);
        data.add(head);
    }

    private void moveTailToHead() {
        if (data.isEmpty()) {
            return;
        }
        String tail = data.get(data.size() - 1);
        data.remove(data.size() - 1);
        data.add(0, tail);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // 按照View的高度计算字体大小
        maxTextSize = viewHeight / 8.2f;
        minTextSize = maxTextSize / 1.2f;
        ready = true;
        invalidate();
    }

    private void init() {
        timer = new Timer();
        data = new ArrayList<String>();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!ready) {
            return;
        }
        drawContent(canvas);
    }

    /**
     * 绘制可见数据内容
     */
    private void drawContent(Canvas canvas) {
        /** 绘制中间数据 */
        float scale = computeScale(viewHeight / 4.0f, moveOffset);
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        paint.setTextSize(size);
        paint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
        // text居中绘制，注意baseline的计算才能达到居中，y值是text中心坐标
        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + moveOffset);
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        // top is negative and bottom positive, so subtracting their midpoint puts the text's
        // vertical centre, not its baseline, on y.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        if (data != null) {
            if (data.size() > selectedIndex) {
                canvas.drawText(data.get(selectedIndex), x, baseline, paint);
            }


            /** 绘制上方data */
            for (int i = 1; (selectedIndex - i) >= 0; i++) {
                drawItem(canvas, i, -1);
            }

            /** 绘制下方data */
            for (int i = 1; (selectedIndex + i) < data.size(); i++) {
                drawItem(canvas, i, 1);
            }
        }
    }

    /**
     * @param i         距离
     * @param direction 方向：-1 上面，1位下面
     */
    private void drawItem(Canvas canvas, int i, int direction) {
        //向上为负，向下为正
        float d = TEXT_SPACE_FACTOR * minTextSize * i + direction * moveOffset;
        // d is the item's distance from the centre: the row spacing (2.8 × minTextSize) times i,
        // shifted by moveOffset in the item's direction. With minTextSize 50, i 1 and moveOffset
        // 20, d is 160 below and 120 above, so both rows move down by 20.
        float scale = computeScale(viewHeight / 4.0f, d);
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        paint.setTextSize(size);
        paint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));

        float y = (float) (viewHeight / 2.0 + direction * d);
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        float baseline = (float) (y - (fmi.top / 2.0 + fmi.bottom / 2.0));
        canvas.drawText(data.get(selectedIndex + direction * i), (float) (viewWidth / 2.0), baseline, paint);
    }

    /**
     * @param param an unit of computing
     * @param d     distance from original point
     */
    private float computeScale(float param, float d) {
        // Falls from 1 at d = 0 to 0 at d = param (a quarter of the height) and stays 0 beyond
        // that, taking size and alpha from maximum to minimum.
        float f = (float) (1.0 - Math.pow(d / param, 2));
        if (f < 0) {
            f = 0f;
        }
        return f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onActionDown(event);
                break;
            case MotionEvent.ACTION_UP:
                onActionUp(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onActionMove(event);
                break;
        }
        // Returning true for every event keeps the MOVE and UP events coming after DOWN.
        return true;
    }

    private void onActionDown(MotionEvent event) {
        // A new touch stops any running snap-back and leaves moveOffset where it is.
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        lastTouchY = event.getY();
    }

    private void onActionMove(MotionEvent event) {
        moveOffset = moveOffset + (event.getY() - lastTouchY);

        // With minTextSize 50 a row is 140 px. An offset of 75 passes the 70 threshold, so the
        // last item moves to the front and the offset becomes -65, which keeps the text where it
        // was drawn.
        if (moveOffset > ((TEXT_SPACE_FACTOR * minTextSize) / 2.0f)) {
            // 表明向下滑动
            moveTailToHead();
            moveOffset = moveOffset - (TEXT_SPACE_FACTOR * minTextSize);
        } else if (moveOffset < (-(TEXT_SPACE_FACTOR * minTextSize) / 2.0f)) {
            // 表明向上滑动
            moveHeadToTail();
            moveOffset = moveOffset + (TEXT_SPACE_FACTOR * minTextSize);
        }
        lastTouchY = event.getY();

        invalidate();
    }

    private static final float TEXT_SPACE_FACTOR = 2.8f;

    private void onActionUp(MotionEvent event) {
        // A tap without movement leaves no offset, so no animation starts and the listener is not
        // called.
        if (Math.abs(moveOffset) < 0.0001) {
            // 当偏移距离极短时，不触发move动画
            moveOffset = 0.0f;
        } else {
            if (scrollTask != null) {
                scrollTask.cancel();
                scrollTask = null;
            }
            // Any older task is cancelled first, so only one task drives moveOffset.
            scrollTask = new SendMessageTask(handler);
            timer.schedule(scrollTask, 0, 10);
        }

    }

    class SendMessageTask extends TimerTask {
        Handler handler;

        public SendMessageTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // Runs on the Timer thread; posting a message moves the moveOffset change and
            // invalidate onto the handler's thread.
            this.handler.sendMessage(this.handler.obtainMessage());
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Both are null-checked, so a second call does nothing more.
        if (timer != null) {
            timer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        timer = null;
        handler = null;
    }

}
