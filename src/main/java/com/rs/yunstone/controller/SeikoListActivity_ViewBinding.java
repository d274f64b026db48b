/*
 * Binds SeikoListActivity's recycler view field and sends debounced back-button clicks to
 * onClick(). unbind() runs once, clearing the field and the listener, and throws on a second call.
 */
package com.rs.yunstone.controller;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.yunstone.R;
import com.rs.yunstone.view.WrapRecyclerView;

public class SeikoListActivity_ViewBinding implements Unbinder {
  private SeikoListActivity target;

  private View btnTitleLeftView;

  public SeikoListActivity_ViewBinding(SeikoListActivity target) {
    // Uses the decor view as the search root, so the activity's content must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  public SeikoListActivity_ViewBinding(final SeikoListActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", WrapRecyclerView.class);
    // The back button is looked up only to attach its listener, so the activity has no field for
    // it; a missing id throws here.
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'onClick'");
    btnTitleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    SeikoListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    btnTitleLeftView.setOnClickListener(null);
    btnTitleLeftView = null;
  }
}
