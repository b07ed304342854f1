/*
 * Binds the attendee list screen's views on top of the base attendee list binding and wires the
 * sort and back images to their click handlers. The constructor calls the base binding first, then
 * looks up this screen's views, throwing if any id is missing or has the wrong type. unbind clears
 * this class's fields and listeners before calling the base unbind. A second unbind throws.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.BaseAttendeeListFragment_ViewBinding;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class AttendeeListFragment_ViewBinding extends BaseAttendeeListFragment_ViewBinding {
  private AttendeeListFragment target;

  private View imageSortView;

  private View imageBackView;

  @UiThread
  public AttendeeListFragment_ViewBinding(final AttendeeListFragment target, View source) {
    // The base binding must run first because this class extends it and shares the same source
    // view.
    super(target, source);

    this.target = target;

    target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.multiStateFrameLayout, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    // The sort image is bound both as a field and as a click target, so its view is kept
    // separately for listener removal.
    View view = Utils.findRequiredView(source, R.id.imageSort, "field 'imageSort' and method 'onImageSortClick'");
    target.imageSort = Utils.castView(view, R.id.imageSort, "field 'imageSort'", ImageView.class);
    imageSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageSortClick();
      }
    });
    target.imageFilter = Utils.findRequiredViewAsType(source, R.id.imageFilter, "field 'imageFilter'", ImageView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.multiStateFrameLayoutInner = Utils.findRequiredViewAsType(source, R.id.multiStateFrameLayoutInner, "field 'multiStateFrameLayoutInner'", MultiStateFrameLayout.class);
    // Bound as a plain View with no cast, so any view type in the layout is accepted as the popup
    // anchor.
    target.viewPopupAnchor = Utils.findRequiredView(source, R.id.viewPopupAnchor, "field 'viewPopupAnchor'");
    // The back image only gets a click handler and no field, so this reference is the only way to
    // remove its listener later.
    view = Utils.findRequiredView(source, R.id.imageBack, "method 'onImageBackClick'");
    imageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    AttendeeListFragment target = this.target;
    // Guards against a repeated unbind on this subclass before the base class is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayout = null;
    target.recyclerView = null;
    target.textTitle = null;
    target.imageSort = null;
    target.imageFilter = null;
    target.searchView = null;
    target.multiStateFrameLayoutInner = null;
    target.viewPopupAnchor = null;

    // Listeners are removed from the stored views because the fragment fields were already nulled
    // above.
    imageSortView.setOnClickListener(null);
    imageSortView = null;
    imageBackView.setOnClickListener(null);
    imageBackView = null;

    // The base unbind runs last, after this class has released its own fields, so the base
    // bindings are cleared as well.
    super.unbind();
  }
}
