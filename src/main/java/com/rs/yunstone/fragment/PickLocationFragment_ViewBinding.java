/*
 * Looks up the pick-location screen's list, map and empty label by id in the source view and
 * stores them in the fragment's fields. Each lookup throws if the id is missing or the view has
 * another type. unbind then clears those fields, and can run only once per binding.
 */
package com.rs.yunstone.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.yunstone.R;
import com.amap.api.maps2d.MapView;
import com.rs.yunstone.view.WrapRecyclerView;

/**
 * Binds the map, the nearby-place list and the empty label.
 */
public class PickLocationFragment_ViewBinding implements Unbinder {
  private PickLocationFragment target;

  public PickLocationFragment_ViewBinding(PickLocationFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", WrapRecyclerView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    PickLocationFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mapView = null;
    target.tvEmpty = null;
  }
}
