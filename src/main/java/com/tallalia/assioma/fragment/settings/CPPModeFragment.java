/*
 * Shows a two-option radio choice for the "ble_cpp_mode" setting and writes the chosen mode to the
 * left device and, for a non-single pair, to the right one. refreshState loads both devices, shows
 * or hides the not-available overlay, and marks the current mode from the left device's
 * parameters, falling back to mode 1. A tap updates the radio UI and cppMode first. sendCppMode
 * then checks the connections, shows a loader and sends the settings two seconds later on the main
 * looper. The next onDeviceRead closes the loader, and connection errors and resets also close it
 * and ask MainActivity to reset connections.
 */
package com.tallalia.assioma.fragment.settings;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tallalia.assioma.BaseFragment;
import com.tallalia.assioma.DeviceManager;
import com.tallalia.assioma.R;
import com.tallalia.assioma.features.navigation.MainActivity;
import com.tallalia.assioma.device.AntId;
import com.tallalia.assioma.device.Device;

import timber.log.Timber;

public class CPPModeFragment extends BaseFragment implements Device.DeviceListener{

    @BindView(R.id.fragment_settings_not_available) TextView notAvailable;

    @BindView(R.id.cpp_mode_1) TextView CPPMode1;
    @BindView(R.id.cpp_mode_2) TextView CPPMode2;

    /**
     * Holds 1 or 2; only selectMode1Ui and selectMode2Ui set it, and sendCppMode writes it to the
     * devices.
     */
    int cppMode = 1;
    /**
     * When true, a read also resets connections, and onConnectionError restarts only for a
     * left-side error; refreshState clears it.
     */
    boolean haveToDisconnect = false;

    private Dialog connectionDialog;

    Device leftDevice;
    Device rightDevice;

    /**
     * Does nothing when no loader has been built yet.
     */
    private void dismissConnectionDialog() {
        if (connectionDialog != null) {
            connectionDialog.dismiss();
        }
    }

    private void createConnectionDialog(){
        connectionDialog = new Dialog(getContext(), R.style.BeProTheme_Dialog);
        connectionDialog.setContentView(R.layout.dialog_connection);
        final TextView description = connectionDialog.findViewById(R.id.dialog_connection_description);
        description.setText(R.string.alert_generic_loader_description);
        connectionDialog.setCancelable(false);
    }

