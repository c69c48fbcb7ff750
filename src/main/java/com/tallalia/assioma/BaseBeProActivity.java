/*
 * Base screen for the app's activities. onCreate sets the subclass's layout from getLayoutId,
 * binds views with ButterKnife, then installs the bound toolbar as the support action bar. It
 * shows the back-button up indicator only when hasBackButton returns true, and it clears the
 * title. enableHomeUp and disableHomeUp switch that arrow later, and each one reinstalls the
 * toolbar first. All toolbar work is skipped when the toolbar field is null.
 */
package com.tallalia.assioma;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

public abstract class BaseBeProActivity extends AppCompatActivity {

  /**
   * Filled by ButterKnife.bind in onCreate; every method that uses it checks it for null first.
   */
  @BindView(R.id.toolbar)
  Toolbar toolbar;

  protected abstract int getLayoutId();

  protected abstract boolean hasBackButton();

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The content view must exist before ButterKnife.bind, because bindings look views up inside
    // it.
    setContentView(getLayoutId());
    ButterKnife.bind(this);
    if (toolbar != null) {
      setSupportActionBar(toolbar);
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
        if (hasBackButton()) {
          actionBar.setHomeAsUpIndicator(R.drawable.back_button);
          actionBar.setDisplayHomeAsUpEnabled(true);
        } else {
          actionBar.setDisplayHomeAsUpEnabled(false);
        }
        // A null title leaves no activity label text in the toolbar, with or without the up arrow.
        actionBar.setTitle(null);
      }
    }
  }

  public void disableHomeUp() {
    if (toolbar != null) {
      setSupportActionBar(toolbar);
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(false);
    }
  }

  public void enableHomeUp() {
    if (toolbar != null) {
      setSupportActionBar(toolbar);
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
        actionBar.setHomeAsUpIndicator(R.drawable.back_button);
        actionBar.setDisplayHomeAsUpEnabled(true);
      }
    }
  }

  @Override public void onBackPressed() {
    // Back always reports RESULT_OK with an empty Intent. Callers can tell it from a completed
    // activation only by the missing IS_LEFT extra. Set before super, which already finishes.
    setResult(Activity.RESULT_OK, new Intent());
    super.onBackPressed();
    finish();
  }
}
