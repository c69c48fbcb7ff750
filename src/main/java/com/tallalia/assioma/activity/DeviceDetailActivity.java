/*
 * Read-only detail screen for one pedal. onCreate picks the left or right device from
 * DeviceManager by the IS_LEFT extra (default true). It then fills the identity views (image,
 * title, serial, firmware, ANT id, right id) and the technical views (bootloader, hardware, crank
 * length, installation angle). Values come from the device's parameters map as AntId objects under
 * the keys right_id, crank_len and inst_angle; a missing key shows a placeholder.
 */
package com.tallalia.assioma.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.tallalia.assioma.BaseBeProActivity;
import com.tallalia.assioma.DeviceManager;
import com.tallalia.assioma.R;
import com.tallalia.assioma.device.Device;
import com.tallalia.assioma.device.AntId;
import com.tallalia.assioma.utils.Utils;

public class DeviceDetailActivity extends BaseBeProActivity {

  Device device;

  /**
   * Chooses the pedal image; the title also checks isSingle, so the two can differ.
   */
  boolean isLeft;

  @BindView(R.id.activity_device_detail_image)
  ImageView deviceImage;
  @BindView(R.id.activity_device_detail_title)
  TextView title;
  @BindView(R.id.activity_device_detail_serial_number)
  TextView serialNumber;
  @BindView(R.id.activity_device_detail_firmware_version)
  TextView firmware;
  @BindView(R.id.activity_device_detail_ant_id)
  TextView antID;

  @BindView(R.id.activity_device_detail_id_r)
  TextView idR;
  @BindView(R.id.activity_device_detail_label_id_r)
  TextView idRLabel;

  @BindView(R.id.activity_device_detail_bootloader)
  TextView bootloader;
  @BindView(R.id.activity_device_detail_hardware_release)
  TextView hardware;
  @BindView(R.id.activity_device_detail_crank_length)
  TextView crank;
  @BindView(R.id.activity_device_detail_installation_angle)
  TextView angle;

  private void populateDeviceInfo() {
    deviceImage.setImageResource(
        isLeft ? R.drawable.left_pedal_image : R.drawable.right_pedal_image);
    // For example, a single device opened with IS_LEFT false shows the right pedal image but the
    // left pedal title.
    title.setText(device.isSingle() || isLeft ? R.string.left_pedal : R.string.right_pedal);
    serialNumber.setText(device.getSerialNumber());
    firmware.setText(device.getFirmwareVersion());
    antID.setText(device.getAntId());
    // A single-sided device has no right pedal id
    if (!device.isSingle()) {
      idR.setText((device.getParameters().get("right_id") != null)
          ? ((AntId) device.getParameters().get("right_id")).getValue().toString()
          : "---");
    } else {
      idR.setVisibility(View.GONE);
      idRLabel.setVisibility(View.GONE);
    }
  }

  private void populateTechnicalInfo() {
    bootloader.setText(device.getBootloaderVersion());
    hardware.setText(device.getHardwareRelease());
    // The AntId value string is formatted by Utils.formatCrankLength and gets the unit suffix; a
    // missing key shows the unknown string without a unit.
    crank.setText((device.getParameters().get("crank_len") != null) ? Utils.formatCrankLength(
        ((AntId) device.getParameters().get("crank_len")).getValue().toString())
        + getString(R.string.parameters_crank_unit) : getString(R.string.unknown));
    // Same pattern for the angle: formatted value plus unit when present, otherwise the unknown
    // string.
    angle.setText((device.getParameters().get("inst_angle") != null) ?
        Utils.formatInstallationAngle(((AntId) device.getParameters().get("inst_angle")).getValue().toString())
            + getString(R.string.parameters_angle_unit) : getString(R.string.unknown));
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Defaults to the left device when the extra is absent.
    isLeft = getIntent().getBooleanExtra("IS_LEFT", true);
    if (isLeft) {
      device = DeviceManager.getInstance().getLeftDevice();
    } else {
      device = DeviceManager.getInstance().getRightDevice();
    }

    // Both fill steps need device set first, so they must stay after the selection above.
    populateDeviceInfo();
    populateTechnicalInfo();
  }

  /**
   * Returns true for every item; only the home arrow does anything, by going through
   * onBackPressed.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        break;
    }

    return true;
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_device_detail;
  }

  @Override protected boolean hasBackButton() {
    return true;
  }
}
