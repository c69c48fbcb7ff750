/*
 * Binds AutoStandbyFragment's three TextViews from the inflated view and sends debounced taps on
 * the value view to changeAutoStandby. unbind nulls those fields and removes the click listener; a
 * second call throws IllegalStateException.
 */
package com.tallalia.assioma.fragment.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallalia.assioma.R;

public class AutoStandbyFragment_ViewBinding implements Unbinder {
  private AutoStandbyFragment target;

  /**
   * The value view is kept so unbind can detach its click listener after the fragment's fields are
   * cleared.
   */
  private View valueView;

  public AutoStandbyFragment_ViewBinding(final AutoStandbyFragment target, View source) {
    this.target = target;

    View view;
    target.notAvailable = Utils.findRequiredViewAsType(source, R.id.fragment_settings_not_available, "field 'notAvailable'", TextView.class);
    // One lookup serves both the value field and the click handler, so the description names both.
    view = Utils.findRequiredView(source, R.id.fragment_auto_standby_value, "field 'value' and method 'changeAutoStandby'");
    target.value = Utils.castView(view, R.id.fragment_auto_standby_value, "field 'value'", TextView.class);
    valueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeAutoStandby();
      }
    });
    target.unit = Utils.findRequiredViewAsType(source, R.id.fragment_auto_standby_unit, "field 'unit'", TextView.class);
  }

  @Override
  public void unbind() {
    AutoStandbyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above.
    this.target = null;

    target.notAvailable = null;
    target.value = null;
    target.unit = null;

    valueView.setOnClickListener(null);
    valueView = null;
  }
}
