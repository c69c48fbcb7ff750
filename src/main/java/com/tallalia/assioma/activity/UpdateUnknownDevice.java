/*
 * Updates firmware on a device given by address and name. It asks a web API for firmwares matching
 * a hardware version, sorts the list and takes the first entry, saves that file into app storage
 * unless it is already there, then hands the file to a DFU service. Progress comes back through a
 * listener registered only between onResume and onPause, and that listener drives the upload
 * panel. A DFU error, or an abort the user confirms, raises hardwareVersion by one and repeats the
 * whole flow from the list request. Failures of the list request or the download show a dialog
 * that finishes the activity.
 */
package com.tallalia.assioma.activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tallalia.assioma.BeProApplication;
import com.tallalia.assioma.R;
import com.tallalia.assioma.api.entity.FirmwareResponseEntity;
import com.tallalia.assioma.api.entity.GenericResponseEntity;
import com.tallalia.assioma.repositories.services.notifications.DfuService;
import com.tallalia.assioma.network.EntityRequest;
import com.tallalia.assioma.network.ErrorMessages;
import com.tallalia.assioma.network.FileDownloadRequest;
import com.tallalia.assioma.utils.FirmwareVersionComparator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import no.nordicsemi.android.dfu.DfuBaseService;
import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

/**
 * The activity is itself the Volley error listener for the file download, so download failures
 * reach showApiError in the same way as list request failures.
 */
public class UpdateUnknownDevice extends AppCompatActivity implements Response.ErrorListener {
  @BindView(R.id.activity_update_unknown_device_download)
  LinearLayout downloadLay;
  @BindView(R.id.activity_update_unknown_device_upload)
  LinearLayout uploadLay;

  @BindView(R.id.activity_update_unknown_device_upload_text)
  TextView uploadText;
  @BindView(R.id.activity_update_unknown_device_upload_prgress)
  ProgressBar uploadProgress;
  private DecimalFormat hwVersionFormat;
  /**
   * Starting hardware version sent in the HW query parameter. With the "00.00" pattern, 4 is sent
   * as "04.00"; each retry adds 1, so the next request sends "05.00".
   */
  private double hardwareVersion = 4;
  /**
   * Holds the last list received; onFirmwaresReceived sorts it in place.
   */
  List<FirmwareResponseEntity> firmwares;
  String deviceAddress;
  String deviceName;

  private void downloadFirmware(String url, String fileName) {
    timber.log.Timber.i("DOWNLOAD FIRMWARE");
    // The success callback carries the file name along, so the bytes are stored under the same
    // name that onFirmwaresReceived checked for.
    FileDownloadRequest fileDownloadRequest = new FileDownloadRequest(Request.Method.GET, url,
      data -> onFirmwareDownloaded(fileName, data), this);
    BeProApplication.getInstance().addToRequestQueue(fileDownloadRequest);
  }

  @OnClick(R.id.activity_update_unknown_device_close)
  public void close(){
    finish();
  }

  private Response.ErrorListener createErrorListener() {
    return this::showApiError;
  }


  private Response.Listener<GenericResponseEntity> createFirmwaresListener() {
    return this::onFirmwaresReceived;
  }

  private void onFirmwareDownloaded(String fileName, byte[] data) {
    saveFirmwareFile(data, fileName);
  }

  /**
   * Hides both panels so only the dialog remains. The dialog's OK button dismisses it and finishes
   * the activity, so this path never retries.
   */
  private void showApiError(VolleyError error) {
    timber.log.Timber.w("API ERROR --> %s", ErrorMessages.getErrorMessage(error, this));
    uploadLay.setVisibility(View.GONE);
    downloadLay.setVisibility(View.GONE);
    Dialog dialog = new Dialog(this, R.style.BeProTheme_Dialog);
    dialog.setContentView(R.layout.dialog_error);
    dialog.setCanceledOnTouchOutside(false);
    ((TextView) dialog.findViewById(R.id.dialog_error_title)).setText(
      R.string.alert_bootloader_failed_title);
    ((TextView) dialog.findViewById(R.id.dialog_error_description)).setText(
      R.string.alert_bootloader_failed_description);
    dialog.findViewById(R.id.dialog_error_btn_ok).setVisibility(View.VISIBLE);
    dialog.findViewById(R.id.dialog_error_btn_ok)
      .setOnClickListener(v -> dismissAndFinish(dialog, v));
    // No dialog is shown if the activity is already finishing; in that case it ends without the
    // message.
    if (!isFinishing()) {
      dialog.show();
    }
  }

