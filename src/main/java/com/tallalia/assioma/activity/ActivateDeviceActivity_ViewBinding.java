/*
 * Wires ActivateDeviceActivity's form views and handlers. After the base binding sets the toolbar,
 * the constructor assigns the five form fields. It hooks the privacy checkbox to
 * changeActivateButtonState, and adds debounced click listeners to the send button, privacy link,
 * help text and skip link. Each view with a listener is kept so unbind can detach it. unbind
 * clears fields and listeners on its first call, throws IllegalStateException on a second, then
 * calls the base unbind to drop the toolbar.
 */
package com.tallalia.assioma.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallalia.assioma.BaseBeProActivity_ViewBinding;
import com.tallalia.assioma.R;

public class ActivateDeviceActivity_ViewBinding extends BaseBeProActivity_ViewBinding {
  private ActivateDeviceActivity target;

  /**
   * These views are kept only so unbind can remove the listeners set on them.
   */
  private View privacyCheckboxView;
  private View sendButtonView;
  private View privacyLinkView;
  private View helpView;
  private View skipView;

  public ActivateDeviceActivity_ViewBinding(ActivateDeviceActivity target, View source) {
    // The base constructor runs first, binding the toolbar before the form fields.
    super(target, source);

    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.activity_activate_device_title, "field 'title'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.activity_activate_device_name, "field 'name'", EditText.class);
    target.surname = Utils.findRequiredViewAsType(source, R.id.activity_activate_device_surname, "field 'surname'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.activity_activate_device_email, "field 'email'", EditText.class);
    target.country = Utils.findRequiredViewAsType(source, R.id.activity_activate_device_country, "field 'country'", Spinner.class);
    View view;
    view = Utils.findRequiredView(source, R.id.activity_activate_device_privacy_checkbox, "method 'changeActivateButtonState'");
    privacyCheckboxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.changeActivateButtonState();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_activate_device_btn, "method 'sendActivation'");
    sendButtonView = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread re-enables
    // them, so a fast double tap sends one activation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.sendActivation();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_activate_device_privacy, "method 'openPrivacy'");
    privacyLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openPrivacy();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_activate_device_description, "method 'openHelp'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_activate_device_skip, "method 'skip'");
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.skip();
      }
    });
  }

  @Override
  public void unbind() {
    ActivateDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before clearing, so any later unbind call hits the exception above.
    this.target = null;

    target.title = null;
    target.name = null;
    target.surname = null;
    target.email = null;
    target.country = null;

    ((CompoundButton) privacyCheckboxView).setOnCheckedChangeListener(null);
    privacyCheckboxView = null;
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
    privacyLinkView.setOnClickListener(null);
    privacyLinkView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    skipView.setOnClickListener(null);
    skipView = null;

    // The base unbind runs last, clearing the toolbar after this class's own bindings.
    super.unbind();
  }
}
