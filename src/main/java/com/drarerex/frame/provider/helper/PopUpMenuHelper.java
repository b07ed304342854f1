/*
 * Builds, inflates and shows a PopupMenu anchored to a view in one call, and returns the menu so
 * the caller can dismiss or change it later.
 */
package com.drarerex.frame.provider.helper;

import android.view.View;
import android.widget.PopupMenu;

import androidx.annotation.MenuRes;

public final class PopUpMenuHelper {

    private PopUpMenuHelper() {
    }

    public static PopupMenu showPopupMenu(View anchor, @MenuRes int menuRes, PopupMenu.OnMenuItemClickListener listener) {
        PopupMenu popupMenu = new PopupMenu(anchor.getContext(), anchor);
        popupMenu.inflate(menuRes);
        popupMenu.setOnMenuItemClickListener(listener);
        popupMenu.show();
        return popupMenu;
    }
}
