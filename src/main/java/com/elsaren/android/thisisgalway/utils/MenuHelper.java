/*
 * Holds one menu view; setMenuView must be called before toggle or isVisible, which use it
 * unchecked.
 */
package com.elsaren.android.thisisgalway.utils;

import android.view.View;

import org.androidannotations.annotations.EBean;

/**
 * Shows and hides an overlay menu view; the menu starts hidden.
 */
@EBean
public class MenuHelper {

    private View menuView;

    public void setMenuView(View menuView) {
        this.menuView = menuView;
        menuView.setVisibility(View.GONE);
    }

    public void toggle() {
        if (isVisible()) {
            menuView.setVisibility(View.GONE);
        } else {
            menuView.setVisibility(View.VISIBLE);
            // Raises the menu above its siblings so it covers them.
            menuView.bringToFront();
        }
    }

    public boolean isVisible() {
        // INVISIBLE counts as hidden, so toggle then shows the menu.
        return menuView.getVisibility() == View.VISIBLE;
    }

}
