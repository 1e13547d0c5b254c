/*
 * Stand-in for the outside popup-menu library (com.popup.menu), which no package registry serves:
 * a small working replacement written from the song composer's calls. An entry of a PopupMenu:
 * its title, its icon and what a tap on it runs.
 */
package com.popup.menu;

import android.graphics.drawable.Drawable;
import android.view.View;

public class MenuItem {
    String title;
    Drawable icon;
    View.OnClickListener listener;

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setIcon(final Drawable icon) {
        this.icon = icon;
    }

    public void setOnClickListener(final View.OnClickListener listener) {
        this.listener = listener;
    }
}
