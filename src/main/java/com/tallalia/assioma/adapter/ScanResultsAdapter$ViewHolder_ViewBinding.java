/*
 * Binds a ScanResultsAdapter.ViewHolder to a scan-result row: the constructor finds the pedal
 * image, title, ANT id text, action button and signal bar in the given view by id and stores them
 * in the holder, and a view that is missing or of another type makes the lookup throw.
 */
package com.tallalia.assioma.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallalia.assioma.R;
import com.tallalia.assioma.view.SignalProgress;

public class ScanResultsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ScanResultsAdapter.ViewHolder target;

  public ScanResultsAdapter$ViewHolder_ViewBinding(ScanResultsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.activity_device_list_item_image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.activity_device_list_item_title, "field 'title'", AppCompatTextView.class);
    target.antId = Utils.findRequiredViewAsType(source, R.id.activity_device_list_item_ant_id, "field 'antId'", AppCompatTextView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.activity_device_list_item_btn, "field 'btn'", TextView.class);
    target.signalProgress = Utils.findRequiredViewAsType(source, R.id.activity_device_list_item_signal, "field 'signalProgress'", SignalProgress.class);
  }

  @Override
  public void unbind() {
    ScanResultsAdapter.ViewHolder target = this.target;
    // unbind() may run only once: the first call clears every field so the holder drops its views,
    // and a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.antId = null;
    target.btn = null;
    target.signalProgress = null;
  }
}
