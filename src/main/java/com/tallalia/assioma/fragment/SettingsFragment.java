/*
 * Shows and edits the settings of the left and right devices that DeviceManager holds, and listens
 * to both for events. refreshState copies both devices into fields. It then either shows a
 * not-available notice or fills the cards through updateSettingsView. The crank-length,
 * power-correction and conversion dialogs send changes to a Device and then show a non-cancelable
 * loader. When a device read arrives, onDeviceRead posts onConnectionFinished to the main thread.
 * That method closes the loader and then either asks MainActivity to reset connections, when a
 * conversion or association is pending, or redraws the cards. Sub-setting cards open only when the
 * firmware versions pass a minimum check.
 */
package com.tallalia.assioma.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.tallalia.assioma.BaseFragment;
import com.tallalia.assioma.DeviceManager;
import com.tallalia.assioma.R;
import com.tallalia.assioma.activity.DeviceScanActivity;
import com.tallalia.assioma.features.navigation.MainActivity;
import com.tallalia.assioma.adapter.PowerRevisionAdapter;
import com.tallalia.assioma.device.AntId;
import com.tallalia.assioma.device.Device;
import com.tallalia.assioma.fragment.settings.AutoStandbyFragment;
import com.tallalia.assioma.fragment.settings.CPPModeFragment;
import com.tallalia.assioma.fragment.settings.CalibrationFragment;
import com.tallalia.assioma.fragment.settings.ShippingModeFragment;
import com.tallalia.assioma.fragment.settings.StaticWeightTestFragment;
import com.tallalia.assioma.utils.IntentName;
import com.tallalia.assioma.utils.SingleDecimalInputFilter;
import com.tallalia.assioma.utils.Utils;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import timber.log.Timber;

/**
 * Most click handlers dereference leftDevice and rightDevice, so they rely on refreshState having
 * run at least once.
 */
public class SettingsFragment extends BaseFragment implements Device.DeviceListener {
  /**
   * Copies taken from DeviceManager in refreshState; registerListeners and unregisterListeners ask
   * DeviceManager again rather than using these fields.
   */
  Device leftDevice;
  Device rightDevice;
  /**
   * True while updateSettingsView sets widgets, so changeUNODoublePower ignores the switch events
   * that setChecked triggers; it starts true, so no switch event acts before the first redraw
   * finishes.
   */
  boolean refreshing = true;
  /**
   * Set when a conversion or association has been requested; onConnectionFinished then resets
   * connections instead of redrawing, and refreshState clears it.
   */
  boolean pendingConnection = false;
  /**
   * Each dialog field holds only the latest instance; building a new dialog replaces the
   * reference, and dismiss calls act on whichever instance is current.
   */
  Dialog connectionDialog;
  Dialog inputDialog;
  Dialog choiceDialog;
  @BindView(R.id.fragment_settings_description) TextView description;
  @BindView(R.id.fragment_settings_text_crank_length) TextView crankLeft;
  @BindView(R.id.fragment_settings_text_power_corrective_left) TextView powerLeft;
  @BindView(R.id.fragment_settings_text_power_corrective_right) TextView powerRight;
  @BindView(R.id.fragment_settings_power_corrective_right_container) RelativeLayout powerRightLay;
  @BindView(R.id.fragment_settings_double_power_uno) Switch switchUNODoublePower;
  @BindView(R.id.fragment_settings_card_ant_double_power_uno) LinearLayout DoublePowerElement;
  @BindView(R.id.fragment_settings_card_convert_to_uno) LinearLayout ConvertToUNOElement;
  @BindView(R.id.fragment_settings_card_convert_to_duo) LinearLayout ConvertToDUOElement;
  @BindView(R.id.fragment_settings_card_change_cpp_mode) LinearLayout CPPModeElement;
  @BindView(R.id.fragment_settings_not_available) TextView notAvailable;

  @Override protected int getLayoutId() { return R.layout.fragment_settings; }

