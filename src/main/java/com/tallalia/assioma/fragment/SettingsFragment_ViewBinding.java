/*
 * Wires the settings layout to a SettingsFragment. The constructor finds each required view in the
 * inflated source tree and stores the ones the fragment reads in its fields. It also attaches
 * listeners that forward taps, and the switch toggle, to the fragment's handler methods. Views
 * that only carry a listener are kept in this binding's own fields so unbind() can detach them
 * later. The constructor runs once after the layout exists, and unbind() may run at most once
 * after it; it clears the fragment's fields and every listener attached here.
 */
package com.tallalia.assioma.fragment;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallalia.assioma.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() uses the null value to detect that it has
   * already run.
   */
  private SettingsFragment target;
  /**
   * These views are kept only so unbind() can remove the listener set on each one. crankLeftView,
   * powerLeftView, powerRightView and doublePowerSwitchView are the same objects as fragment
   * fields; the rest have no fragment field.
   */
  private View crankLeftView;
  private View powerLeftView;
  private View powerRightView;
  private View doublePowerSwitchView;
  private View crankHelpView;
  private View powerCorrectionHelpView;
  private View doublePowerHelpView;
  private View convertToSingleView;
  private View singleHelpView;
  private View convertToLeftView;
  private View duoHelpView;
  private View shippingModeView;
  private View autoStandbyView;
  private View calibrationView;
  private View staticWeightTestView;
  private View cppHelpView;
  private View cppModeView;

  /**
   * target is final because the anonymous listeners below capture it. Each required lookup throws
   * IllegalStateException, naming its description string, if the id is missing from source, so a
   * layout without any of these ids fails here.
   */
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    target.notAvailable = Utils.findRequiredViewAsType(source, R.id.fragment_settings_not_available, "field 'notAvailable'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.fragment_settings_description, "field 'description'", TextView.class);
    View view;
    // One lookup serves two bindings: the view is cast to TextView for the fragment field and also
    // given the click listener, so crankLeft and crankLeftView refer to the same object.
    view = Utils.findRequiredView(source, R.id.fragment_settings_crank_1, "field 'crankLeft' and method 'changeCrankLength'");
    target.crankLeft = Utils.castView(view, R.id.fragment_settings_crank_1, "field 'crankLeft'", TextView.class);
    crankLeftView = view;
    // DebouncingOnClickListener ignores a tap that arrives before its posted re-enable runs, so a
    // quick double tap calls changeCrankLength once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeCrankLength();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_settings_power_left, "field 'powerLeft' and method 'changeLeftPowerRevision'");
    target.powerLeft = Utils.castView(view, R.id.fragment_settings_power_left, "field 'powerLeft'", TextView.class);
    powerLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeLeftPowerRevision();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_settings_power_right, "field 'powerRight' and method 'changeRightPowerRevision'");
    target.powerRight = Utils.castView(view, R.id.fragment_settings_power_right, "field 'powerRight'", TextView.class);
    powerRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeRightPowerRevision();
      }
    });
    // Bound as a plain field with no listener, so unbind() only nulls it.
    target.powerRightLay = Utils.findRequiredViewAsType(source, R.id.fragment_settings_power_right_lay, "field 'powerRightLay'", RelativeLayout.class);
    // setOnCheckedChangeListener exists on CompoundButton, not View, hence the cast below; Switch
    // is a CompoundButton, so the cast holds once castView has accepted the view.
    view = Utils.findRequiredView(source, R.id.fragment_settings_double_power_switch, "field 'switchUNODoublePower' and method 'changeUNODoublePower'");
    target.switchUNODoublePower = Utils.castView(view, R.id.fragment_settings_double_power_switch, "field 'switchUNODoublePower'", Switch.class);
    doublePowerSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // p1 is the new checked state, so turning the switch on calls changeUNODoublePower(switch,
        // true). The listener also fires when the state is changed from code with setChecked.
        target.changeUNODoublePower(p0, p1);
      }
    });
    // These four containers get no listener; only the fragment fields are set.
    target.DoublePowerElement = Utils.findRequiredViewAsType(source, R.id.fragment_settings_double_power_element, "field 'DoublePowerElement'", LinearLayout.class);
    target.CPPModeElement = Utils.findRequiredViewAsType(source, R.id.fragment_settings_cpp_mode_element, "field 'CPPModeElement'", LinearLayout.class);
    target.ConvertToUNOElement = Utils.findRequiredViewAsType(source, R.id.fragment_settings_convert_to_uno_element, "field 'ConvertToUNOElement'", LinearLayout.class);
    target.ConvertToDUOElement = Utils.findRequiredViewAsType(source, R.id.fragment_settings_convert_to_duo_element, "field 'ConvertToDUOElement'", LinearLayout.class);
    // From here on the views have no fragment field. The description names only the method, and
    // the view is kept solely in this binding's field.
    view = Utils.findRequiredView(source, R.id.fragment_settings_crank_1_description, "method 'openHelpCrank'");
    crankHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openHelpCrank();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_settings_power_correction_description, "method 'openHelpPowerCorrection'");
    powerCorrectionHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openHelpPowerCorrection();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_settings_double_power_description, "method 'openHelpDoublePower'");
    doublePowerHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openHelpDoublePower();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_settings_convert_to_s, "method 'convertToSingle'");
    convertToSingleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.convertToSingle();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_settings_convert_to_s_description, "method 'openHelpSingle'");
    singleHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openHelpSingle();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_settings_convert_to_l, "method 'convertToLeft'");
    convertToLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.convertToLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_settings_convert_to_l_description, "method 'openHelpDuo'");
    duoHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openHelpDuo();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_settings_shipping_mode, "method 'shippingMode'");
    shippingModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shippingMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_settings_auto_standby, "method 'autoStandby'");
    autoStandbyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.autoStandby();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_settings_calibration, "method 'calibration'");
    calibrationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.calibration();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_settings_static_weight_test, "method 'staticWeightTest'");
    staticWeightTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.staticWeightTest();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_settings_cpp_mode_description, "method 'openHelpCPPMode'");
    cppHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openHelpCPPMode();
      }
    });
    // Bound on the row's layout, so a tap anywhere on that row calls changeCPPMode.
    view = Utils.findRequiredView(source, R.id.fragment_settings_cpp_mode_layout, "method 'changeCPPMode'");
    cppModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeCPPMode();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying into a local and nulling this.target first makes any second call throw instead of
    // touching the views again.
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these releases the fragment's references to the old view tree.
    target.notAvailable = null;
    target.description = null;
    target.crankLeft = null;
    target.powerLeft = null;
    target.powerRight = null;
    target.powerRightLay = null;
    target.switchUNODoublePower = null;
    target.DoublePowerElement = null;
    target.CPPModeElement = null;
    target.ConvertToUNOElement = null;
    target.ConvertToDUOElement = null;

    // Each listener is removed before the field is dropped, so the views no longer hold listeners
    // that reference the fragment.
    crankLeftView.setOnClickListener(null);
    crankLeftView = null;
    powerLeftView.setOnClickListener(null);
    powerLeftView = null;
    powerRightView.setOnClickListener(null);
    powerRightView = null;
    ((CompoundButton) doublePowerSwitchView).setOnCheckedChangeListener(null);
    doublePowerSwitchView = null;
    crankHelpView.setOnClickListener(null);
    crankHelpView = null;
    powerCorrectionHelpView.setOnClickListener(null);
    powerCorrectionHelpView = null;
    doublePowerHelpView.setOnClickListener(null);
    doublePowerHelpView = null;
    convertToSingleView.setOnClickListener(null);
    convertToSingleView = null;
    singleHelpView.setOnClickListener(null);
    singleHelpView = null;
    convertToLeftView.setOnClickListener(null);
    convertToLeftView = null;
    duoHelpView.setOnClickListener(null);
    duoHelpView = null;
    shippingModeView.setOnClickListener(null);
    shippingModeView = null;
    autoStandbyView.setOnClickListener(null);
    autoStandbyView = null;
    calibrationView.setOnClickListener(null);
    calibrationView = null;
    staticWeightTestView.setOnClickListener(null);
    staticWeightTestView = null;
    cppHelpView.setOnClickListener(null);
    cppHelpView = null;
    cppModeView.setOnClickListener(null);
    cppModeView = null;
  }
}
