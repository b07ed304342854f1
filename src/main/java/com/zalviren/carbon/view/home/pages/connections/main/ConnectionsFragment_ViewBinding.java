/*
 * Connects a ConnectionsFragment's view fields to the views in its layout and sends clicks on the
 * export icon to onImageExportClick. The constructor fills the fields from the source view. unbind
 * must then be called exactly once to null the fields and drop the click listener, and a second
 * call throws.
 */
package com.zalviren.carbon.view.home.pages.connections.main;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class ConnectionsFragment_ViewBinding implements Unbinder {

    private ConnectionsFragment target;
    /**
     * Kept so that unbind can remove the click listener after the fragment's own field has been
     * cleared.
     */
    private View exportView;

    @UiThread
    public ConnectionsFragment_ViewBinding(final ConnectionsFragment target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or the view is of another type, and the
        // message names the field.
        target.swipeRefreshConnectionList = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_connection_list, "field 'swipeRefreshConnectionList'", SwipeRefreshLayout.class);
        target.imageFilter = Utils.findRequiredViewAsType(source, R.id.image_filter, "field 'imageFilter'", ImageView.class);
        target.imageNotification = Utils.findRequiredViewAsType(source, R.id.image_notification, "field 'imageNotification'", ImageView.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
        target.multiStateFrameLayout =
                Utils.findRequiredViewAsType(source, R.id.multi_state_layout_connection_list, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_connection_list, "field 'recyclerView'", RecyclerView.class);
        target.viewPopupAnchor = Utils.findRequiredView(source, R.id.view_popup_anchor, "field 'viewPopupAnchor'");

        View view;
        // The export icon is looked up once and is used both as the imageExport field and as the
        // click target.
        view = Utils.findRequiredView(source, R.id.image_export, "field 'imageExport' and method 'onImageExportClick'");
        target.imageExport = Utils.castView(view, R.id.image_export, "field 'imageExport'", ImageView.class);
        exportView = view;
        // DebouncingOnClickListener drops clicks that arrive right after an accepted one, so a
        // double tap starts a single export.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onImageExportClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ConnectionsFragment target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later unbind call fails on the check
        // above.
        this.target = null;

        target.swipeRefreshConnectionList = null;
        target.imageFilter = null;
        target.imageNotification = null;
        target.searchView = null;
        target.multiStateFrameLayout = null;
        target.recyclerView = null;
        target.viewPopupAnchor = null;
        target.imageExport = null;

        // Removing the listener releases the anonymous class's reference to the fragment.
        exportView.setOnClickListener(null);
        exportView = null;
    }
}
