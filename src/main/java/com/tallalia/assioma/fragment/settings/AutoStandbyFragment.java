/*
 * Shows the left device's "inact_time" setting as a value and a unit, and lets the user pick a new
 * timeout from a list dialog. The chosen timeout is written to the left device and, unless that
 * device is single, to the right one as well. refreshState loads both devices from DeviceManager
 * and either shows the not-available overlay or fills in the value. registerListeners must run
 * before device callbacks can reach this fragment. After a write, leftPending and rightPending
 * track which sides still have to report a read; onDeviceRead moves that report to the main
 * thread, and once both flags are clear the loader closes and the value is redrawn.
 */
package com.tallalia.assioma.fragment.settings;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.tallalia.assioma.BaseFragment;
import com.tallalia.assioma.DeviceManager;
import com.tallalia.assioma.R;
import com.tallalia.assioma.features.navigation.MainActivity;
import com.tallalia.assioma.adapter.AutoStandbyAdapter;
import com.tallalia.assioma.device.AntId;
import com.tallalia.assioma.device.Device;
import com.tallalia.assioma.utils.Utils;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import timber.log.Timber;

public class AutoStandbyFragment extends BaseFragment implements Device.DeviceListener {

    @BindView(R.id.fragment_settings_not_available)
    TextView notAvailable;
    @BindView(R.id.fragment_auto_standby_value)
    TextView value;
    @BindView(R.id.fragment_auto_standby_unit)
    TextView unit;
    /**
     * When true, any device read resets connections instead of updating the UI, and
     * onConnectionError restarts only for a left-side error; refreshState clears it.
     */
    boolean haveToDisconnect = false;
    /**
     * Set in onTimeoutSelected for each side that was written, and cleared by that side's next
     * read, so the loader stays up until every written device has reported back.
     */
    boolean leftPending = false;
    boolean rightPending = false;
    /**
     * Non-cancelable loader; a new one is built on each write and it is closed by onDevicesUpdated
     * or by a connection callback.
     */
    private Dialog connectionDialog;
    /**
     * Kept in fields so onParseError, onRestartRequired and onConnectionReset can close whichever
     * of these is still showing.
     */
    Dialog errorDialog;
    Dialog timeoutDialog;

    /**
     * Both are reloaded from DeviceManager in refreshState, and clicks and callbacks read them, so
     * refreshState has to run first.
     */
    Device leftDevice;
    Device rightDevice;

    private void createConnectionDialog(){
        connectionDialog = new Dialog(getContext(), R.style.BeProTheme_Dialog);
        connectionDialog.setContentView(R.layout.dialog_connection);
        final TextView description = connectionDialog.findViewById(R.id.dialog_connection_description);
        description.setText(R.string.alert_generic_loader_description);
        connectionDialog.setCancelable(false);
    }