  /*
   * Check settings available to user
   */
  private boolean canChangeSettings() {
    // True when the left device is single and connected, or when both the left and the right
    // device are connected; && binds before ||, so the second pair is tested together.
    return (leftDevice.isSingle() && leftDevice.isConnected())
        || (leftDevice.isConnected()) && rightDevice.isConnected();
  }

  /**
   * Drops the dot to get a digits-only string and appends a zero when the typed text was shorter
   * than four characters: "172.5" becomes "1725" and "172" becomes "1720"; an empty field becomes
   * "0".
   */
  private String padParameterValue(String newValue) {
    String strippedValue = newValue.replace(".", "");
    return newValue.length() < 4 ? strippedValue + "0" : strippedValue;
  }

  /**
   * Builds the loader but does not show it; every caller shows it only when the activity exists
   * and is not finishing.
   */
  private void createConnectionDialog() {
    connectionDialog = new Dialog(getContext(), R.style.BeProTheme_Dialog);
    connectionDialog.setContentView(R.layout.dialog_connection);
    TextView desc = connectionDialog.findViewById(R.id.dialog_connection_description);
    desc.setText(R.string.alert_generic_loader_description);
    // Not cancelable, so it stays until onConnectionFinished, onConnectionReset or
    // onRestartRequired dismisses it. Each call replaces the earlier reference.
    connectionDialog.setCancelable(false);
  }

  /*
   * Update data on a screen
   */
  @SuppressLint("ClickableViewAccessibility")
  private void updateSettingsView() {
    // Set before any widget changes, so the setChecked calls further down do not reach
    // changeUNODoublePower as user toggles.
    refreshing = true;
    String newDesc = getString(R.string.settings_section_description);

    // The text is the section description, then the left name when the left device is connected,
    // then " - " and the right name when the right device is connected.
    if (leftDevice.isConnected()) newDesc += " " + leftDevice.getName();
    if (rightDevice.isConnected()) newDesc += " - " + rightDevice.getName();

    description.setText(newDesc);

    // Update all card views
    crankLeft.setText(leftDevice.getParameters().get("crank_len") != null
        ? Utils.formatCrankLength(((AntId) leftDevice.getParameters().get("crank_len")).getValue().toString())
        : "-");

    // A single left device gets the double-power and convert-to-DUO cards and loses the CPP,
    // convert-to-UNO and right-correction cards; the else branch shows the opposite set.
    if (leftDevice.isSingle()) {
      // Update double power switch, this is available only on UNO
      DoublePowerElement.setVisibility(View.VISIBLE);

      // Hide CPP mode selection
      CPPModeElement.setVisibility(View.GONE);
      ConvertToUNOElement.setVisibility(View.GONE);
      ConvertToDUOElement.setVisibility(View.VISIBLE);

      // Hide right power revision
      powerRightLay.setVisibility(View.GONE);
    } else {
      // Show CPP mode selection
      DoublePowerElement.setVisibility(View.GONE);
      CPPModeElement.setVisibility(View.VISIBLE);
      ConvertToUNOElement.setVisibility(View.VISIBLE);
      ConvertToDUOElement.setVisibility(View.GONE);

      powerRightLay.setVisibility(View.VISIBLE);
      // A missing adj_b1 parameter shows "-", which changeRightPowerRevision treats as no value
      // and ignores.
      powerRight.setText(rightDevice.getParameters().get("adj_b1") != null
          ? Utils.formatPower(((AntId) rightDevice.getParameters().get("adj_b1")).getValue().toString()) : "-");
    }

    // Update left power revision
    powerLeft.setText(leftDevice.getParameters().get("adj_b1") != null
        ? Utils.formatPower(((AntId) leftDevice.getParameters().get("adj_b1")).getValue().toString()) : "-");

    // Update double power flag
    if (leftDevice.getParameters().get("assioma_flags") != null) {
      // The switch is checked only when the flag value's text is exactly "1"; without the
      // parameter it is disabled but keeps its earlier checked state.
      switchUNODoublePower.setEnabled(true);
      if (((AntId) leftDevice.getParameters().get("assioma_flags")).getValue().toString().equals("1"))
        switchUNODoublePower.setChecked(true);
      else
        switchUNODoublePower.setChecked(false);
    } else switchUNODoublePower.setEnabled(false);

    // Cleared only after every widget is set, so toggles after this point reach
    // changeUNODoublePower.
    refreshing = false;
  }

