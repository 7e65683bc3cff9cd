/*
 * The constructor looks up each required view by its layout id, casts it and stores it in the
 * matching activity field, then keeps the submit view so its listener can be removed later. unbind
 * reverses this by nulling every bound field and detaching the click listener. It may run only
 * once, since the target reference it clears is what marks bindings as active.
 */
package com.pelralia.operator.shop.apply;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;
import com.pelralia.operator.R;

/**
 * Binds the annotated views into the activity, and routes clicks on the submit bar to changeInfo.
 */
public class UpdateShopDetailActivity_ViewBinding<T extends UpdateShopDetailActivity> implements Unbinder {

    /**
     * Non-null while bindings are active. unbind sets it to null, and a second unbind call throws.
     */
    protected T target;

    /**
     * Held only so unbind can remove the listener it set.
     */
    private View submitView;

    public UpdateShopDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each lookup fails at once if the id is absent from the layout or the view is of another
        // type, naming the field in the message.
        target.spinnerCity = Utils.findRequiredViewAsType(source, R.id.spinner_city, "field 'spinnerCity'", Spinner.class);
        target.spinnerCountry = Utils.findRequiredViewAsType(source, R.id.spinner_country, "field 'spinnerCountry'", Spinner.class);
        target.etShopName = Utils.findRequiredViewAsType(source, R.id.et_shop_name, "field 'etShopName'", EditText.class);
        target.etShopAddress = Utils.findRequiredViewAsType(source, R.id.et_shop_address, "field 'etShopAddress'", EditText.class);
        target.etLinkMan = Utils.findRequiredViewAsType(source, R.id.et_linkman, "field 'etLinkMan'", EditText.class);
        target.etLinkMobile = Utils.findRequiredViewAsType(source, R.id.et_link_mobile, "field 'etLinkMobile'", EditText.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", TextureMapView.class);
        // Only the submit bar (tv_submit) gets the listener, so a click on it submits the form.
        view = Utils.findRequiredView(source, R.id.tv_submit, "method 'changeInfo'");
        submitView = view;
        // The debouncing listener drops rapid repeat clicks, so one tap gives one changeInfo call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeInfo(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local before the check, because this.target is cleared at the end.
        UpdateShopDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.spinnerCity = null;
        target.spinnerCountry = null;
        target.etShopName = null;
        target.etShopAddress = null;
        target.etLinkMan = null;
        target.etLinkMobile = null;
        target.scrollView = null;
        target.mMapView = null;

        // Detaches the listener so a later click cannot call changeInfo on the activity after
        // unbinding.
        submitView.setOnClickListener(null);
        submitView = null;

        this.target = null;
    }
}