    /**
     * Value and unit both come from the same "inact_time" AntId string, passed through the Utils
     * formatters; without that parameter the value reads "-" and the unit is left blank.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void updateValueUi() {
        value.setText(leftDevice.getParameters().get("inact_time")!=null ?
                Utils.formatAutoStandbyValue( ((AntId)leftDevice.getParameters().get("inact_time")).getValue().toString()) :
                "-");
        unit.setText(leftDevice.getParameters().get("inact_time")!=null ?
                getString(Utils.formatAutoStandbyUnit(((AntId)leftDevice.getParameters().get("inact_time")).getValue().toString()))
                : "");
    }

    /**
     * Runs on the main thread for every device read. A pending disconnect takes priority; with
     * nothing pending the read only redraws the value; otherwise it clears the flag for the side
     * that reported, and a single device counts as left.
     */
    private void onDevicesUpdated(final Device device) {

        if (haveToDisconnect) {
            MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity != null) {
                mainActivity.resetConnectionsAsync();
            }
        } else if (!leftPending && !rightPending) {
            updateValueUi();
        } else {
            if (device.isLeft() || device.isSingle()) {
                leftPending = false;
            } else {
                rightPending = false;
            }

            // Example with a paired set: the left read clears leftPending while the loader stays
            // up, then the right read clears rightPending, which closes the loader and redraws the
            // value.
            if (!leftPending && !rightPending) {
                if (connectionDialog != null) {
                    connectionDialog.dismiss();
                    updateValueUi();
                }
            }
        }
    }

    private void postDevicesUpdated(Handler handler, Device device) {
        handler.post(() -> onDevicesUpdated(device));
    }

    /**
     * Maps the tapped row to its adapter position to get the timeout string, and closes the
     * chooser before the checks, so it also closes when the change is refused.
     */
    private void onTimeoutSelected(FastScrollRecyclerView list, AutoStandbyAdapter adapter, View view) {
        int itemIndex = list.getChildAdapterPosition(view);
        timeoutDialog.dismiss();
        String timeout = adapter.getItem(itemIndex);
        if (!leftDevice.isConnected()) {
            showErrorDialog(R.string.alert_cant_change_settings_title, R.string.shipping_mode_error_left_not_connected);
            return;
        }
        // A single left device needs no right-side connection; otherwise the right device must be
        // connected too.
        if (!(leftDevice.isSingle() || rightDevice.isConnected())) {
            showErrorDialog(R.string.alert_cant_change_settings_title, R.string.shipping_mode_error_right_not_connected);
            return;
        }
        // Each flag is raised right after its write call, which lets the matching onDeviceRead
        // clear it.
        leftDevice.setInactivityTime(timeout);
        leftPending = true;
        if (!leftDevice.isSingle()) {
            rightDevice.setInactivityTime(timeout);
            rightPending = true;
        }

        createConnectionDialog();
        // The loader is shown only while the activity is alive, but the pending flags are set
        // either way.
        if(getActivity()!=null && !getActivity().isFinishing()) {
            connectionDialog.show();
        }
    }

    /**
     * Stored as errorDialog so the connection callbacks can close it; taps outside it are ignored
     * and its OK button closes it.
     */
    private void showErrorDialog(int titleId, int messageId) {
        Dialog dialog = new Dialog(getContext(), R.style.BeProTheme_Dialog);
        dialog.setContentView(R.layout.dialog_error);
        dialog.setCanceledOnTouchOutside(false);
        errorDialog = dialog;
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

    /**
     * Reuses the power-revision chooser layout with a new title, filled with the choices from
     * Utils.getStandbyTimeout.
     */
    private void showTimeoutDialog(int timeoutValue) {
        timeoutDialog = new Dialog(getActivity(), R.style.BeProTheme_Dialog);
        timeoutDialog.setContentView(R.layout.dialog_choose_power_revision);
        timeoutDialog.setCanceledOnTouchOutside(true);

        final java.util.List<String> choicesArray = Utils.getStandbyTimeout();
        AutoStandbyAdapter autoStandbyAdapter = new AutoStandbyAdapter(choicesArray, getContext());

        FastScrollRecyclerView list = timeoutDialog.findViewById(R.id.dialog_choose_power_revision_list);
        TextView title = timeoutDialog.findViewById(R.id.dialog_choose_power_revision_list_title);
        title.setAllCaps(true);
        title.setText(getString(R.string.auto_standby_timeout));
        list.setLayoutManager(new LinearLayoutManager(getContext()));

        // scroll so that the current value ends up roughly in the middle of the list
        int itemsToSkip = ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() / 2;
        // Example: if positions 0 to 6 are visible, itemsToSkip is 3, so a current value at index
        // 10 scrolls the list to position 7.
        list.getLayoutManager().scrollToPosition(autoStandbyAdapter.indexOfValue(String.valueOf(timeoutValue)) - itemsToSkip);
        // The listener captures this list and adapter, so each chooser resolves taps against its
        // own rows.
        autoStandbyAdapter.setOnItemClickListener(view -> onTimeoutSelected(list, autoStandbyAdapter, view));

        list.setAdapter(autoStandbyAdapter);

        if(getActivity()!=null && !getActivity().isFinishing()) {
            timeoutDialog.show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settings_auto_standby;
    }

    @Override
    public void refreshState() {
        leftDevice = DeviceManager.getInstance().getLeftDevice();
        rightDevice = DeviceManager.getInstance().getRightDevice();
        haveToDisconnect = false;

        // The overlay appears when the left device is disconnected, busy or locked, or when a
        // connected right device is busy or locked; a disconnected right device alone leaves the
        // screen usable and is reported later by changeAutoStandby.
        if (!leftDevice.isConnected() ||
                (leftDevice.isBusy() || leftDevice.isLocked()) ||
                (rightDevice.isConnected() && (rightDevice.isBusy() || rightDevice.isLocked()))) {
            notAvailable.setOnClickListener(null);
            notAvailable.setVisibility(View.VISIBLE);
        } else {
            notAvailable.setVisibility(View.GONE);
            updateValueUi();
        }
    }

    @Override
    public void registerListeners() {
        // Uses the same DeviceManager lookups as unregisterListeners, so the two calls must stay
        // paired to remove the same listeners.
        DeviceManager.getInstance().getLeftDevice().addListener(this);
        DeviceManager.getInstance().getRightDevice().addListener(this);
    }

    @Override
    public void unregisterListeners() {
        DeviceManager.getInstance().getLeftDevice().removeListener(this);
        DeviceManager.getInstance().getRightDevice().removeListener(this);
    }

    @Override
    public void onConnectionError(boolean isLeft) {
        Timber.d("shipping_mode() - onErrorConnection isLeft: " + isLeft + " haveToDisconnect: " + haveToDisconnect);
        if (haveToDisconnect) {
            if (isLeft)
                this.onRestartRequired();
        } else {
            this.onRestartRequired();
        }
    }

    @Override
    public void onRestartRequired() {
        // Closes the loader and any error dialog before MainActivity resets the connections and
        // opens the device scanner.
        if(connectionDialog!=null && connectionDialog.isShowing()) connectionDialog.dismiss();
        if(errorDialog!=null && errorDialog.isShowing()) errorDialog.dismiss();

        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.resetConnectionsAsync();
            mainActivity.openDeviceScanner();
        }
    }

    @Override
    public void onParseError() {
        Timber.i("ERROR %s", getString(R.string.error_parse));
        if(connectionDialog!=null && connectionDialog.isShowing()) connectionDialog.dismiss();
        if(errorDialog!=null && errorDialog.isShowing()) errorDialog.dismiss();
        showErrorDialog(R.string.alert_cant_change_settings_title, R.string.error_parse);
    }

    @Override
    public void onConnectionReset() {
        if(connectionDialog!=null && connectionDialog.isShowing()) connectionDialog.dismiss();
        if(errorDialog!=null && errorDialog.isShowing()) errorDialog.dismiss();
        if(timeoutDialog!=null && timeoutDialog.isShowing()) timeoutDialog.dismiss();

        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.resetConnectionsAsync();
        }
    }

    @Override
    public void onDeviceRead(Device device) {
        Timber.d("onCompleteRead() ");
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            postDevicesUpdated(handler, device);
        }).start();
    }

    @OnClick(R.id.fragment_auto_standby_value)
    public void changeAutoStandby() {
        if (!leftDevice.isConnected()) {
            showErrorDialog(R.string.alert_cant_change_settings_title, R.string.shipping_mode_error_left_not_connected);
            return;
        }
        if (!(leftDevice.isSingle() || rightDevice.isConnected())) {
            showErrorDialog(R.string.alert_cant_change_settings_title, R.string.shipping_mode_error_right_not_connected);
            return;
        }
        // The left device's "inact_time" setting, an integer string, preselects the list position.
        // Without it (not read yet, shown as "-"), the list opens at its top.
        showTimeoutDialog(leftDevice.getParameters().get("inact_time")!=null ?
                Integer.parseInt(((AntId)leftDevice.getParameters().get("inact_time")).getValue().toString()) : 0);
    }
}