  /*
   * Conversion dialog methods
   */
  private void onConvertToDuoCancelled(View v) { choiceDialog.dismiss(); }

  private void onConvertToDuoConfirmed(View v) {
    choiceDialog.dismiss();
    // Flags the coming connection cycle, so the next finished read resets connections instead of
    // redrawing.
    pendingConnection = true;

    // Run device scanner for right device association
    Intent scanIntent = new Intent(getActivity(), DeviceScanActivity.class);
    scanIntent.putExtra("ASSOCIATE_RIGHT_DEVICE", true);
    // Started from the activity, so the result arrives in the activity's onActivityResult under
    // request code ASSOCIATE_RIGHT_DEVICE, not in this fragment.
    getActivity().startActivityForResult(scanIntent, IntentName.ASSOCIATE_RIGHT_DEVICE);
  }

  private void onConvertToSingleCancelled(View v) { choiceDialog.dismiss(); }

  private void onConvertToSingleConfirmed(View v) {
    choiceDialog.dismiss();
    // Same flag as the DUO path; the loader stays up until a read, reset or restart callback
    // dismisses it.
    pendingConnection = true;
    createConnectionDialog();
    // The dialog needs a live window, so it is shown only when the activity exists and is not
    // finishing; the same guard appears before every show in this class.
    if (getActivity() != null && !getActivity().isFinishing()) connectionDialog.show();

    leftDevice.convertToUno();
  }

  private void onConnectionFinished() {
    // The field is null when no loader has been created yet, for example when a read event arrives
    // before any edit.
    if (connectionDialog != null) connectionDialog.dismiss();

    // With a conversion or association pending, MainActivity resets connections; otherwise the
    // cards are redrawn from the current parameters.
    if (pendingConnection) ((MainActivity) getActivity()).resetConnectionsAsync();
    else {
      updateSettingsView();
    }
  }

  private void postConnectionFinished(Handler handler) {
    // Posts onConnectionFinished to the handler's looper, which onDeviceRead sets to the main
    // looper, because that method dismisses dialogs and updates views.
    handler.post(() -> onConnectionFinished());
  }

  /*
   * Parameter dialog methods
   */
  private void onParameterEditCancelled(View v) { inputDialog.dismiss(); }

  private void onParameterEditConfirmed(EditText et, AntId param, TextView err, View v) {
    // Validation and the device write both get the dot-free string: "172.5" is checked as 1725 and
    // sent as "1725".
    String newValue = padParameterValue(et.getText().toString());

    // An invalid value keeps the dialog open and shows the error text; a valid one closes the
    // dialog, writes the key to the left device and shows the loader.
    if (param.isValid(Integer.parseInt(newValue))) {
      inputDialog.dismiss();
      leftDevice.setParameter(param.getKey(), newValue);

      createConnectionDialog();
      if (getActivity() != null && !getActivity().isFinishing()) connectionDialog.show();
    } else err.setVisibility(View.VISIBLE);
  }

  private void onPowerRevisionSelected(FastScrollRecyclerView rv, boolean isLeft,
      PowerRevisionAdapter adapter, View v) {
    // The clicked row view is mapped back to its adapter position, so the chosen correction value
    // is read from the adapter and not from the view text.
    int pos = rv.getChildAdapterPosition(v);
    inputDialog.dismiss();

    // isLeft was fixed when the dialog was built and selects which device receives the value.
    if (isLeft) leftDevice.setPowerAdjust(adapter.getItem(pos).getValue());
    else rightDevice.setPowerAdjust(adapter.getItem(pos).getValue());

    createConnectionDialog();
    if (getActivity() != null && !getActivity().isFinishing()) connectionDialog.show();
  }

