/*
 * Butter Knife binding for ShippingModeFragment. The constructor fills notAvailable, enableBtn and
 * spinner from source and routes enableBtn clicks to checkBatteryStatus; unbind nulls those fields
 * and the listener and can run only once.
 */
package com.tallalia.assioma.fragment.settings;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallalia.assioma.R;

public class ShippingModeFragment_ViewBinding implements Unbinder {
  private ShippingModeFragment target;

  private View enableBtnView;

  public ShippingModeFragment_ViewBinding(final ShippingModeFragment target, View source) {
    this.target = target;

    View view;
    target.notAvailable = Utils.findRequiredViewAsType(source, R.id.fragment_settings_not_available, "field 'notAvailable'", TextView.class);
    // If the layout lacks enable_btn, the lookup fails with an error naming this field and method.
    view = Utils.findRequiredView(source, R.id.enable_btn, "field 'enableBtn' and method 'checkBatteryStatus'");
    target.enableBtn = Utils.castView(view, R.id.enable_btn, "field 'enableBtn'", TextView.class);
    enableBtnView = view;
    // The debouncing listener drops further taps until its queued re-enable step runs, so a quick
    // double tap starts one check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkBatteryStatus();
      }
    });
    target.spinner = Utils.findRequiredViewAsType(source, R.id.shipping_mode_spinner, "field 'spinner'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ShippingModeFragment target = this.target;
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notAvailable = null;
    target.enableBtn = null;
    target.spinner = null;

    enableBtnView.setOnClickListener(null);
    enableBtnView = null;
  }
}
