/*
 * Vertical LinearLayout that adds a 50 dp text header as its first child and hides it with
 * negative top padding. Interception takes over a downward drag only when the content is at its
 * top and no refresh is running. onTouchEvent then moves the padding by half the finger travel,
 * and releasing with the header fully shown starts a refresh. The refreshing flag blocks further
 * pulls until stopRefresh hides the header again.
 */
package com.peltevio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新容器：内容（如 MyScrollView）放在里面，滚到顶部再下拉即回调 refresh()，
 * 刷新完调用 stopRefresh()
 */
public class PullScrollView extends LinearLayout {

    public interface onRefreshListener {
        void refresh();
    }

    private onRefreshListener listener;
    private TextView header;
    private int headerHeight;
    private int touchSlop;
    private float downY;
    private boolean refreshing;

    public PullScrollView(Context context) {
        this(context, null);
    }

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 50 dp in pixels, e.g. 150 px at density 3; the header height and the padding limits both
        // use it.
        headerHeight = (int) (50 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setText("下拉刷新");
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        // Negative top padding equal to the header height pushes the header just out of view.
        setPadding(0, -headerHeight, 0, 0);
    }

    public void setOnRefreshListener(onRefreshListener listener) {
        this.listener = listener;
    }

    public void stopRefresh() {
        refreshing = false;
        header.setText("下拉刷新");
        setPadding(0, -headerHeight, 0, 0);
    }

    private boolean atTop() {
        // The header is child 0, so the content is expected at index 1; with no content the
        // container counts as at top.
        View content = getChildAt(1);
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The only place downY is recorded, so onTouchEvent measures travel from the down seen
            // here.
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Returning true takes the rest of the gesture from the content. It therefore needs a
            // downward move past touchSlop while the content cannot scroll up.
            return !refreshing && ev.getY() - downY > touchSlop && atTop();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) {
            // While refreshing, pulls are not tracked and the event gets the default handling.
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Half the finger travel, shifted by the header height and clamped to plus or
                // minus that height. With 150 px, a 300 px drag gives 0, where the header is fully
                // shown; a 700 px drag gives 200, capped to 150.
                int top = (int) ((ev.getY() - downY) / 2) - headerHeight;
                top = Math.max(-headerHeight, Math.min(top, headerHeight));
                setPadding(0, top, 0, 0);
                header.setText(top >= 0 ? "释放立即刷新" : "下拉刷新");
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The padding left by the last move decides: at 0 or more a refresh starts,
                // otherwise the header springs back out of view.
                if (getPaddingTop() >= 0) {
                    refreshing = true;
                    header.setText("正在刷新...");
                    // Padding 0 keeps the header visible while refreshing, until stopRefresh hides
                    // it.
                    setPadding(0, 0, 0, 0);
                    if (listener != null) {
                        listener.refresh();
                    }
                } else {
                    setPadding(0, -headerHeight, 0, 0);
                }
                break;
        }
        return true;
    }
}
