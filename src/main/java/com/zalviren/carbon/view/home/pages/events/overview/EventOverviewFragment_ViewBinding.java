/*
 * Wires an EventOverviewFragment to its inflated layout. The constructor looks up each required
 * view by id in the source view, casts it to the field's type and stores it on the fragment. It
 * also attaches debounced click handlers to the join button and the location nest, and these call
 * back into the fragment. unbind must run exactly once after the constructor; it nulls every field
 * the constructor set and detaches both click handlers.
 */
package com.zalviren.carbon.view.home.pages.events.overview;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.google.android.gms.maps.MapView;
import com.drarerex.frame.provider.widget.DescriptionView;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class EventOverviewFragment_ViewBinding implements Unbinder {
  /**
   * This is the fragment whose fields get filled in. unbind sets it to null, so a second unbind
   * call can be detected.
   */
  private EventOverviewFragment target;

  /**
   * This view is kept apart from the fragment field, so unbind can still clear its click listener
   * after the fragment's own reference has been nulled.
   */
  private View viewButtonJoin;

  private View viewCardLocationContainer;

  @UiThread
  public EventOverviewFragment_ViewBinding(final EventOverviewFragment target, View source) {
    this.target = target;

    target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.overview_multi_state_layout, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
    target.imageEventHeader = Utils.findRequiredViewAsType(source, R.id.image_event_header, "field 'imageEventHeader'", ImageView.class);
    target.imageEventSmall = Utils.findRequiredViewAsType(source, R.id.image_event_small, "field 'imageEventSmall'", ImageView.class);
    target.textEventTitle = Utils.findRequiredViewAsType(source, R.id.text_event_title, "field 'textEventTitle'", TextView.class);
    target.textEventDate = Utils.findRequiredViewAsType(source, R.id.text_event_date, "field 'textEventDate'", TextView.class);
    target.viewJoinContainer = Utils.findRequiredViewAsType(source, R.id.view_join_container, "field 'viewJoinContainer'", LinearLayout.class);
    View view;
    // One lookup serves both the buttonJoin field and its click handler, so the description names
    // both in the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.button_join, "field 'buttonJoin' and method 'onButtonJoinClick'");
    target.buttonJoin = Utils.castView(view, R.id.button_join, "field 'buttonJoin'", Button.class);
    viewButtonJoin = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // handled, so a double tap doesn't call onButtonJoinClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonJoinClick();
      }
    });
    // The view is assigned without a cast, so any view type at this id is accepted. Its taps reach
    // onLocationCardClick through the same debouncing.
    view = Utils.findRequiredView(source, R.id.view_location_nest, "field 'viewLocationNest' and method 'onLocationCardClick'");
    target.viewLocationNest = view;
    viewCardLocationContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationCardClick();
      }
    });
    target.textEventPlaceName = Utils.findRequiredViewAsType(source, R.id.text_place_name, "field 'textEventPlaceName'", TextView.class);
    target.textEventPlaceAddress = Utils.findRequiredViewAsType(source, R.id.text_place_address, "field 'textEventPlaceAddress'", TextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.overview_description_view, "field 'descriptionView'", DescriptionView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_overview_event, "field 'mapView'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventOverviewFragment target = this.target;
    // A second unbind finds target already null and fails fast instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayout = null;
    target.imageEventHeader = null;
    target.imageEventSmall = null;
    target.textEventTitle = null;
    target.textEventDate = null;
    target.viewJoinContainer = null;
    target.buttonJoin = null;
    target.viewLocationNest = null;
    target.textEventPlaceName = null;
    target.textEventPlaceAddress = null;
    target.descriptionView = null;
    target.mapView = null;

    // Removing the listeners drops the anonymous handlers, which capture the fragment, so these
    // views no longer keep it reachable.
    viewButtonJoin.setOnClickListener(null);
    viewButtonJoin = null;
    viewCardLocationContainer.setOnClickListener(null);
    viewCardLocationContainer = null;
  }
}
