/*
 * Binds a SoftwareFragment to its layout. The constructor fills nineteen fragment fields with
 * views found in source and hooks the description view to clickHelp(), and unbind() reverses both.
 * Most fields form two parallel groups, left and right, each holding a layout, image, title,
 * serial number, firmware, subtitle and button. Alongside them are notAvailable, searchingLay,
 * mProgressBar, line and noDevices.
 */
package com.tallalia.assioma.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallalia.assioma.R;

public class SoftwareFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind(); null means unbind() has already run.
   */
  private SoftwareFragment target;
  /**
   * Kept only so unbind() can remove the click listener; the fragment has no field for this view.
   */
  private View descriptionView;

  /**
   * target is not declared final but is never reassigned, so the anonymous listener below can
   * still capture it.
   */
  public SoftwareFragment_ViewBinding(SoftwareFragment target, View source) {
    this.target = target;

    target.notAvailable = Utils.findRequiredViewAsType(source, R.id.fragment_software_not_available, "field 'notAvailable'", TextView.class);
    target.leftDevice = Utils.findRequiredViewAsType(source, R.id.fragment_software_left_lay, "field 'leftDevice'", RelativeLayout.class);
    target.rightDevice = Utils.findRequiredViewAsType(source, R.id.fragment_software_right_lay, "field 'rightDevice'", RelativeLayout.class);
    target.leftDeviceImageView = Utils.findRequiredViewAsType(source, R.id.fragment_software_left_image, "field 'leftDeviceImageView'", ImageView.class);
    target.leftDeviceTitle = Utils.findRequiredViewAsType(source, R.id.fragment_software_left_title, "field 'leftDeviceTitle'", TextView.class);
    target.leftDeviceSerialNumber = Utils.findRequiredViewAsType(source, R.id.fragment_software_left_serial_number, "field 'leftDeviceSerialNumber'", TextView.class);
    target.leftDeviceFirmware = Utils.findRequiredViewAsType(source, R.id.fragment_software_left_firmware, "field 'leftDeviceFirmware'", TextView.class);
    // The subtitles are requested as AppCompatTextView, so the lookup throws IllegalStateException
    // if the view at that id is of another class.
    target.leftDeviceSubTitle = Utils.findRequiredViewAsType(source, R.id.fragment_software_left_subtitle, "field 'leftDeviceSubTitle'", AppCompatTextView.class);
    target.leftDeviceButton = Utils.findRequiredViewAsType(source, R.id.fragment_software_left_btn_update, "field 'leftDeviceButton'", TextView.class);
    target.rightDeviceImageView = Utils.findRequiredViewAsType(source, R.id.fragment_software_right_image, "field 'rightDeviceImageView'", ImageView.class);
    target.rightDeviceTitle = Utils.findRequiredViewAsType(source, R.id.fragment_software_right_title, "field 'rightDeviceTitle'", TextView.class);
    target.rightDeviceSerialNumber = Utils.findRequiredViewAsType(source, R.id.fragment_software_right_serial_number, "field 'rightDeviceSerialNumber'", TextView.class);
    target.rightDeviceFirmware = Utils.findRequiredViewAsType(source, R.id.fragment_software_right_firmware, "field 'rightDeviceFirmware'", TextView.class);
    target.rightDeviceSubTitle = Utils.findRequiredViewAsType(source, R.id.fragment_software_right_subtitle, "field 'rightDeviceSubTitle'", AppCompatTextView.class);
    target.rightDeviceButton = Utils.findRequiredViewAsType(source, R.id.fragment_software_right_btn_update, "field 'rightDeviceButton'", TextView.class);
    target.searchingLay = Utils.findRequiredViewAsType(source, R.id.fragment_software_right_searching, "field 'searchingLay'", RelativeLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.fragment_software_right_searching_progress, "field 'mProgressBar'", ProgressBar.class);
    // Looked up without a type, so the fragment's line field receives a plain View.
    target.line = Utils.findRequiredView(source, R.id.fragment_software_line, "field 'line'");
    target.noDevices = Utils.findRequiredViewAsType(source, R.id.fragment_software_empty, "field 'noDevices'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.fragment_software_description, "method 'clickHelp'");
    descriptionView = view;
    // The listener is debounced, so a repeated tap before it re-enables calls clickHelp once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHelp();
      }
    });
  }

  @Override
  public void unbind() {
    SoftwareFragment target = this.target;
    // Throws on a second call because the first call nulled this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment fields releases its references to the old view tree.
    target.notAvailable = null;
    target.leftDevice = null;
    target.rightDevice = null;
    target.leftDeviceImageView = null;
    target.leftDeviceTitle = null;
    target.leftDeviceSerialNumber = null;
    target.leftDeviceFirmware = null;
    target.leftDeviceSubTitle = null;
    target.leftDeviceButton = null;
    target.rightDeviceImageView = null;
    target.rightDeviceTitle = null;
    target.rightDeviceSerialNumber = null;
    target.rightDeviceFirmware = null;
    target.rightDeviceSubTitle = null;
    target.rightDeviceButton = null;
    target.searchingLay = null;
    target.mProgressBar = null;
    target.line = null;
    target.noDevices = null;

    // Removing the listener releases the listener's captured reference to the fragment.
    descriptionView.setOnClickListener(null);
    descriptionView = null;
  }

}
