/*
 * Looks up the four update-screen views and stores them in the activity's package-private fields,
 * then wires the close button to the activity's close method through a debouncing click listener.
 * unbind, allowed once, nulls those fields and detaches the listener; the button is kept in
 * closeButton so that unbind can reach it.
 */
package com.tallalia.assioma.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallalia.assioma.R;

public class UpdateUnknownDevice_ViewBinding implements Unbinder {
  private UpdateUnknownDevice target;

  private View closeButton;

  public UpdateUnknownDevice_ViewBinding(final UpdateUnknownDevice target, View source) {
    this.target = target;

    View view;
    target.downloadLay = Utils.findRequiredViewAsType(source, R.id.activity_update_unknown_device_download, "field 'downloadLay'", LinearLayout.class);
    target.uploadLay = Utils.findRequiredViewAsType(source, R.id.activity_update_unknown_device_upload, "field 'uploadLay'", LinearLayout.class);
    target.uploadText = Utils.findRequiredViewAsType(source, R.id.activity_update_unknown_device_upload_text, "field 'uploadText'", TextView.class);
    target.uploadProgress = Utils.findRequiredViewAsType(source, R.id.activity_update_unknown_device_upload_prgress, "field 'uploadProgress'", ProgressBar.class);
    // findRequiredView fails with an error naming "method 'close'" if the layout has no close
    // button.
    view = Utils.findRequiredView(source, R.id.activity_update_unknown_device_close, "method 'close'");
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    UpdateUnknownDevice target = this.target;
    // A second unbind call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.downloadLay = null;
    target.uploadLay = null;
    target.uploadText = null;
    target.uploadProgress = null;

    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
