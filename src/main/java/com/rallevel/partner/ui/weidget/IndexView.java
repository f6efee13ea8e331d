/*
 * Draws a vertical A to Z strip and reports which letter a finger is over. The constructor reads
 * text size, text colour and highlight colour from attributes into one Paint. onMeasure sizes the
 * view from the widest and tallest letters. onSizeChanged splits the padded height into equal
 * slots, and onDraw and onTouchEvent both use that slot height. A press paints the highlight
 * background, presses and moves report the slot index and letter, and any other action clears the
 * background and reports a release.
 */
package com.rallevel.partner.ui.weidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.rallevel.partner.R;

import java.util.Arrays;
import java.util.List;

public class IndexView extends View {
    /**
     * The array order sets the index reported to the listener: A is 0 and Z is 25.
     */
    private static final String[] LETTERS = new String[]{"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T",
            "U","V","W","X","Y", "Z"};

    private Paint paint;
    private OnIndexPressedListener listener;

    private int viewWidth; // 视图宽度
    private int viewHeight; // 视图高度
    /**
     * Stays 0 until onSizeChanged runs with a non-empty index list.
     */
    private int itemHeight; // 字母高度

    private int highlightColor; // 高亮色

    private List<String> indexes;

    public IndexView(Context context) {
        this(context, null);
    }

    public IndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The default is 16 sp converted to pixels for the current display density.
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        int textColor = Color.BLACK;

        highlightColor = Color.BLACK;
        // Going through the theme lets defStyleAttr supply values that the XML does not set.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.IndexView, defStyleAttr, 0);
        int length = typedArray.getIndexCount();
        // Visits only the attributes actually present. The literal indices are positions in the
        // IndexView styleable array, so they depend on that array's order.
        for (int i = 0; i < length; i++) {
            int attr = typedArray.getIndex(i);
            // 2: 字体大小, 0: 高亮色, 1: 字体颜色
            if (attr == 2) {
                textSize = typedArray.getDimensionPixelSize(attr, textSize);
            } else if (attr == 0) {
                highlightColor = typedArray.getColor(attr, highlightColor);
            } else if (attr == 1) {
                textColor = typedArray.getColor(attr, textColor);
            }
        }
        typedArray.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setColor(textColor);

        // Must be set before the first measure or draw, because both loop over indexes.
        initIndexes();
    }

    private void initIndexes() {
        this.indexes = Arrays.asList(LETTERS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = 0;
        int height = 0;
        Rect indexBound = new Rect();
        for (int i = 0; i < indexes.size(); i++) {
            String index = indexes.get(i);
            paint.getTextBounds(index, 0, index.length(), indexBound);

            width = Math.max(indexBound.width(), width); // 取最大宽度
            height = Math.max(indexBound.height(), height); // 取最大高度
        }
        // The natural height is the tallest letter times the letter count, e.g. 20 px × 26 = 520
        // px. Padding is not added.
        height = height * indexes.size();

        // With UNSPECIFIED the computed content width is kept; with AT_MOST the smaller of content
        // and limit is used.
        switch (widthModel) {
        case MeasureSpec.EXACTLY:
            width = widthSize;
            break;
        case MeasureSpec.AT_MOST:
            width = Math.min(width, widthSize);
            break;
        }

        switch (heightModel) {
        case MeasureSpec.EXACTLY:
            height = heightSize;
            break;
        case MeasureSpec.AT_MOST:
            height = Math.min(height, heightSize);
            break;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int paddingTop = getPaddingTop();

        for (int i = 0; i < indexes.size(); i++) {
            String index = indexes.get(i);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // The font's top is negative and its bottom positive, so this centres the glyph box in
            // the slot. Example: slot 40, top -30, bottom 8 gives (40 - 8 + 30) / 2 = 31 as the
            // baseline offset.
            int txtY = (int) ((itemHeight - metrics.bottom - metrics.top) / 2);
            float startX = viewWidth / 2 - paint.measureText(index) / 2;
            int startY = itemHeight * i + paddingTop + txtY;
            canvas.drawText(index, startX, startY, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        this.viewWidth = w;
        this.viewHeight = h;
        // Guards the division in updateItemHeight against an empty list.
        if (indexes != null && !indexes.isEmpty()) {
            updateItemHeight();
        }
    }

    private void updateItemHeight() {
        // Integer division drops the remainder, e.g. height 600 with 10 px top and bottom padding
        // gives 580 / 26 = 22 px per slot.
        itemHeight = (viewHeight - getPaddingTop() - getPaddingBottom()) / indexes.size();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        // There is no break, so a press also runs the move branch and reports the first letter
        // touched straight away.
        case MotionEvent.ACTION_DOWN:
            setBackgroundColor(highlightColor);
        case MotionEvent.ACTION_MOVE:
            // Example: y 100, top padding 10, slot 22 gives 90 / 22 = 4, which is E. If itemHeight
            // is still 0, the float division gives an infinity that the cast and clamp turn into
            // the first or last index.
            int itemIndex = (int) ((event.getY() - getPaddingTop()) / itemHeight);
            if (itemIndex < 0) {
                itemIndex = 0;
            } else if (itemIndex >= indexes.size()) {
                itemIndex = indexes.size() - 1;
            }

            if (listener != null && itemIndex > -1 && itemIndex < indexes.size()) {
                listener.onIndexPressed(itemIndex, indexes.get(itemIndex));
            }
            break;
        // Covers UP, CANCEL and any other action, all of which end the highlighted state.
        default:
            setBackgroundResource(android.R.color.transparent);
            if (listener != null) {
                listener.onIndexReleased();
            }
            break;
        }

        // Returning true for every event keeps the later MOVE and UP events of the gesture coming
        // to this view.
        return true;
    }

    public void setOnIndexPressedListener(OnIndexPressedListener listener) {
        this.listener = listener;
    }

    public interface OnIndexPressedListener {
        void onIndexPressed(int index, String txt);
        void onIndexReleased();
    }
}
