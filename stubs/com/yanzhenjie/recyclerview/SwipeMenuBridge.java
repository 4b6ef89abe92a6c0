// Stand-in for com.yanzhenjie.recyclerview:x SwipeMenuBridge (the served class does not give the
// row that the bill list's delete closes): a click on a row's swipe menu, with the row's layout.
package com.yanzhenjie.recyclerview;

import android.view.View;

public class SwipeMenuBridge {

    private final Controller controller;

    public SwipeMenuBridge(Controller controller, int direction, int position) {
        this.controller = controller;
    }

    /** The row's swipe layout, which holds the open menu. */
    public View getView() { return (View) controller; }

    public void closeMenu() { controller.smoothCloseMenu(); }
}
