/*
 * Puts one device or a pair into shipping mode after a battery check, from a settings screen. A
 * tap reaches checkBatteryStatus, which checks connections, clears status and requests a battery
 * read from the left device and, for a pair, the right one, setting the pending flags. Each read
 * arrives in onDeviceRead and is posted to the main looper, where handleShippingResult clears one
 * flag; once both flags are clear, startShippingMode re-checks connection and charging and sends
 * setShippingMode. While disconnecting is set, a read result resets connections instead.
 * refreshState must run first, because it loads the device references and clears disconnecting.
 */
package com.tallalia.assioma.fragment.settings;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tallalia.assioma.BaseFragment;
import com.tallalia.assioma.DeviceManager;
import com.tallalia.assioma.R;
import com.tallalia.assioma.features.navigation.MainActivity;
import com.tallalia.assioma.device.Device;

import timber.log.Timber;

public class ShippingModeFragment extends BaseFragment implements Device.DeviceListener {

    @BindView(R.id.fragment_settings_not_available)
    TextView notAvailable;

    @BindView(R.id.enable_btn)
    TextView enableBtn;

    @BindView(R.id.shipping_mode_spinner)
    ProgressBar spinner;


    /**
     * Set by startShippingMode once the commands go out; only refreshState clears it.
     */
    boolean disconnecting = false;
    /**
     * Battery-check flags set by checkBatteryStatus, with duoCheckPending set only for a pair;
     * handleShippingResult clears one flag per read and proceeds when both are false.
     */
    boolean checkPending = false;
    boolean duoCheckPending = false;
    Device leftDevice;
    Device rightDevice;
    private Dialog pendingDialog;
    Dialog confirmDialog, warningDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settings_shipping_mode;
    }

    @OnClick(R.id.enable_btn)
    public void checkBatteryStatus() {

        // The spinner goes up before the checks; each failed check restores the button through
        // showErrorDialog.
        spinner.setVisibility(View.VISIBLE);
        enableBtn.setVisibility(View.GONE);

        if (!leftDevice.isConnected()) {
            Timber.d("shipping_mode() - left device is not connected");
            showErrorDialog(R.string.shipping_mode_error, R.string.shipping_mode_error_left_not_connected);
            return;
        }

        if (!leftDevice.isSingle() && !rightDevice.isConnected()) {
            Timber.d("shipping_mode() - right device is not connected");
            showErrorDialog(R.string.shipping_mode_error, R.string.shipping_mode_error_right_not_connected);
            return;
        }
        leftDevice.clearStatus();
        leftDevice.readBatteryStatus();
        // The flags are set on the click's thread after the reads are requested; results run later
        // on the main looper, so they see the flags.
        checkPending = true;

        if (!leftDevice.isSingle()) {
            Timber.d("shipping_mode() - is DUO");
            rightDevice.clearStatus();
            rightDevice.readBatteryStatus();
            duoCheckPending = true;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void resetUi() {
        spinner.setVisibility(View.GONE);
        enableBtn.setVisibility(View.VISIBLE);
    }

    private void handleShippingResult(Device device) {
        if (pendingDialog != null)
            pendingDialog.dismiss();

        // After the shipping commands, any read result triggers a connection reset.
        if (disconnecting) {
            MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity != null)
                mainActivity.resetConnectionsAsync();
        } else {
            if(checkPending || duoCheckPending) {

                // The flag that clears depends on the reporting device's state, not its side. An
                // active shipping flag or a single device clears checkPending; anything else
                // clears duoCheckPending. Example for a pair with both flags set: one read with
                // isShippingActive false clears duoCheckPending, and a later read with it true
                // clears checkPending; only then does startShippingMode run.
                if (device.isShippingActive() || device.isSingle())
                    checkPending = false;
                else
                    duoCheckPending = false;

                if(!checkPending && !duoCheckPending) {
                    startShippingMode();
                }
            }else{
                // A read that arrives with no check pending only restores the button.
                resetUi();
            }
        }
    }

    private void postShippingResult(Handler handler, Device device) {
        handler.post(() -> handleShippingResult(device));
    }

    /**
     * Repeats the connection checks, since the devices can change after the battery check, then
     * adds the charging checks. Each failure shows a dialog and returns before any command is
     * sent.
     */
    private void startShippingMode() {
        spinner.setVisibility(View.VISIBLE);
        enableBtn.setVisibility(View.GONE);

        if (!leftDevice.isConnected()) {
            Timber.d("shipping_mode() - left device is not connected");
            showErrorDialog(R.string.shipping_mode_error, R.string.shipping_mode_error_left_not_connected);
            return;
        }

        if (!leftDevice.isSingle() && !rightDevice.isConnected()) {
            Timber.d("shipping_mode() - right device is not connected");
            showErrorDialog(R.string.shipping_mode_error, R.string.shipping_mode_error_right_not_connected);
            return;
        }

        if (leftDevice.isCharging()) {
            Timber.d("shipping_mode() - left is charging");
            showErrorDialog(R.string.shipping_mode_error, R.string.shipping_mode_error_left_is_charging);
            return;
        }

        if (!leftDevice.isSingle() && rightDevice.isCharging()) {
            Timber.d("shipping_mode() - right is charging");
            showErrorDialog(R.string.shipping_mode_error, R.string.shipping_mode_error_right_is_charging);
            return;
        }

        disconnecting = true;

        // Right is commanded first. While disconnecting, only the left device's connection error
        // triggers onRestartRequired.
        if (!leftDevice.isSingle()) {
            Timber.d("shipping_mode() - set right shipping mode");
            rightDevice.setShippingMode();
        }

        Timber.d("shipping_mode() - set left shipping mode");
        leftDevice.setShippingMode();

    }

    /**
     * Unlike the calibration screen's version, this one shows the dialog without checking the
     * activity, and it always restores the button, which ends every failed check.
     */
    private void showErrorDialog(int titleId, int descId) {

        Dialog dialog = new Dialog(getContext(), R.style.BeProTheme_Dialog);
        dialog.setContentView(R.layout.dialog_error);
        dialog.setCanceledOnTouchOutside(false);

        TextView title = dialog.findViewById(R.id.dialog_error_title);
        title.setText(titleId);

        TextView desc = dialog.findViewById(R.id.dialog_error_description);
        desc.setText(descId);

        TextView okButton = dialog.findViewById(R.id.dialog_error_btn_ok);
        okButton.setVisibility(View.VISIBLE);
        okButton.setText(R.string.alert_cant_change_settings_action_ok);

        okButton.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
        spinner.setVisibility(View.GONE);
        enableBtn.setVisibility(View.VISIBLE);
    }


    @Override
    public void refreshState() {
        leftDevice = DeviceManager.getInstance().getLeftDevice();
        rightDevice = DeviceManager.getInstance().getRightDevice();

        // A refreshed screen is not disconnecting, so read results go back to driving the battery
        // check.
        disconnecting = false;

        // the left pod is not available or busy
        if (!leftDevice.isConnected() || leftDevice.isBusy() || leftDevice.isUpdating()) {
            notAvailable.setOnClickListener(null);
            notAvailable.setVisibility(View.VISIBLE);
        }
            // the right pod is connected but busy
        else if (rightDevice.isConnected() && (rightDevice.isBusy() || rightDevice.isUpdating())) {
            notAvailable.setOnClickListener(null);
            notAvailable.setVisibility(View.VISIBLE);
        }
            // the pods are available
        else {
            notAvailable.setVisibility(View.GONE);
            resetUi();
        }

    }

    @Override
    public void registerListeners() {
        DeviceManager.getInstance().getLeftDevice().addListener(this);
        DeviceManager.getInstance().getRightDevice().addListener(this);
    }

    @Override
    public void unregisterListeners() {
        Device left = DeviceManager.getInstance().getLeftDevice();
        if(left!=null)
            left.removeListener(this);

        Device right = DeviceManager.getInstance().getRightDevice();
        if(right!=null)
            right.removeListener(this);
    }

    @Override
    public void onConnectionError(boolean isLeft) {
        Timber.d("shipping_mode() - onErrorConnection isLeft: " + isLeft + " haveToDisconnect: " + disconnecting);

        if(disconnecting) {
            if (isLeft) {
                onRestartRequired();
            }
        }else{
            onRestartRequired();
        }

    }

    @Override
    public void onParseError() {
        // A parse error ends the battery check: the pending flags clear and, on the main looper,
        // the button comes back so the check can be retried.
        Timber.i("ERROR %s", getString(R.string.error_parse));
        new Handler(Looper.getMainLooper()).post(() -> {
            checkPending = duoCheckPending = false;
            resetUi();
        });
    }

    @Override
    public void onConnectionReset() {
        // Closes whichever of the three dialogs is showing before resetting connections, so none
        // is left over the reset.
        if (pendingDialog != null && pendingDialog.isShowing())
            pendingDialog.dismiss();

        if (confirmDialog != null && confirmDialog.isShowing())
            confirmDialog.dismiss();

        if (warningDialog != null && warningDialog.isShowing())
            warningDialog.dismiss();

        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null)
            mainActivity.resetConnectionsAsync();
    }

    @Override
    public void onRestartRequired() {

        // Like onConnectionReset, but warningDialog is left alone and the device scanner is opened
        // as well.
        if (pendingDialog != null && pendingDialog.isShowing())
            pendingDialog.dismiss();

        if (confirmDialog != null && confirmDialog.isShowing())
            confirmDialog.dismiss();

        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.resetConnectionsAsync();
            mainActivity.openDeviceScanner();
        }

    }

    @Override
    public void onDeviceRead(Device device) {
        Timber.d("onCompleteRead() ");

        // Hands off to a short-lived thread that posts to the main looper, so handleShippingResult
        // always runs there.
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> postShippingResult(handler, device)).start();
    }
}