  private void onFirmwaresReceived(GenericResponseEntity firmwaresResponse) {
    firmwares = firmwaresResponse.getFirmwareResponseEntities();
    // A null list and an empty list are handled the same way: a toast, then finish.
    if (firmwares != null && !firmwares.isEmpty()) {
      FirmwareVersionComparator comparator = new FirmwareVersionComparator();
      comparator.sort(firmwares);
      String url = firmwares.get(0).getUrl();
      // Keeps the last path segment and drops any query string, so "a/b/fw.zip?x=1" gives
      // "fw.zip". This name is the cache key in the files directory.
      String fileName = url.substring(url.lastIndexOf('/') + 1).split("\\?")[0];
      File file = new File(getFilesDir() + File.separator + fileName);
      // A file already present is reused without a new download, which is why an incomplete file
      // must not be left behind.
      if (!file.exists()) {
        downloadFirmware(url, fileName);
      } else {
        startDfuService(fileName);
      }
    } else {
      uploadLay.setVisibility(View.GONE);
      downloadLay.setVisibility(View.GONE);
      Toast.makeText(this, R.string.alert_upgrade_failed_description, Toast.LENGTH_LONG).show();
      finish();
    }
  }

  private void dismissAndFinish(Dialog dialog, View v) {
    dialog.dismiss();
    finish();
  }

  /**
   * Called after a DFU error or after the user confirms an abort. Each call adds 1 to
   * hardwareVersion and restarts from the list request, so the chosen firmware may differ from the
   * last attempt.
   */
  private void retryWithNextHardware() {
    hardwareVersion += 1;
    requestFirmwares();
  }

  private void requestFirmwares() {
    EntityRequest<GenericResponseEntity> firmwaresRequest =
        new EntityRequest<>(
            this,
            Request.Method.GET,
            "https://firmware.example/api/v1/firmwares?HW=" + hwVersionFormat.format(hardwareVersion),
            GenericResponseEntity.class,
            null, createFirmwaresListener(),
            createErrorListener());
    BeProApplication.getInstance().addToRequestQueue(firmwaresRequest);
  }

  private void showSuccessDialog() {
    showMessageDialog(() -> {
      finish();
    }, getString(R.string.dfu_success), getString(R.string.update_unknown_device_title));
  }