  /*
   * Dialog to change parameters like crank length
   */
  private void showChangeParameterDialog(AntId param, String name) {
    // Replaces any earlier input dialog reference; tapping outside closes it without writing
    // anything.
    inputDialog = new Dialog(getActivity(), R.style.BeProTheme_Dialog);
    inputDialog.setContentView(R.layout.dialog_change_parameter);
    inputDialog.setCanceledOnTouchOutside(true);

    TextView title = inputDialog.findViewById(R.id.dialog_change_parameter_title);
    title.setText(name);

    EditText et = inputDialog.findViewById(R.id.dialog_change_parameter_edit_text);
    // Prefilled with the current value, formatted the same way as the crank card.
    et.setText(Utils.formatCrankLength(param.getValue().toString()));
    et.setFilters(new InputFilter[] {
        new SingleDecimalInputFilter(4, 1),
    });

    TextView err = inputDialog.findViewById(R.id.dialog_change_parameter_error);

    inputDialog.findViewById(R.id.dialog_change_parameter_btn_undo)
        .setOnClickListener(v -> onParameterEditCancelled(v));
    // The lambda captures this dialog's field, parameter and error view, so confirming validates
    // against the parameter that was shown.
    inputDialog.findViewById(R.id.dialog_change_parameter_btn_update)
        .setOnClickListener(v -> onParameterEditConfirmed(et, param, err, v));

    if (getActivity() != null && !getActivity().isFinishing()) inputDialog.show();
  }

  private void showErrorDialogFromResources(int titleId, int descriptionId) {
    showErrorDialog(getString(titleId), getString(descriptionId));
  }

  private void showErrorDialog(String title, String description) {
    // Kept in a local variable rather than a field, so the reset and restart callbacks never
    // dismiss it; outside taps do not close it, but its OK button does.
    Dialog errorDialog = new Dialog(getContext(), R.style.BeProTheme_Dialog);
    errorDialog.setContentView(R.layout.dialog_error);
    errorDialog.setCanceledOnTouchOutside(false);

    TextView errorTitle = errorDialog.findViewById(R.id.dialog_error_title);
    errorTitle.setText(title);

    TextView errorDescription = errorDialog.findViewById(R.id.dialog_error_description);
    errorDescription.setText(description);

    TextView btnOk = errorDialog.findViewById(R.id.dialog_error_btn_ok);
    btnOk.setVisibility(View.VISIBLE);
    btnOk.setText(R.string.alert_cant_change_settings_action_ok);
    btnOk.setOnClickListener(v -> errorDialog.dismiss());

    if (getActivity() != null && !getActivity().isFinishing()) errorDialog.show();
  }

  /*
   * Dialog to change power revision
   */
  private void showPowerRevisionDialog(boolean isLeft, float currentValue) {
    inputDialog = new Dialog(getActivity(), R.style.BeProTheme_Dialog);
    inputDialog.setContentView(R.layout.dialog_choose_power_revision);
    inputDialog.setCanceledOnTouchOutside(true);

    // Built from the full Utils.getPowerRevision list; rows tapped later are looked up in this
    // same adapter.
    PowerRevisionAdapter adapter = new PowerRevisionAdapter(Utils.getPowerRevision());
    FastScrollRecyclerView rv = inputDialog.findViewById(R.id.dialog_choose_power_revision_list);
    rv.setLayoutManager(new LinearLayoutManager(getContext()));

    // Center the list on current value
    int lastVisiblePosition = ((LinearLayoutManager) rv.getLayoutManager()).findLastVisibleItemPosition();
    // Half of the last visible position is taken off the current item's position; position 40 with
    // a value of 10 gives index 30. Near the top of the list the result can be negative.
    int itemIndex = adapter.indexOfValue(currentValue) - (lastVisiblePosition / 2);
    // The position comes from the adapter's index for the current value, minus half the last
    // visible position, as computed above.
    rv.getLayoutManager().scrollToPosition(itemIndex);

    // The listener captures rv and adapter so that a tapped row view can be turned back into an
    // item.
    adapter.setOnItemClickListener(v -> onPowerRevisionSelected(rv, isLeft, adapter, v));

    rv.setAdapter(adapter);

    if (getActivity() != null && !getActivity().isFinishing()) inputDialog.show();
  }

