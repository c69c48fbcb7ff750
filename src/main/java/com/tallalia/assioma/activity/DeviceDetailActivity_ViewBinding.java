/*
 * Assigns DeviceDetailActivity's eleven display views after the base class binds the toolbar, and
 * releases them on unbind. Each lookup is required, so a layout missing any of these ids fails at
 * bind time rather than later when the fields are filled. No listeners are attached, so unbind
 * only nulls fields. A second unbind throws IllegalStateException; otherwise unbind ends by
 * calling the base unbind, which clears the toolbar.
 */
package com.tallalia.assioma.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.tallalia.assioma.BaseBeProActivity_ViewBinding;
import com.tallalia.assioma.R;

public class DeviceDetailActivity_ViewBinding extends BaseBeProActivity_ViewBinding {
  private DeviceDetailActivity target;

  public DeviceDetailActivity_ViewBinding(DeviceDetailActivity target, View source) {
    // The base constructor runs first, so the toolbar is bound before these fields.
    super(target, source);

    this.target = target;

    target.deviceImage = Utils.findRequiredViewAsType(source, R.id.activity_device_detail_image, "field 'deviceImage'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.activity_device_detail_title, "field 'title'", TextView.class);
    target.serialNumber = Utils.findRequiredViewAsType(source, R.id.activity_device_detail_serial_number, "field 'serialNumber'", TextView.class);
    target.firmware = Utils.findRequiredViewAsType(source, R.id.activity_device_detail_firmware_version, "field 'firmware'", TextView.class);
    target.antID = Utils.findRequiredViewAsType(source, R.id.activity_device_detail_ant_id, "field 'antID'", TextView.class);
    target.idR = Utils.findRequiredViewAsType(source, R.id.activity_device_detail_id_r, "field 'idR'", TextView.class);
    target.idRLabel = Utils.findRequiredViewAsType(source, R.id.activity_device_detail_label_id_r, "field 'idRLabel'", TextView.class);
    target.bootloader = Utils.findRequiredViewAsType(source, R.id.activity_device_detail_bootloader, "field 'bootloader'", TextView.class);
    target.hardware = Utils.findRequiredViewAsType(source, R.id.activity_device_detail_hardware_release, "field 'hardware'", TextView.class);
    target.crank = Utils.findRequiredViewAsType(source, R.id.activity_device_detail_crank_length, "field 'crank'", TextView.class);
    target.angle = Utils.findRequiredViewAsType(source, R.id.activity_device_detail_installation_angle, "field 'angle'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so a repeated unbind throws instead of running twice.
    this.target = null;

    target.deviceImage = null;
    target.title = null;
    target.serialNumber = null;
    target.firmware = null;
    target.antID = null;
    target.idR = null;
    target.idRLabel = null;
    target.bootloader = null;
    target.hardware = null;
    target.crank = null;
    target.angle = null;

    // Base cleanup runs last, after this class's own fields are released.
    super.unbind();
  }
}
