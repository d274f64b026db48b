/*
 * Binds CompanyActivity's annotated fields to views found in a source view, and routes clicks on
 * its two buttons to OnClick. unbind reverses this by nulling the fields and detaching the
 * listeners. Calling unbind a second time throws.
 */
package com.rs.yunstone.controller.login;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.yunstone.R;

public class CompanyActivity_ViewBinding implements Unbinder {
  private CompanyActivity target;

  private View tvReuseView;
  private View tvLoginView;

  public CompanyActivity_ViewBinding(CompanyActivity target) {
    // With no source given, the window's decor view is searched, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CompanyActivity_ViewBinding(final CompanyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // error message names the field.
    target.tvContent3 = Utils.findRequiredViewAsType(source, R.id.tvContent3, "field 'tvContent3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvReuse, "field 'tvReuse' and method 'OnClick'");
    target.tvReuse = Utils.castView(view, R.id.tvReuse, "field 'tvReuse'", TextView.class);
    // Kept so that unbind can detach the listener later.
    tvReuseView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled.
    // Both buttons call the same OnClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLogin, "field 'tvLogin' and method 'OnClick'");
    target.tvLogin = Utils.castView(view, R.id.tvLogin, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.llOffice = Utils.findRequiredViewAsType(source, R.id.ll_office, "field 'llOffice'", LinearLayout.class);
    target.tvContentUser1 = Utils.findRequiredViewAsType(source, R.id.tvContentUser1, "field 'tvContentUser1'", TextView.class);
    target.tvContentUser3 = Utils.findRequiredViewAsType(source, R.id.tvContentUser3, "field 'tvContentUser3'", TextView.class);
    target.tvContentUser4 = Utils.findRequiredViewAsType(source, R.id.tvContentUser4, "field 'tvContentUser4'", TextView.class);
    target.llUser = Utils.findRequiredViewAsType(source, R.id.ll_user, "field 'llUser'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CompanyActivity target = this.target;
    // target is cleared first, so a second unbind call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent3 = null;
    target.tvReuse = null;
    target.tvLogin = null;
    target.tvContent = null;
    target.llOffice = null;
    target.tvContentUser1 = null;
    target.tvContentUser3 = null;
    target.tvContentUser4 = null;
    target.llUser = null;

    // Removing the listeners means the views no longer hold the click lambdas that reference the
    // activity.
    tvReuseView.setOnClickListener(null);
    tvReuseView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
  }
}