  @Override public void refreshState() {
    // Retrieve up-to-date devices
    leftDevice = DeviceManager.getInstance().getLeftDevice();
    rightDevice = DeviceManager.getInstance().getRightDevice();
    // Clears a conversion flag left from an earlier cycle, so the next finished read redraws
    // instead of resetting.
    pendingConnection = false;

    // Devices are not connected, show a warning instead of settings panel
    if (!leftDevice.isConnected()
        || leftDevice.isBusy()
        || leftDevice.isLocked()
        || (rightDevice.isConnected() && (rightDevice.isBusy() || rightDevice.isLocked()))) {
      // The notice replaces the cards when the left device is disconnected, busy or locked, or
      // when a connected right device is busy or locked; its click listener is removed and the
      // cards are not redrawn.
      notAvailable.setOnClickListener(null);
      notAvailable.setVisibility(View.VISIBLE);
    } else {
      notAvailable.setVisibility(View.GONE);
      updateSettingsView();
    }

  }

  @Override public void registerListeners() {
    // Subscribes whichever devices DeviceManager holds now, so the leftDevice and rightDevice
    // fields do not affect which devices are listened to.
    DeviceManager.getInstance().getLeftDevice().addListener(this);
    DeviceManager.getInstance().getRightDevice().addListener(this);
  }

  @Override public void unregisterListeners() {
    DeviceManager.getInstance().getLeftDevice().removeListener(this);
    DeviceManager.getInstance().getRightDevice().removeListener(this);
  }

  /**
   * leftDevice stays null until refreshState has run, so data events before that do not redraw.
   */
  @Override public void onDeviceDataChanged() {
    // Refresh the view once the devices have been loaded
    if (leftDevice != null) updateSettingsView();
  }

  public void associateLeftDevice(String deviceName) {
    // Reloads the devices first; association needs a connected left device and a right device with
    // a non-null address, otherwise nothing happens.
    refreshState();

    // Left device is connected and the right one is known, associate them
    if (leftDevice.isConnected() && rightDevice.getAddress() != null) {
      // choiceDialog must already exist here, since it is dismissed without a null check.
      choiceDialog.dismiss();
      pendingConnection = true;
      createConnectionDialog();
      if (getActivity() != null && !getActivity().isFinishing()) connectionDialog.show();

      leftDevice.associate(deviceName);
    }
  }

  /**
   * A connection error on either side is handled like a restart: dialogs close, connections reset
   * and the scanner opens.
   */
  @Override public void onConnectionError(boolean isLeft) { onRestartRequired(); }

  @OnClick(R.id.fragment_settings_card_auto_standby) public void autoStandby() {
    // The left version must not be "-" and must parse to at least 2.05 (2.05 passes, 2.04 fails);
    // only after that is the right device checked.
    if ("-".equalsIgnoreCase(leftDevice.getFirmwareVersion())
        || (Double.parseDouble(leftDevice.getFirmwareVersion()) < 2.05)) {
      showErrorDialog(getString(R.string.alert_fw_version_low_title),
          String.format(getString(R.string.alert_fw_version_low_description), "2.05"));
    } else {
      // && binds before ||, so this passes for a single left device, or for a right version that
      // is not "-" and is not below 2.05; any other case shows the same error.
      if (leftDevice.isSingle() || !"-".equalsIgnoreCase(rightDevice.getFirmwareVersion())
          && !(Double.parseDouble(rightDevice.getFirmwareVersion()) < 2.05)) ((MainActivity) getActivity()).openSubFragmentByName(
              AutoStandbyFragment.class.getSimpleName());
      else {
        showErrorDialog(getString(R.string.alert_fw_version_low_title),
            String.format(getString(R.string.alert_fw_version_low_description), "2.05"));
      }
    }
  }

