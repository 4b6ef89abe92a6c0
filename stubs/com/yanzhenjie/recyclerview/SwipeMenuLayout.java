// Stand-in for com.yanzhenjie.recyclerview:x SwipeMenuLayout (the served class lacks members the
// bill list calls, so it is replaced): a list row whose content slides sideways to show its left or
// right menu, by dragging or through the open and close calls.
package com.yanzhenjie.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;
import com.yanzhenjie.recyclerview.x.R;

public class SwipeMenuLayout extends FrameLayout implements Controller {

    public static final int DEFAULT_SCROLLER_DURATION = 200;
    public int sㅻee = DEFAULT_SCROLLER_DURATION;
    private final int leftId, contentId, rightId;
    private View left, content, right;
    private float openPercent = 0.5f;
    private boolean swipeEnable = true;
    private final OverScroller scroller;
    private final int slop;
    private float downX, lastX;

    public SwipeMenuLayout(Context context) { this(context, null); }

    public SwipeMenuLayout(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeMenuLayout);
        leftId = a.getResourceId(R.styleable.SwipeMenuLayout_leftViewId, 0);
        contentId = a.getResourceId(R.styleable.SwipeMenuLayout_contentViewId, 0);
        rightId = a.getResourceId(R.styleable.SwipeMenuLayout_rightViewId, 0);
        a.recycle();
        scroller = new OverScroller(context);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        left = findViewById(leftId);
        content = findViewById(contentId);
        right = findViewById(rightId);
    }

    public void setSwipeEnable(boolean enable) { swipeEnable = enable; }
    public boolean isSwipeEnable() { return swipeEnable; }
    public void setOpenPercent(float percent) { openPercent = percent; }
    public float getOpenPercent() { return openPercent; }
    public void setScrollerDuration(int duration) { sㅻee = duration; }

    private int leftWidth() { return hasLeftMenu() ? left.getWidth() : 0; }
    private int rightWidth() { return hasRightMenu() ? right.getWidth() : 0; }
    public boolean hasLeftMenu() { return left instanceof SwipeMenuView && ((SwipeMenuView) left).getChildCount() > 0; }
    public boolean hasRightMenu() { return right instanceof SwipeMenuView && ((SwipeMenuView) right).getChildCount() > 0; }

    public boolean isMenuOpen() { return isLeftMenuOpen() || isRightMenuOpen(); }
    public boolean isLeftMenuOpen() { return getScrollX() < 0; }
    public boolean isRightMenuOpen() { return getScrollX() > 0; }
    public boolean isCompleteOpen() { return isLeftCompleteOpen() || isRightCompleteOpen(); }
    public boolean isLeftCompleteOpen() { return hasLeftMenu() && getScrollX() <= -leftWidth(); }
    public boolean isRightCompleteOpen() { return hasRightMenu() && getScrollX() >= rightWidth(); }
    public boolean isMenuOpenNotEqual() { return isLeftMenuOpenNotEqual() || isRightMenuOpenNotEqual(); }
    public boolean isLeftMenuOpenNotEqual() { return isLeftMenuOpen() && !isLeftCompleteOpen(); }
    public boolean isRightMenuOpenNotEqual() { return isRightMenuOpen() && !isRightCompleteOpen(); }

    public void smoothOpenMenu() { if (hasRightMenu()) smoothOpenRightMenu(); else smoothOpenLeftMenu(); }
    public void smoothOpenLeftMenu() { smoothOpenLeftMenu(sㅻee); }
    public void smoothOpenRightMenu() { smoothOpenRightMenu(sㅻee); }
    public void smoothOpenLeftMenu(int duration) { scrollOver(-leftWidth(), duration); }
    public void smoothOpenRightMenu(int duration) { scrollOver(rightWidth(), duration); }
    public void smoothCloseMenu() { smoothCloseMenu(sㅻee); }
    public void smoothCloseLeftMenu() { smoothCloseMenu(); }
    public void smoothCloseRightMenu() { smoothCloseMenu(); }
    public void smoothCloseMenu(int duration) { scrollOver(0, duration); }
    public void yЙnuνuㆆq(int duration) { smoothCloseMenu(duration); }

    private void scrollOver(int x, int duration) {
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, duration);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downX = lastX = ev.getX();
        return swipeEnable && ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > slop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int x = (int) (getScrollX() + lastX - ev.getX());
                scrollTo(Math.max(-leftWidth(), Math.min(rightWidth(), x)), 0);
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the stub settles the row only by drag distance against openPercent of
                // the menu width, so with a 200 px right menu and openPercent 0.5 a scrollX of 120
                // opens it and 80 closes it. The library's SwipeMenuLayout also tracks drag
                // velocity and opens or closes on a fast fling; this stub has no velocity check.
                if (getScrollX() > rightWidth() * openPercent && hasRightMenu()) smoothOpenRightMenu();
                else if (-getScrollX() > leftWidth() * openPercent && hasLeftMenu()) smoothOpenLeftMenu();
                else smoothCloseMenu();
                break;
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;
        if (content != null) content.layout(0, 0, width, content.getMeasuredHeight());
        if (left != null) left.layout(-left.getMeasuredWidth(), 0, 0, height);
        if (right != null) right.layout(width, 0, width + right.getMeasuredWidth(), height);
    }
}