  /**
   * With null data nothing happens: no file is written, no DFU starts and no dialog appears. On a
   * successful write the DFU starts at once from the saved file.
   */
  private void saveFirmwareFile(byte[] data, String fileName) {
    if (data != null) {
      File file = new File(getFilesDir() + File.separator + fileName);
      try {
        InputStream in = new ByteArrayInputStream(data);
        try (FileOutputStream out = new FileOutputStream(file)) {
          byte[] buf = new byte[1024];
          int len;
          // Copies in 1024-byte chunks until read returns -1 at the end of the array.
          while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
          }
          out.flush();
        }
        in.close();
        timber.log.Timber.i("FILE SAVED FOR %s", fileName);
        startDfuService(fileName);
      } catch (IOException ex) {
        ex.printStackTrace();
        // A part-written file would be taken for the whole firmware next time.
        file.delete();
        showMessageDialog(() -> finish(), getString(R.string.alert_upgrade_failed_description),
            getString(R.string.alert_upgrade_failed_title));
      } catch (Exception e) {
        timber.log.Timber.e(e, "Error downloading %s", fileName);
        e.printStackTrace();
        showMessageDialog(() -> finish(), getString(R.string.alert_upgrade_failed_description),
            getString(R.string.alert_upgrade_failed_title));
      }
    }
  }

  /**
   * The callback runs only after the OK button has dismissed the dialog, and touches outside the
   * dialog don't cancel it. The message argument comes before the title.
   */
  private void showMessageDialog(DismissCallback callback, String message, String title) {
    Dialog dialog = new Dialog(this, R.style.BeProTheme_Dialog);
    dialog.setContentView(R.layout.dialog_error);
    dialog.setCanceledOnTouchOutside(false);
    ((TextView) dialog.findViewById(R.id.dialog_error_title)).setText(
        title);
    ((TextView) dialog.findViewById(R.id.dialog_error_description)).setText(message);
    dialog.findViewById(R.id.dialog_error_btn_ok).setVisibility(View.VISIBLE);
    dialog.findViewById(R.id.dialog_error_btn_ok).setOnClickListener(v -> {
      dialog.dismiss();
      callback.onDismiss();
    });
    if (!isFinishing()) {
      dialog.show();
    }
  }

  /**
   * Action run when the OK button of a message dialog is pressed.
   */
  interface DismissCallback {
    void onDismiss();
  }

  /**
   * Does nothing when the file is missing. Otherwise it switches the view to the upload panel,
   * starts DfuService with the file as a zip package, and keeps the screen on until a completion,
   * abort or error callback clears the flag. setKeepBond(true) asks the DFU service to keep an
   * existing bond with the device.
   */
  private void startDfuService(String fileName) {
    final DfuServiceInitiator starter = new DfuServiceInitiator(deviceAddress)
        .setDeviceName(deviceName)
        .setKeepBond(true);
    File file = new File(getFilesDir() + File.separator + fileName);
    timber.log.Timber.i("UPLOADING FIRMWARE --> %s", file.getAbsolutePath());
    if (file.exists()) {
      downloadLay.setVisibility(View.GONE);
      uploadLay.setVisibility(View.VISIBLE);

      // The package is given by file path, with no Uri.
      starter.setZip(null, file.getAbsolutePath());

      starter.start(this, DfuService.class);

      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
  }

  @Override
  public void onErrorResponse(VolleyError volleyError) {
    showApiError(volleyError);
  }

  /**
   * Order matters here: views must be bound before their visibility is set, and hwVersionFormat
   * must be built before requestFirmwares uses it.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_update_unknown_device);
    ButterKnife.bind(this);
    // US symbols with a '.' separator keep the query value in the form "04.00" whatever the device
    // locale is, where a comma could otherwise appear.
    DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
    symbols.setDecimalSeparator('.');
    hwVersionFormat = new DecimalFormat("00.00", symbols);
    getIntent().getStringExtra("DEVICE_ID");
    deviceAddress = getIntent().getStringExtra("DEVICE_ADDRESS");
    deviceName = getIntent().getStringExtra("DEVICE_NAME");
    downloadLay.setVisibility(View.VISIBLE);
    uploadLay.setVisibility(View.GONE);
    requestFirmwares();
  }

  @Override
  protected void onPause() {
    super.onPause();
    DfuServiceListenerHelper.unregisterProgressListener(this, dfuListener);
  }

  @Override
  protected void onResume() {
    super.onResume();
    DfuServiceListenerHelper.registerProgressListener(this, dfuListener);
  }

  /**
   * Updates the activity's views from DFU events. Each ending callback (abort, completion or
   * error) clears keep-screen-on and posts its follow-up through a Handler after a delay.
   */
  private final DfuProgressListener dfuListener = new DfuProgressListenerAdapter() {

    // Only shows the abort dialog; the retry waits until the user presses OK there.
    private void retryAfterAbort() {
      showAbortDialog();
      final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
      // Cancels the DFU service's notification by its id.
      manager.cancel(DfuBaseService.NOTIFICATION_ID);
    }

    private void finishAfterCompletion() {
      showSuccessDialog();
      final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
      manager.cancel(DfuBaseService.NOTIFICATION_ID);
    }

    // Unlike an abort, an error retries with the next hardware version immediately, with no
    // dialog.
    private void retryAfterError() {
      final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
      manager.cancel(DfuBaseService.NOTIFICATION_ID);
      retryWithNextHardware();
    }

    @Override
    public void onDeviceConnecting(String deviceAddress) {
      uploadProgress.setIndeterminate(true);
      uploadText.setText(R.string.dfu_status_connecting);
    }

    @Override
    public void onDeviceDisconnecting(String deviceAddress) {
      uploadProgress.setIndeterminate(true);
      uploadText.setText(R.string.dfu_disconnectiong);
    }

    @Override
    public void onDfuAborted(String deviceAddress) {
      uploadText.setText(R.string.dfu_aborted);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

      // Show the dialog and cancel the DFU notification after a short delay
      new Handler().postDelayed(() -> retryAfterAbort(), 200);
    }

    @Override
    public void onDfuCompleted(String deviceAddress) {
      uploadText.setText(R.string.dfu_completed);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

      // The completed text stays on screen for 1000 ms before the success dialog appears; pressing
      // OK on that dialog finishes the activity.
      new Handler().postDelayed(() -> finishAfterCompletion(), 1000);
    }

    @Override
    public void onDfuProcessStarting(String deviceAddress) {
      uploadProgress.setIndeterminate(true);
      uploadText.setText(R.string.dfu_starting);
    }

    @Override
    public void onEnablingDfuMode(String deviceAddress) {
      uploadProgress.setIndeterminate(true);
      uploadText.setText(R.string.dfu_switching_to_dfu);
    }

    @Override
    public void onError(String deviceAddress, int error, int errorType, String message) {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

      new Handler().postDelayed(() -> retryAfterError(), 200);
    }

    @Override
    public void onFirmwareValidating(String deviceAddress) {
      uploadProgress.setIndeterminate(true);
      uploadText.setText(R.string.dfu_validating);
    }

    @Override
    public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
      uploadProgress.setIndeterminate(false);
      uploadProgress.setProgress(percent);
      // Multi-part packages show part numbers: for example, currentPart 1 and partsTotal 2 fill
      // dfu_uploading_part with "1" and "2".
      if (partsTotal > 1) {
        uploadText.setText(getString(R.string.dfu_uploading_part, String.valueOf(currentPart), String.valueOf(partsTotal)));
      } else {
        uploadText.setText(R.string.dfu_uploading);
      }
    }
  };


  /**
   * Pressing OK on this dialog starts a retry with the next hardware version instead of finishing
   * the activity.
   */
  public void showAbortDialog() {
    showMessageDialog(() -> retryWithNextHardware(), getString(R.string.dfu_aborted),
        getString(R.string.alert_upgrade_failed_title));
  }
}