  @OnClick(R.id.fragment_settings_card_calibrate_data) public void calibration() {
    // Same two-step gate as autoStandby with a 2.7 minimum, shown to the user as "2.70".
    if ("-".equalsIgnoreCase(leftDevice.getFirmwareVersion())
        || (Double.parseDouble(leftDevice.getFirmwareVersion()) < 2.7)) {
      showErrorDialog(getString(R.string.alert_fw_version_low_title),
          String.format(getString(R.string.alert_fw_version_low_description), "2.70"));
    } else {
      if (leftDevice.isSingle() || !"-".equalsIgnoreCase(rightDevice.getFirmwareVersion())
          && !(Double.parseDouble(rightDevice.getFirmwareVersion()) < 2.7)) ((MainActivity) getActivity()).openSubFragmentByName(
              CalibrationFragment.class.getSimpleName());
      else {
        showErrorDialog(getString(R.string.alert_fw_version_low_title),
            String.format(getString(R.string.alert_fw_version_low_description), "2.70"));
      }
    }
  }

  @OnClick(R.id.fragment_settings_card_change_cpp_mode_help) public void openHelpCPPMode() {
    Intent helpIntent = new Intent(Intent.ACTION_VIEW);
    helpIntent.setData(Uri.parse(getString(R.string.parameters_cpp_mode_help_inline_url)));
    // Opens the help address from string resources in an app that handles ACTION_VIEW;
    // startActivity throws ActivityNotFoundException when no app can handle it.
    startActivity(helpIntent);
  }

  @OnClick(R.id.fragment_settings_card_convert_to_duo_help) public void openHelpDuo() {
    Intent helpIntent = new Intent(Intent.ACTION_VIEW);
    helpIntent.setData(Uri.parse(getString(R.string.parameters_convert_to_duo_help_inline_url)));
    startActivity(helpIntent);
  }

  @OnClick(R.id.fragment_settings_card_convert_to_uno_help) public void openHelpSingle() {
    Intent helpIntent = new Intent(Intent.ACTION_VIEW);
    helpIntent.setData(Uri.parse(getString(R.string.parameters_convert_to_uno_help_inline_url)));
    startActivity(helpIntent);
  }

  @OnClick(R.id.fragment_settings_card_crank_length_help) public void openHelpCrank() {
    Intent helpIntent = new Intent(Intent.ACTION_VIEW);
    helpIntent.setData(Uri.parse(getString(R.string.parameters_crank_length_help_inline_url)));
    startActivity(helpIntent);
  }

  @OnClick(R.id.fragment_settings_card_corrective_left_help) public void openHelpPowerCorrection() {
    Intent helpIntent = new Intent(Intent.ACTION_VIEW);
    helpIntent.setData(Uri.parse(getString(R.string.parameters_power_correction_help_inline_url)));
    startActivity(helpIntent);
  }

  @OnClick(R.id.fragment_settings_card_ant_double_power_uno_help) public void openHelpDoublePower() {
    Intent helpIntent = new Intent(Intent.ACTION_VIEW);
    helpIntent.setData(Uri.parse(getString(R.string.parameters_double_power_help_inline_url)));
    startActivity(helpIntent);
  }

  /**
   * Opens the shipping-mode screen with no firmware or connection check, unlike the other
   * sub-setting cards.
   */
  @OnClick(R.id.fragment_settings_card_power_shipping) public void shippingMode() {
    ((MainActivity) getActivity()).openSubFragmentByName(ShippingModeFragment.class.getSimpleName());
  }

  @OnClick(R.id.fragment_settings_card_static_weight_test) public void staticWeightTest() {
    // Same gate as calibration: a "-" or a version below 2.7 on the left, or on a non-single
    // pair's right device, shows the error.
    if (("-".equalsIgnoreCase(leftDevice.getFirmwareVersion())
        || (Double.parseDouble(leftDevice.getFirmwareVersion()) < 2.7))) {
      showErrorDialog(getString(R.string.alert_fw_version_low_title),
          String.format(getString(R.string.alert_fw_version_low_description), "2.70"));
    } else {
      if (leftDevice.isSingle() || !"-".equalsIgnoreCase(rightDevice.getFirmwareVersion())
          && !(Double.parseDouble(rightDevice.getFirmwareVersion()) < 2.7)) ((MainActivity) getActivity()).openSubFragmentByName(
              StaticWeightTestFragment.class.getSimpleName());
      else {
        showErrorDialog(getString(R.string.alert_fw_version_low_title),
            String.format(getString(R.string.alert_fw_version_low_description), "2.70"));
      }
    }
  }

