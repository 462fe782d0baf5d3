/*
 * Callback that MyScrollView invokes with itself and its new and old scroll offsets.
 */
package com.peltevio.widget;

public interface ScrollViewListener {
    void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy);
}
