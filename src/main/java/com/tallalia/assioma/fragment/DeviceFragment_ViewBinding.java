/*
 * Looks up two TextViews of a DeviceFragment in the given root view when the binding is built, and
 * clears them again on unbind. The constructor must run before unbind, and unbind works only once,
 * because it throws when the target has already been cleared.
 */
package com.tallalia.assioma.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallalia.assioma.R;

public class DeviceFragment_ViewBinding implements Unbinder {
  private DeviceFragment target;

  public DeviceFragment_ViewBinding(DeviceFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view is not a
    // TextView.
    target.leftDeviceBtnDesc = Utils.findRequiredViewAsType(source, R.id.fragment_device_left_btn_desc, "field 'leftDeviceBtnDesc'", TextView.class);
    target.rightDeviceBtnDesc = Utils.findRequiredViewAsType(source, R.id.fragment_device_right_btn_desc, "field 'rightDeviceBtnDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftDeviceBtnDesc = null;
    target.rightDeviceBtnDesc = null;
  }
}
