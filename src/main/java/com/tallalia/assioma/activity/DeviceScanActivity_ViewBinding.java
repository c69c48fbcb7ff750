/*
 * Connects DeviceScanActivity to its layout. The constructor looks up the recycler view and
 * support text into the activity's fields and attaches debounced click listeners that call close
 * and openHelp. unbind reverses this once, clearing the fields and the listeners.
 */
package com.tallalia.assioma.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallalia.assioma.R;

public class DeviceScanActivity_ViewBinding implements Unbinder {
  private DeviceScanActivity target;

  private View closeView;

  private View descriptionView;

  /**
   * Each required lookup throws if the id is missing or the view has the wrong type, and the
   * message names the quoted field or method.
   */
  public DeviceScanActivity_ViewBinding(final DeviceScanActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_list_device_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.textSupport = Utils.findRequiredViewAsType(source, R.id.activity_list_device_text, "field 'textSupport'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_device_list_close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_device_list_description, "method 'openHelp'");
    descriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openHelp();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceScanActivity target = this.target;
    // A null target means unbind has already run, so a second call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.textSupport = null;

    closeView.setOnClickListener(null);
    closeView = null;
    descriptionView.setOnClickListener(null);
    descriptionView = null;
  }
}
