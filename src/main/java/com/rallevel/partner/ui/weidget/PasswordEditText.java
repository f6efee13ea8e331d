/*
 * Password field whose right-hand compound drawable toggles masking. The constructors read two
 * icon resources from attributes and call setDrawableRight(false), so the field starts masked with
 * the hidden-state icon. Each time a finger lifts over the icon column, onTouchEvent flips
 * passwordVisible and calls setDrawableRight again. That call swaps the icon and the
 * transformation method together and moves the cursor to the end.
 */
package com.rallevel.partner.ui.weidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatEditText;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.rallevel.partner.R;

/**
 * 密码显示编辑框
 */
public class PasswordEditText extends AppCompatEditText {

    private int visibleIconRes; // 密码隐藏时显示的图标
    private int invisibleIconRes; // 密码可见时显示的图标
    private boolean passwordVisible = false; // 密码是否可见

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 根据点击右侧图标切换密码可见或隐藏
     *
     * @param visible true为密码可见,false为密码不可见
     */
    public void setDrawableRight(boolean visible) {
        // Hidden text (visible false) gets visibleIconRes, and shown text gets invisibleIconRes.
        int res = !visible ? visibleIconRes : invisibleIconRes;
        Drawable rightDrawable;
        // The two-argument getDrawable that takes a theme exists from API 21, so older devices use
        // the one-argument form.
        if (Build.VERSION.SDK_INT >= 21) {
            rightDrawable = getResources().getDrawable(res, null);
        } else {
            rightDrawable = getResources().getDrawable(res);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // intrinsic size first; without them it would draw at zero size.
        rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(),
                rightDrawable.getIntrinsicHeight());
        // Only the right slot (index 2) is replaced; the left, top and bottom drawables are kept
        // as they are.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], rightDrawable, getCompoundDrawables()[3]);

        setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());

        // 使光标始终在密码框尾部
        setSelection(getText().length());
    }

    /**
     * 初始化自定义属性
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PasswordEditText);
        // petVisibleIcon feeds the hidden-state icon and petInvisibleIcon the shown-state icon;
        // each falls back to a bundled drawable.
        visibleIconRes = a.getResourceId(R.styleable.PasswordEditText_petVisibleIcon,
                R.drawable.ic_password_visible);
        invisibleIconRes = a.getResourceId(R.styleable.PasswordEditText_petInvisibleIcon,
                R.drawable.ic_password_invisible);
        a.recycle();

        // passwordVisible is still false here, so the field starts masked.
        setDrawableRight(passwordVisible);
    }

    /**
     * 触摸事件拦截处理,点击右侧图标切换密码可见性
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                Drawable drawableRight = getCompoundDrawables()[2];
                // Only the x coordinate is tested. The tap must fall between the right padding
                // edge and one icon width to its left; for example, width 600, right padding 20
                // and an icon 48 wide give 532 to 580.
                if (drawableRight != null && event.getX() <= (getWidth() - getPaddingRight())
                        && (event.getX() >= (getWidth() - getPaddingRight() -
                        drawableRight.getBounds().width()))) {
                    passwordVisible = !passwordVisible;
                    setDrawableRight(passwordVisible);
                }
                break;

            default:
                break;
        }

        // The event always reaches super, so focus, cursor and keyboard handling still run after a
        // toggle.
        return super.onTouchEvent(event);
    }
}
