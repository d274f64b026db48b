/*
 * Binds the title text and title bar fields and adds debounced click listeners: ivBack calls
 * onClick and ivDownload calls download. unbind() clears the fields and both listeners, and throws
 * if it is called a second time.
 */
package com.rs.yunstone.controller;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.yunstone.R;

public class SingleHugePictureActivity_ViewBinding implements Unbinder {
  private SingleHugePictureActivity target;

  /**
   * These fields keep the two clickable views so unbind() can remove their listeners; the first
   * holds ivBack and the second ivDownload.
   */
  private View view2131231108;

  private View view2131231145;

  public SingleHugePictureActivity_ViewBinding(SingleHugePictureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SingleHugePictureActivity_ViewBinding(final SingleHugePictureActivity target,
      View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing from the layout, and the typed lookup also
    // checks that the view is a TextView.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.titleBar = Utils.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    view2131231108 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDownload, "method 'download'");
    view2131231145 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.download();
      }
    });
  }

  @Override
  public void unbind() {
    SingleHugePictureActivity target = this.target;
    // Nulling target first makes any later unbind() call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.titleBar = null;

    view2131231108.setOnClickListener(null);
    view2131231108 = null;
    view2131231145.setOnClickListener(null);
    view2131231145 = null;
  }
}
