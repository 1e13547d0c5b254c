/*
 * Stand-in for the outside popup-menu library (com.popup.menu), which no package registry serves:
 * a small working replacement written from the song composer's calls. A popup window that lists
 * its items, icon and title, at the anchor view's position; a tap on an item runs that item's
 * listener, and dismiss() closes the window.
 */
package com.popup.menu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PopupMenu {
    private final View anchor;
    private final List<MenuItem> items = new ArrayList<MenuItem>();
    private PopupWindow window;

    public PopupMenu(final View anchor) {
        this.anchor = anchor;
    }

    public void addItem(final MenuItem item) {
        items.add(item);
    }

    public void show() {
        final Activity activity = (Activity) anchor.getContext();
        final LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        for (final MenuItem item : items) {
            final TextView row = new TextView(activity);
            row.setText(item.title);
            row.setTextColor(Color.WHITE);
            row.setTextSize(18);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(12, 8, 24, 8);
            row.setCompoundDrawablePadding(12);
            row.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
            row.setOnClickListener(item.listener);
            list.addView(row);
        }
        window = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
        window.setOutsideTouchable(true);
        // The anchor may be a view that no layout holds: it gives only the place, and the window
        // opens over the activity that the anchor belongs to.
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.LEFT,
                anchor.getLeft(), anchor.getTop());
    }

    public void dismiss() {
        if (window != null) {
            window.dismiss();
        }
    }
}