    /**
     * Runs on the main thread after every device read, not only after a write from this screen.
     */
    private void onWriteDone() {
        dismissConnectionDialog();
        if (haveToDisconnect) {
            MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity != null) {
                mainActivity.resetConnectionsAsync();
            }
        }
    }

    private void postWriteDone(Handler handler) {
        handler.post(this::onWriteDone);
    }

    /**
     * Returns silently if refreshState has not loaded the devices. It then applies the same
     * connection checks as the auto-standby screen: the left side must be connected, and the right
     * side too unless the left is single.
     */
    private void sendCppMode() {
        if (leftDevice == null)
            return;
        Timber.d("Set CCP mode "+cppMode);

        if (!leftDevice.isConnected()) {
            Timber.d("set_cpp_mode() - left device is not connected");
            showErrorDialog(R.string.shipping_mode_error, R.string.shipping_mode_error_left_not_connected);
            return;
        }

        if (!(leftDevice.isSingle() || rightDevice.isConnected())) {
            Timber.d("set_cpp_mode() - right device is not connected");
            showErrorDialog(R.string.shipping_mode_error, R.string.shipping_mode_error_right_not_connected);
            return;
        }

        createConnectionDialog();
        if(getActivity()!=null && !getActivity().isFinishing()) {
            connectionDialog.show();
        }

        // The handler uses the main looper, so the writes run on the UI thread 2000 ms later while
        // the loader covers the wait.
        Handler threadHandler = new Handler(getActivity().getApplicationContext().getMainLooper());
        threadHandler.postDelayed(new Runnable() {

            public void run() {
                Timber.d("Set CCP mode %d to L device", cppMode);

                // Each side gets setCppMode followed by sendSettings; the right side is written
                // only for a non-single left device and when a right device exists.
                leftDevice.setCppMode(cppMode);
                leftDevice.sendSettings();

                    if(!leftDevice.isSingle()) {
                        //isDuo
                        Timber.d("cpp_mode() - is DUO");
                        if(rightDevice!=null) {
                            Timber.d("Set CCP mode %d to LR device", cppMode);
                            rightDevice.setCppMode(cppMode);
                            rightDevice.sendSettings();
                        }

                    }
            }
        }, 2000L);
    }

    /**
     * The dialog is not kept in a field, so no callback can close it; taps outside it are ignored
     * and its OK button closes it.
     */
    private void showErrorDialog(int titleId, int messageId) {
        Dialog dialog = new Dialog(getContext(), R.style.BeProTheme_Dialog);
        dialog.setContentView(R.layout.dialog_error);
        dialog.setCanceledOnTouchOutside(false);
        // set description and title
        final TextView title = dialog.findViewById(R.id.dialog_error_title);
        title.setText(titleId);
        final TextView description = dialog.findViewById(R.id.dialog_error_description);
        description.setText(messageId);
        // set options
        final TextView ok = dialog.findViewById(R.id.dialog_error_btn_ok);
        ok.setVisibility(View.VISIBLE);
        ok.setText(R.string.alert_cant_change_settings_action_ok);
        ok.setOnClickListener(v -> dialog.dismiss());
        if(getActivity()!=null && !getActivity().isFinishing()) {
            dialog.show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settings_cpp_mode;
    }

    @Override
    public void refreshState() {

        leftDevice = DeviceManager.getInstance().getLeftDevice();
        rightDevice = DeviceManager.getInstance().getRightDevice();
        haveToDisconnect = false;

        if (!leftDevice.isConnected() ||
                (leftDevice.isBusy() || leftDevice.isLocked()) ||
                (rightDevice.isConnected() && (rightDevice.isBusy() || rightDevice.isLocked()))) {
            notAvailable.setOnClickListener(null);
            notAvailable.setVisibility(View.VISIBLE);
        } else {
            notAvailable.setVisibility(View.GONE);
            setupTouchListener();
        }
        AntId cppModeId =  (AntId) leftDevice.getParameters().get("ble_cpp_mode");

        if(cppModeId==null) {
            Timber.e("Error, ble_cpp_mode not found!");
            selectMode1Ui();
        } else {
            String cppModeStr = cppModeId.getValue().toString();
            Timber.e("ble_cpp_mode: " + cppModeStr);
            if(cppModeStr.equals(String.valueOf(2))) selectMode2Ui();
            else selectMode1Ui();
        }
    }

    @Override
    public void registerListeners() {
        DeviceManager.getInstance().getLeftDevice().addListener(this);
        DeviceManager.getInstance().getRightDevice().addListener(this);
    }

    @Override
    public void unregisterListeners() {
        DeviceManager.getInstance().getLeftDevice().removeListener(this);
        DeviceManager.getInstance().getRightDevice().removeListener(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchListener() {
    }

    /**
     * The UI update runs first because it sets cppMode, which sendCppMode then writes.
     */
    @OnClick(R.id.cpp_mode_1)
    public void selectCPPMode1() {
        selectMode1Ui();
        sendCppMode();
    }

    /**
     * Swaps the checked and unchecked drawables at the start edge of the two options and records
     * mode 1.
     */
    public void selectMode1Ui() {
        CPPMode1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_button_checked_black_24dp,
                0, 0, 0);
        CPPMode2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_button_unchecked_black_24dp,
                0, 0, 0);
        cppMode = 1;
    }

    public void selectMode2Ui() {
        CPPMode1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_button_unchecked_black_24dp,
                0, 0, 0);
        CPPMode2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_button_checked_black_24dp,
                0, 0, 0);
        cppMode = 2;
    }

    @OnClick(R.id.cpp_mode_2)
    public void selectCPPMode2() {
        selectMode2Ui();
        sendCppMode();
    }

    @Override
    public void onConnectionError(boolean isLeft) {
        dismissConnectionDialog();
        Timber.d("cpp_mode() - onErrorConnection isLeft: " + isLeft + " haveToDisconnect: " + haveToDisconnect);
        if (haveToDisconnect) {
            if (isLeft)
                this.onRestartRequired();
        } else {
            this.onRestartRequired();
        }
    }

    @Override
    public void onRestartRequired() {
        dismissConnectionDialog();
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.resetConnectionsAsync();
            mainActivity.openDeviceScanner();
        }
    }

    @Override
    public void onConnectionReset() {
        dismissConnectionDialog();
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.resetConnectionsAsync();
        }
    }

    @Override
    public void onParseError() {
        Timber.i("ERROR %s", getString(R.string.error_parse));
        dismissConnectionDialog();
    }

    @Override
    public void onDeviceRead(Device device) {
        Timber.d("onCompleteRead() ");
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            postWriteDone(handler);
        }).start();
    }
}
