/*
 * Butter Knife binding for CalibrationFragment. The constructor fills notAvailable,
 * calibrationBtn, spinner and feedback from source and routes button clicks to startCalibration;
 * unbind removes that listener and nulls those fields, which is why handleCalibrationResult
 * null-checks the views.
 */
package com.tallalia.assioma.fragment.settings;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallalia.assioma.R;

public class CalibrationFragment_ViewBinding implements Unbinder {
  private CalibrationFragment target;

  private View calibrationBtnView;

  public CalibrationFragment_ViewBinding(final CalibrationFragment target, View source) {
    this.target = target;

    View view;
    target.notAvailable = Utils.findRequiredViewAsType(source, R.id.fragment_settings_not_available, "field 'notAvailable'", TextView.class);
    view = Utils.findRequiredView(source, R.id.calibration_btn, "field 'calibrationBtn' and method 'startCalibration'");
    // The button view is looked up once, cast for the field and kept in calibrationBtnView so
    // unbind can remove its listener.
    target.calibrationBtn = Utils.castView(view, R.id.calibration_btn, "field 'calibrationBtn'", TextView.class);
    calibrationBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startCalibration();
      }
    });
    target.spinner = Utils.findRequiredViewAsType(source, R.id.calibration_spinner, "field 'spinner'", ProgressBar.class);
    target.feedback = Utils.findRequiredViewAsType(source, R.id.calibration_feedback, "field 'feedback'", TextView.class);
  }

  @Override
  public void unbind() {
    CalibrationFragment target = this.target;
    // The target is cleared before the fields, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notAvailable = null;
    target.calibrationBtn = null;
    target.spinner = null;
    target.feedback = null;

    calibrationBtnView.setOnClickListener(null);
    calibrationBtnView = null;
  }
}
