/*
 * Connects CorporateInformationActivity's view fields to views in a given root and sends clicks on
 * seven of them to target.onClick. The constructor looks up each view by id and assigns it to the
 * target's field. It also keeps every clickable view in a field of its own so that unbind can
 * detach its listener. unbind nulls the target's view fields and these references, and it may run
 * only once.
 */
package com.rs.yunstone.controller.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.yunstone.R;
import com.rs.yunstone.view.CustomRoundAngleImageView;
import com.rs.yunstone.view.ZpPhoneEditText;

public class CorporateInformationActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the bindings as cleared.
     */
    private CorporateInformationActivity target;

    /**
     * Each of these fields holds one clickable view solely so unbind can remove its listener.
     */
    private View view7f08022d;
    private View view7f0801b5;
    private View view7f080182;
    private View view7f080256;
    private View view7f080273;
    private View view7f08006d;
    private View view7f08021f;

    public CorporateInformationActivity_ViewBinding(CorporateInformationActivity target) {
        // Binds against the window's decor view, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public CorporateInformationActivity_ViewBinding(final CorporateInformationActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if the id is missing from the layout or the view has a different
        // type. The quoted text names the field in that error.
        target.etCompanyName = Utils.findRequiredViewAsType(source, R.id.etCompanyName, "field 'etCompanyName'", EditText.class);
        target.etContactName = Utils.findRequiredViewAsType(source, R.id.etContactName, "field 'etContactName'", EditText.class);
        target.etContactNumber = Utils.findRequiredViewAsType(source, R.id.etContactNumber, "field 'etContactNumber'", ZpPhoneEditText.class);
        // Views that are both a field and a click target are looked up first, then cast, and the
        // same view is kept for unbinding.
        view = Utils.findRequiredView(source, R.id.llExiCompany, "field 'llExiCompany' and method 'onClick'");
        target.llExiCompany = Utils.castView(view, R.id.llExiCompany, "field 'llExiCompany'", LinearLayout.class);
        view7f08022d = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // then forwards the click to target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivImage, "field 'ivImage' and method 'onClick'");
        target.ivImage = Utils.castView(view, R.id.ivImage, "field 'ivImage'", CustomRoundAngleImageView.class);
        view7f0801b5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvArea = Utils.findRequiredViewAsType(source, R.id.tvArea, "field 'tvArea'", TextView.class);
        target.tvCompanyAddress = Utils.findRequiredViewAsType(source, R.id.tvCompanyAddress, "field 'tvCompanyAddress'", TextView.class);
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
        target.llParent = Utils.findRequiredViewAsType(source, R.id.llParent, "field 'llParent'", NestedScrollView.class);
        view = Utils.findRequiredView(source, R.id.ivAddress, "field 'ivAddress' and method 'onClick'");
        target.ivAddress = Utils.castView(view, R.id.ivAddress, "field 'ivAddress'", ImageView.class);
        view7f080182 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.llSave, "field 'llSave' and method 'onClick'");
        target.llSave = Utils.castView(view, R.id.llSave, "field 'llSave'", LinearLayout.class);
        view7f080256 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // llWriteCompany, btn_title_left and llChooseArea have no field in the target, so only
        // their listener reference is kept.
        view = Utils.findRequiredView(source, R.id.llWriteCompany, "method 'onClick'");
        view7f080273 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'onClick'");
        view7f08006d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llChooseArea, "method 'onClick'");
        view7f08021f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CorporateInformationActivity target = this.target;
        // A second call throws here, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the activity from holding its views after unbinding.
        target.etCompanyName = null;
        target.etContactName = null;
        target.etContactNumber = null;
        target.llExiCompany = null;
        target.ivImage = null;
        target.tvArea = null;
        target.tvCompanyAddress = null;
        target.tvMessage = null;
        target.llParent = null;
        target.ivAddress = null;
        target.ivRight = null;
        target.llSave = null;

        // Detaching each listener stops the views from calling into the unbound target.
        view7f08022d.setOnClickListener(null);
        view7f08022d = null;
        view7f0801b5.setOnClickListener(null);
        view7f0801b5 = null;
        view7f080182.setOnClickListener(null);
        view7f080182 = null;
        view7f080256.setOnClickListener(null);
        view7f080256 = null;
        view7f080273.setOnClickListener(null);
        view7f080273 = null;
        view7f08006d.setOnClickListener(null);
        view7f08006d = null;
        view7f08021f.setOnClickListener(null);
        view7f08021f = null;
    }
}