  @OnClick(R.id.fragment_settings_card_cpp_mode) public void changeCPPMode() {
    // Same gate with a 2.8 minimum, shown as "2.80"; the right device is checked only when the
    // left one is not single.
    if ((("-".equalsIgnoreCase(leftDevice.getFirmwareVersion())
            || (Double.parseDouble(leftDevice.getFirmwareVersion()) < 2.8)))) {
      showErrorDialog(getString(R.string.alert_fw_version_low_title),
          String.format(getString(R.string.alert_fw_version_low_description), "2.80"));
    } else {
      if (leftDevice.isSingle() || !"-".equalsIgnoreCase(rightDevice.getFirmwareVersion())
          && !(Double.parseDouble(rightDevice.getFirmwareVersion()) < 2.8)) ((MainActivity) getActivity()).openSubFragmentByName(
              CPPModeFragment.class.getSimpleName());
      else {
        showErrorDialog(getString(R.string.alert_fw_version_low_title),
            String.format(getString(R.string.alert_fw_version_low_description), "2.80"));
      }
    }
  }

  @OnClick(R.id.fragment_settings_card_crank_length) public void changeCrankLength() {
    // Needs canChangeSettings and a crank_len parameter; when the parameter is missing, the tap
    // does nothing and no error is shown.
    if (canChangeSettings()) {
      if (leftDevice.isConnected() && leftDevice.getParameters().get("crank_len") != null) showChangeParameterDialog(
          (AntId) leftDevice.getParameters().get("crank_len"), getString(R.string.device_crank_length));
    } else {
      showErrorDialogFromResources(R.string.alert_cant_change_settings_title,
          R.string.alert_cant_change_settings_description);
    }
  }

  @OnClick(R.id.fragment_settings_card_power_corrective_left) public void changeLeftPowerRevision() {
    // "-" means the parameter was absent at the last redraw, so the tap is ignored.
    if ("-".equalsIgnoreCase(powerLeft.getText().toString())) return;

    // The displayed text may use a comma as decimal separator; it is switched to a dot before
    // parsing, so "1,5" becomes 1.5.
    showPowerRevisionDialog(true, Float.parseFloat(powerLeft.getText().toString().replace(",", ".")));
  }

  @OnClick(R.id.fragment_settings_card_power_corrective_right) public void changeRightPowerRevision() {
    if ("-".equalsIgnoreCase(powerRight.getText().toString())) return;

    showPowerRevisionDialog(false, Float.parseFloat(powerRight.getText().toString().replace(",", ".")));
  }

  @OnCheckedChanged(R.id.fragment_settings_double_power_uno) public void changeUNODoublePower(
      CompoundButton switchButton, boolean isChecked) {
    // Redraws, a missing flag parameter and non-single devices are each ignored before anything is
    // sent.
    if (refreshing) return;
    if (leftDevice.getParameters().get("assioma_flags") == null) return;
    if (!leftDevice.isSingle()) return;

    String strIsChecked = ((AntId) leftDevice.getParameters().get("assioma_flags")).getValue().toString();

    // Writes only on a real change: the switch state as "1" or "0" must differ from the stored
    // flag text.
    if (!(isChecked ? "1" : "0").equals(strIsChecked)) {
      Timber.i("Set <assioma_flags> to " + (isChecked ? "1" : "0"));
      leftDevice.setDoublePower(isChecked);
    }
  }

