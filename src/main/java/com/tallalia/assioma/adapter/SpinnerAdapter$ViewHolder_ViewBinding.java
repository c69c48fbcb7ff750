/*
 * Connects a SpinnerAdapter$ViewHolder to its row: the constructor finds the spinner item TextView
 * in the given view and stores it in the holder, and unbind(), allowed only once, clears that
 * field so the holder drops its view.
 */
package com.tallalia.assioma.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallalia.assioma.R;

public class SpinnerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SpinnerAdapter$ViewHolder target;

  public SpinnerAdapter$ViewHolder_ViewBinding(SpinnerAdapter$ViewHolder target, View source) {
    this.target = target;

    target.value = Utils.findRequiredViewAsType(source, R.id.spinner_adapter_item, "field 'value'", TextView.class);
  }

  @Override
  public void unbind() {
    SpinnerAdapter$ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.value = null;
  }
}
