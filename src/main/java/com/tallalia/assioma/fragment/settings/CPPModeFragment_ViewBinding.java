/*
 * Binds CPPModeFragment's two mode TextViews and its not-available overlay from the inflated view.
 * Debounced taps on the first mode view go to selectCPPMode1 and taps on the second go to
 * selectCPPMode2. unbind nulls the three fields and detaches both listeners, and a second call
 * throws IllegalStateException.
 */
package com.tallalia.assioma.fragment.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallalia.assioma.R;

public class CPPModeFragment_ViewBinding implements Unbinder {
  private CPPModeFragment target;

  /**
   * Both mode views are kept so unbind can remove their click listeners after the fragment's
   * fields are nulled.
   */
  private View cppMode1View;

  private View cppMode2View;

  public CPPModeFragment_ViewBinding(final CPPModeFragment target, View source) {
    this.target = target;

    View view;
    // Each mode view is looked up once and serves both its field and its click handler, so the
    // description names both.
    view = Utils.findRequiredView(source, R.id.cpp_mode_1, "field 'CPPMode1' and method 'selectCPPMode1'");
    target.CPPMode1 = Utils.castView(view, R.id.cpp_mode_1, "field 'CPPMode1'", TextView.class);
    cppMode1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCPPMode1();
      }
    });
    view = Utils.findRequiredView(source, R.id.cpp_mode_2, "field 'CPPMode2' and method 'selectCPPMode2'");
    target.CPPMode2 = Utils.castView(view, R.id.cpp_mode_2, "field 'CPPMode2'", TextView.class);
    cppMode2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCPPMode2();
      }
    });
    target.notAvailable = Utils.findRequiredViewAsType(source, R.id.fragment_settings_not_available, "field 'notAvailable'", TextView.class);
  }

  @Override
  public void unbind() {
    CPPModeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above.
    this.target = null;

    target.CPPMode1 = null;
    target.CPPMode2 = null;
    target.notAvailable = null;

    cppMode1View.setOnClickListener(null);
    cppMode1View = null;
    cppMode2View.setOnClickListener(null);
    cppMode2View = null;
  }
}