  @OnClick(R.id.fragment_settings_card_convert_to_duo) public void convertToLeft() {
    // Conversion to DUO needs a connected, single left device; otherwise an error dialog explains
    // it and no choice dialog is built.
    if (!leftDevice.isConnected() || !leftDevice.isSingle()) {
      showErrorDialogFromResources(R.string.alert_cant_convert_to_duo_title,
          R.string.alert_cant_convert_to_duo_description);
      return;
    }

    // Replaces choiceDialog, which the confirm and cancel handlers, associateLeftDevice and the
    // reset callbacks later dismiss.
    choiceDialog = new Dialog(getActivity(), R.style.BeProTheme_Dialog);
    choiceDialog.setContentView(R.layout.dialog_generic_choice);
    choiceDialog.setCanceledOnTouchOutside(true);

    TextView title = choiceDialog.findViewById(R.id.dialog_generic_choice_title);
    title.setText(R.string.alert_conversion_uno_to_duo_title);

    TextView desc = choiceDialog.findViewById(R.id.dialog_generic_choice_description);
    desc.setText(R.string.alert_conversion_uno_to_duo_description);

    choiceDialog.findViewById(R.id.dialog_choice_btn_undo)
        .setOnClickListener(v -> onConvertToDuoCancelled(v));
    choiceDialog.findViewById(R.id.dialog_choice_btn_confirm)
        .setOnClickListener(v -> onConvertToDuoConfirmed(v));

    if (getActivity() != null && !getActivity().isFinishing()) choiceDialog.show();
  }

  @OnClick(R.id.fragment_settings_card_convert_to_uno) public void convertToSingle() {
    // Needs a connected left device for which isDuo is true.
    if (!leftDevice.isConnected() || !leftDevice.isDuo()) {
      showErrorDialogFromResources(R.string.alert_cant_convert_to_uno_title,
          R.string.alert_cant_convert_to_uno_description);
      return;
    }

    choiceDialog = new Dialog(getActivity(), R.style.BeProTheme_Dialog);
    choiceDialog.setContentView(R.layout.dialog_generic_choice);
    choiceDialog.setCanceledOnTouchOutside(true);

    TextView title = choiceDialog.findViewById(R.id.dialog_generic_choice_title);
    title.setText(R.string.alert_conversion_duo_to_uno_title);

    TextView desc = choiceDialog.findViewById(R.id.dialog_generic_choice_description);
    desc.setText(R.string.alert_conversion_duo_to_uno_description);

    choiceDialog.findViewById(R.id.dialog_choice_btn_undo)
        .setOnClickListener(v -> onConvertToSingleCancelled(v));
    choiceDialog.findViewById(R.id.dialog_choice_btn_confirm)
        .setOnClickListener(v -> onConvertToSingleConfirmed(v));

    if (getActivity() != null && !getActivity().isFinishing()) choiceDialog.show();
  }

  @Override public void onRestartRequired() {
    // Closes the loader and choice dialogs but not an open input dialog, unlike onConnectionReset,
    // and then restarts through MainActivity.
    if (connectionDialog != null && connectionDialog.isShowing()) connectionDialog.dismiss();
    if (choiceDialog != null && choiceDialog.isShowing()) choiceDialog.dismiss();

    ((MainActivity) getActivity()).resetConnectionsAsync();
    ((MainActivity) getActivity()).openDeviceScanner();
  }

  @Override public void onParseError() {
    Timber.i("ERROR %s", getString(R.string.error_parse));
  }

  @Override public void onConnectionReset() {
    if (connectionDialog != null && connectionDialog.isShowing()) connectionDialog.dismiss();
    if (choiceDialog != null && choiceDialog.isShowing()) choiceDialog.dismiss();
    if (inputDialog != null && inputDialog.isShowing()) inputDialog.dismiss();

    // MainActivity is asked to reset connections only while the fragment is still attached to an
    // activity.
    if (getActivity() != null) ((MainActivity) getActivity()).resetConnectionsAsync();
  }

  @Override public void onDeviceRead(Device device) {
    // The handler is bound to the main looper, and the new thread only posts to it, so
    // onConnectionFinished itself runs on the main thread.
    Handler handler = new Handler(Looper.getMainLooper());

    new Thread(() -> postConnectionFinished(handler)).start();
  }
}
