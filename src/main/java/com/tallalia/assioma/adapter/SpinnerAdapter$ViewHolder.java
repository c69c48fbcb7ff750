/*
 * Holds the single TextView of a spinner row, which SpinnerAdapter$ViewHolder_ViewBinding fills
 * in.
 */
package com.tallalia.assioma.adapter;

import android.widget.TextView;

import butterknife.BindView;

import com.tallalia.assioma.R;

public class SpinnerAdapter$ViewHolder {
  @BindView(R.id.spinner_adapter_item)
  TextView value;
}
