/*
 * Drives one pedal over a BLE text command line and caches what it answers. connect() opens the
 * link, and once TX notifications are enabled a first batch of commands is queued; command methods
 * such as setParameter queue their own batches through submit(). A per-connection jobs subject
 * runs batches one after another. Each command is written in chunks and paired with the next
 * complete answer from onNotification(), and handleAnswer() parses that answer into the fields and
 * maps the getters read. Batch results and link loss reach the listeners, and the connection and
 * info are mirrored into whichever DeviceManager slot holds this object.
 */
package com.tallalia.assioma.device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.Timeout;
import com.tallalia.assioma.BeProApplication;
import com.tallalia.assioma.DeviceManager;
import com.tallalia.assioma.model.database.KnownBeProDevice;
import com.tallalia.assioma.utils.CliParser;
import com.tallalia.assioma.utils.Utils;
import com.tallalia.assioma.utils.ble.AdElement;
import com.tallalia.assioma.utils.ble.AdParser;
import com.tallalia.assioma.utils.ble.Type128BitUUIDs;
import com.tallalia.assioma.utils.ble.Type16BitUUIDs;
import com.tallalia.assioma.utils.ble.TypeManufacturerData;
import com.tallalia.assioma.utils.ble.TypeString;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import timber.log.Timber;

/**
 * One pedal, reached over BLE through RxAndroidBle. The pedal speaks a text command line: the app
 * writes "command\n" to the RX characteristic, the pedal notifies its answer on the TX
 * characteristic as lines closed by a ">" prompt line, and CliParser parses every answer.
 */
public class Device {

    /** Listener of a Device. Callbacks may arrive on any thread. */
    public interface DeviceListener {
        /** A read or command sequence completed on this device. */
        default void onDeviceRead(Device device) {
        }

        /** Connecting failed, or the connection dropped; isLeft tells the side. */
        default void onConnectionError(boolean isLeft) {
        }

        /** Bluetooth is off or unavailable: connections must be reset from the scanner. */
        default void onRestartRequired() {
        }

        /** An answer could not be parsed. */
        default void onParseError() {
        }

        /** A command got no answer in time; the session was dropped. */
        default void onConnectionReset() {
        }

        /** The right pedal lost its connection. */
        default void onRightDisconnect() {
        }

        /** Info, battery or parameters were read again; delivered on the main thread. */
        default void onDeviceDataChanged() {
        }
    }

    /** Service a pedal in DFU mode (its bootloader) advertises. */
    public static final UUID DFU_SERVICE = UUID.fromString("0000fe59-0000-1000-8000-00805f9b34fb");
    /** The command line service: the app writes to RX, the pedal notifies on TX. */
    public static final UUID CLI_SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID CLI_RX = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID CLI_TX = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");

    /**
     * Largest piece sent per characteristic write; send() splits longer commands, e.g. the 24-byte
     * "setparam inact_time 300\n" goes out as 20 bytes then 4.
     */
    private static final int CHUNK = 20;
    /**
     * A command whose full answer has not arrived within this many seconds fails its batch with a
     * TimeoutException, which onJobFailed treats as a dead session.
     */
    private static final long COMMAND_TIMEOUT_S = 15;

    private final Context context;
    /**
     * Copy-on-write, so a listener can be added or removed while a callback loop is iterating,
     * whatever thread that loop runs on.
     */
    private final List<DeviceListener> listeners = new CopyOnWriteArrayList<>();
    private final CliParser parser = new CliParser();
    /**
     * Emits each complete answer. send() subscribes to it per command and takes the first answer;
     * an answer emitted while no send() is waiting reaches no one.
     */
    private final Subject<String> responses = PublishSubject.<String>create().toSerialized();
    /**
     * Accumulates notified fragments until the prompt line closes an answer; emptied on each
     * complete answer and by dropConnection().
     */
    private final StringBuilder rxBuffer = new StringBuilder();
    /**
     * Batches submitted but not yet finished or failed; isBusy() reads it, and dropConnection()
     * sets it back to zero.
     */
    private final AtomicInteger pendingJobs = new AtomicInteger();

    private String macAddress;
    private RxBleDevice bleDevice;
    private RxBleConnection connection;
    private Disposable connectionDisposable;
    private Disposable notificationDisposable;
    /**
     * Created anew in onConnected(); concatMapCompletable there runs the batches pushed into it
     * strictly one after another.
     */
    private Subject<List<String>> jobs;
    private Disposable jobsDisposable;
    /**
     * These flags are volatile so a change made on one thread is seen by reads on another.
     */
    private volatile boolean connected;
    private volatile boolean searching;
    private volatile boolean pairing;
    private volatile boolean updating;
    /**
     * Set before a deliberate disconnect so the error that follows is not reported. The first
     * reported failure also sets it, so later errors on the same link stay silent until connect()
     * clears it.
     */
    private volatile boolean disconnectRequested;

    /**
     * Answer lines keyed by Utils.convertParamToSend(command); guarded by its own monitor and
     * copied out by getInfo().
     */
    private final Map<String, Object> info = new HashMap<>();
    /**
     * Parameter name to AntId, rebuilt whole from each getparam answer.
     */
    private final Map<String, Object> parameters = new HashMap<>();
    private String name;
    private String uid;
    private String serialNumber;
    private String firmwareVersion;
    private String antId;
    private String bootloaderVersion;
    private String hardwareRelease;
    private String btVersion;
    private String productType;
    private String state;
    private int batteryLevel;
    private boolean charging;
    private boolean statusRead;
    private String calibrationResult;
    private boolean adRead;
    private int adValue;
    private Integer pendingCppMode;
    /**
     * Starts at the epoch (0 ms), and clearData() puts it back there.
     */
    private Date lastBlockCheck = new Date(0);
    private String newFirmwareVersion;

    public Device(Context context) {
        this.context = context;
    }

    // ---- advertising ----

    /**
     * Decodes a scan record: local_name, company_ID (4 hex digits), device_ID (the pedal's address
     * carried in the manufacturer data), serial_number (the rest of it) and dfu_service. Null when
     * the record holds no element.
     */
    public static HashMap<String, String> parseAdvertisement(byte[] scanRecord) {
        ArrayList<AdElement> elements = AdParser.parseAdData(scanRecord);
        // A record with no parsable element gives null rather than an empty map.
        if (elements.isEmpty()) {
            return null;
        }
        HashMap<String, String> result = new HashMap<>();
        for (AdElement element : elements) {
            // Reset for each element, so only a UUID-list element can add dfu_service.
            UUID[] uuids = null;
            if (element instanceof TypeString) {
                result.put("local_name", ((TypeString) element).getString());
            } else if (element instanceof TypeManufacturerData) {
                TypeManufacturerData data = (TypeManufacturerData) element;
                // The company identifier as four uppercase hex digits, e.g. 300 becomes "012C".
                result.put("company_ID", String.format(Locale.US, "%04X", data.getCompanyId()));
                byte[] bytes = data.getBytes();
                // The first six bytes become device_ID as colon-separated hex pairs. A payload
                // shorter than six bytes yields neither device_ID nor serial_number.
                if (bytes.length >= 6) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < 6; i++) {
                        if (i > 0) sb.append(':');
                        sb.append(String.format(Locale.US, "%02X", bytes[i] & 0xFF));
                    }
                    result.put("device_ID", sb.toString());
                    // Bytes after the sixth are read as ASCII into serial_number; a payload of
                    // exactly six bytes leaves it absent.
                    if (bytes.length > 6) {
                        result.put("serial_number", new String(bytes, 6, bytes.length - 6, StandardCharsets.US_ASCII));
                    }
                }
            } else if (element instanceof Type16BitUUIDs) {
                uuids = ((Type16BitUUIDs) element).getUUIDs();
            } else if (element instanceof Type128BitUUIDs) {
                uuids = ((Type128BitUUIDs) element).getUUIDs();
            }
            // Either a 16-bit or a 128-bit UUID list containing DFU_SERVICE adds dfu_service.
            if (uuids != null && Arrays.asList(uuids).contains(DFU_SERVICE)) {
                result.put("dfu_service", DFU_SERVICE.toString());
            }
        }
        return result;
    }

    /**
     * Signal bars, 0..5, for a received signal strength in dBm.
     */
    public static int rssiToSignalLevel(int rssi) {
        // Thresholds step down by 10 dBm from -60. For example, -75 fails the -70 test but passes
        // -80, giving 3; anything below -100 gives 0.
        if (rssi >= -60) return 5;
        if (rssi >= -70) return 4;
        if (rssi >= -80) return 3;
        if (rssi >= -90) return 2;
        if (rssi >= -100) return 1;
        return 0;
    }

    // ---- connection ----

    private RxBleClient client() {
        return BeProApplication.getRxBleClient(context);
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
        // Must run before connect(), which uses bleDevice directly.
        this.bleDevice = client().getBleDevice(macAddress);
    }

    public RxBleDevice getBleDevice() {
        return bleDevice;
    }

    /**
     * Connects, listens to the pedal's answers and reads parameters, battery, info and statistics.
     */
    public void connect() {
        Timber.d("connect %s", macAddress);
        // Cleared so that a failure of this new attempt is reported again.
        disconnectRequested = false;
        // Stays true until the first batch ends or the link drops.
        searching = true;
        // false asks for a direct connection rather than auto-connect, and the Timeout bounds the
        // attempt at Utils.TIMEOUT_CONNECTION milliseconds.
        connectionDisposable = bleDevice
                .establishConnection(false, new Timeout(Utils.TIMEOUT_CONNECTION, TimeUnit.MILLISECONDS))
                .subscribe(this::onConnected, this::onConnectionFailed);
    }

    private void onConnected(RxBleConnection rxBleConnection) {
        connection = rxBleConnection;
        // Any Device not in DeviceManager's left slot publishes its connection as the right one.
        if (isLeftSlot()) DeviceManager.getInstance().leftConnection = rxBleConnection;
        else DeviceManager.getInstance().rightConnection = rxBleConnection;
        // A new jobs subject for each connection, since dropConnection() disposes the previous
        // subscriber.
        jobs = PublishSubject.<List<String>>create().toSerialized();
        // runJob turns every failure into completion, so one failed batch does not end this chain
        // and later batches still run.
        jobsDisposable = jobs.concatMapCompletable(this::runJob).subscribe();
        // doOnNext fires once notifications are enabled, before any answer, so the first batch is
        // queued only when answers can arrive; flatMap then forwards each notified byte array.
        notificationDisposable = rxBleConnection.setupNotification(CLI_TX)
                .doOnNext(notifications -> onNotificationsReady())
                .flatMap(notifications -> notifications)
                .subscribe(this::onNotification, this::onConnectionFailed);
    }

    private void onNotificationsReady() {
        // connected must be set before submit(), which drops batches while it is false.
        connected = true;
        List<String> firstRead = new ArrayList<>(Utils.commandToSendToServer);
        firstRead.addAll(Utils.statCommandToSendToServer);
        submit(firstRead);
    }

    private void onConnectionFailed(Throwable error) {
        // Captured before dropConnection() clears it, so that a right pedal that was connected can
        // be told apart from one that never connected.
        boolean wasConnected = connected;
        dropConnection();
        // A deliberate disconnect, or a failure already reported for this link, ends here without
        // callbacks.
        if (disconnectRequested) {
            return;
        }
        disconnectRequested = true;
        Timber.e(error, "connection of %s ended", macAddress);
        RxBleClient.State bluetooth = client().getState();
        // With Bluetooth off or absent, only onRestartRequired fires; no per-side error is sent.
        if (bluetooth == RxBleClient.State.BLUETOOTH_NOT_ENABLED || bluetooth == RxBleClient.State.BLUETOOTH_NOT_AVAILABLE) {
            for (DeviceListener listener : listeners) listener.onRestartRequired();
            return;
        }
        boolean left = isLeftSlot();
        for (DeviceListener listener : listeners) listener.onConnectionError(left);
        // onRightDisconnect follows only when a pedal outside the left slot had got as far as
        // enabling notifications.
        if (!left && wasConnected) {
            for (DeviceListener listener : listeners) listener.onRightDisconnect();
        }
    }

    /**
     * Resets the session state and disposes the three subscriptions. Data read from the pedal
     * stays until clearData().
     */
    private void dropConnection() {
        connected = false;
        searching = false;
        connection = null;
        rxBuffer.setLength(0);
        pendingJobs.set(0);
        if (jobsDisposable != null) jobsDisposable.dispose();
        if (notificationDisposable != null) notificationDisposable.dispose();
        if (connectionDisposable != null) connectionDisposable.dispose();
    }

    public void disconnect() {
        disconnectRequested = true;
        dropConnection();
    }

    /**
     * Stops delivery of answers while leaving the link and the jobs subscriber in place.
     */
    public void unsubscribeNotifications() {
        if (notificationDisposable != null) notificationDisposable.dispose();
    }

    /** Forgets everything read from the pedal. */
    public void clearData() {
        // Locked on the same monitors that handleAnswer and the getters use.
        synchronized (info) {
            info.clear();
        }
        synchronized (parameters) {
            parameters.clear();
        }
        name = uid = serialNumber = firmwareVersion = antId = null;
        bootloaderVersion = hardwareRelease = btVersion = productType = state = null;
        batteryLevel = 0;
        charging = statusRead = adRead = false;
        calibrationResult = null;
        pendingCppMode = null;
        lastBlockCheck = new Date(0);
        newFirmwareVersion = null;
    }

    public void reset() {
        // disconnect() sets disconnectRequested before the teardown, so no connection error
        // reaches the listeners; clearData() then forgets everything read.
        unsubscribeNotifications();
        disconnect();
        clearData();
        updating = false;
    }

    public boolean isConnected() {
        return connected;
    }

    private boolean isLeftSlot() {
        // Identity check against DeviceManager's left slot; a Device not placed there counts as
        // right.
        return DeviceManager.getInstance().getLeftDevice() == this;
    }

    // ---- the command line ----

    private void submit(List<String> commands) {
        // A batch submitted while not connected is logged and dropped, never queued for later.
        if (!connected) {
            Timber.w("not connected, %s not sent", commands);
            return;
        }
        // Counted before emitting, so isBusy() is already true when the batch starts.
        pendingJobs.incrementAndGet();
        jobs.onNext(commands);
    }

    private void submit(String... commands) {
        submit(Arrays.asList(commands));
    }

    private Completable runJob(List<String> commands) {
        // Commands run in order, and each waits for its answer before the next is written. The
        // first error skips the rest of the batch, is reported through onJobFailed, and is then
        // swallowed.
        return Observable.fromIterable(commands)
                .concatMapCompletable(command -> send(command)
                        .doOnSuccess(answer -> handleAnswer(command, answer))
                        .ignoreElement())
                .doOnComplete(this::onJobDone)
                .doOnError(this::onJobFailed)
                .onErrorComplete();
    }

    /**
     * Writes one command and waits for its whole answer.
     */
    private Single<String> send(String command) {
        // UTF-8 bytes cut into CHUNK-sized pieces, with only the last piece shorter.
        byte[] bytes = command.getBytes(StandardCharsets.UTF_8);
        List<byte[]> chunks = new ArrayList<>();
        for (int i = 0; i < bytes.length; i += CHUNK) {
            chunks.add(Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + CHUNK)));
        }
        // Read once when the command starts, so all of its chunks go through the same connection
        // object.
        RxBleConnection currentConnection = connection;
        Completable write = Observable.fromIterable(chunks)
                .concatMapCompletable(chunk -> currentConnection.writeCharacteristic(CLI_RX, chunk).ignoreElement());
        Timber.d("TX %s", command.trim());
        // mergeWith subscribes to responses before the write starts, so the answer cannot arrive
        // unobserved. firstOrError takes that answer, and the timeout covers both the writing and
        // the wait.
        return responses.mergeWith(write).firstOrError().timeout(COMMAND_TIMEOUT_S, TimeUnit.SECONDS);
    }

    /**
     * Collects notified text until its last line is the ">" prompt.
     */
    private void onNotification(byte[] bytes) {
        String answer = null;
        synchronized (rxBuffer) {
            rxBuffer.append(new String(bytes, StandardCharsets.UTF_8));
            String text = rxBuffer.toString();
            // Trailing newlines are ignored. The answer is complete when the text is just ">" or
            // its last line is ">"; e.g. "SOC=80\n>\n" completes, while "SOC=80\n" waits for more.
            String trimmed = text.replaceAll("\n+$", "");
            if (trimmed.equals(">") || trimmed.endsWith("\n>")) {
                // The untrimmed text is handed on; handleAnswer drops the empty and ">" lines
                // itself.
                answer = text;
                rxBuffer.setLength(0);
            }
        }
        // Emitted outside the lock, so subscribers never run while rxBuffer is held.
        if (answer != null) {
            responses.onNext(answer);
        }
    }

    private void handleAnswer(String command, String answer) throws ParseException {
        HashMap<String, Object> result = parser.parse(answer);
        // An ERR entry fails the command, so runJob skips the rest of the batch and onJobFailed
        // reports a parse error.
        if (result.containsKey("ERR")) {
            throw new ParseException(command.trim() + ": " + result.get("ERR"));
        }
        List<String> lines = new ArrayList<>();
        for (String line : answer.split("\n")) {
            if (!line.isEmpty() && !line.equals(">")) lines.add(line);
        }
        // A command that maps to an empty key is still parsed but is not stored in info; other
        // commands store their answer lines without blanks or the prompt.
        String key = Utils.convertParamToSend(command);
        if (!key.isEmpty()) {
            synchronized (info) {
                info.put(key, lines.toArray(new String[0]));
            }
        }
        String cmd = command.trim();
        // Compared after trim(), since every queued command ends with "\n".
        if (cmd.equals("info")) {
            readInfo(result);
        } else if (cmd.equals("batt")) {
            // SOC must parse as an integer; a missing or non-numeric value throws, and the batch
            // ends as a parse error.
            batteryLevel = Integer.parseInt((String) result.get("SOC"));
            // Only an STS of "1" means charging; any other value, or none, means not charging.
            charging = "1".equals(result.get("STS"));
            statusRead = true;
        } else if (cmd.startsWith("getparam")) {
            synchronized (parameters) {
                // Cleared first so the map holds only the latest getparam answer. Only map-valued
                // entries become AntId, so scalar entries of the result are skipped.
                parameters.clear();
                for (Map.Entry<String, Object> e : result.entrySet()) {
                    if (e.getValue() instanceof Map) {
                        //noinspection unchecked
                        parameters.put(e.getKey(), new AntId((Map<String, Object>) e.getValue()));
                    }
                }
            }
        } else if (cmd.equals("cal")) {
            // Stays null when the answer has no CM entry, and isSuccess() is then false.
            calibrationResult = (String) result.get("CM");
        } else if (cmd.equals("read ad")) {
            // Reset first, so an answer without AD leaves adRead false and adValue at its previous
            // value.
            adRead = false;
            if (result.get("AD") != null) {
                adValue = Integer.parseInt((String) result.get("AD"));
                adRead = true;
            }
        }
    }

    private void readInfo(HashMap<String, Object> result) {
        // Every field is overwritten, with null where the answer lacks the key, except the name,
        // which keeps its last value when NM is absent.
        uid = (String) result.get("UID");
        serialNumber = (String) result.get("SN");
        firmwareVersion = (String) result.get("AP");
        antId = (String) result.get("ANTID");
        bootloaderVersion = (String) result.get("SD");
        hardwareRelease = (String) result.get("HW");
        btVersion = (String) result.get("BT");
        productType = (String) result.get("PT");
        state = (String) result.get("ST");
        if (result.get("NM") != null) name = (String) result.get("NM");
        // Mirrors a copy of info into DeviceManager for this object's slot, then builds a
        // KnownBeProDevice from the name, address and ANT id and saves it.
        if (isLeftSlot()) DeviceManager.getInstance().leftInfo = getInfo();
        else DeviceManager.getInstance().rightInfo = getInfo();
        new KnownBeProDevice(getName(), macAddress, antId).save();
    }

    private void onJobDone() {
        // Reached only when every command of the batch was answered without error.
        pendingJobs.decrementAndGet();
        searching = false;
        pairing = false;
        // on the main thread: its one handler (SettingsFragment) redraws views
        new Handler(Looper.getMainLooper()).post(() -> { for (DeviceListener listener : listeners) listener.onDeviceDataChanged(); });
        // Unlike the posted data-changed callback, onDeviceRead runs on the thread that finished
        // the batch.
        for (DeviceListener listener : listeners) listener.onDeviceRead(this);
    }

    private void onJobFailed(Throwable error) {
        pendingJobs.decrementAndGet();
        searching = false;
        pairing = false;
        // A timeout means the pedal stopped answering: disconnect() sets disconnectRequested, so
        // only onConnectionReset is raised, not onConnectionError. Any other error, such as a
        // ParseException or a number that fails to parse, raises onParseError.
        if (error instanceof TimeoutException) {
            Timber.w("no answer from %s, session dropped", macAddress);
            disconnect();
            for (DeviceListener listener : listeners) listener.onConnectionReset();
        } else {
            Timber.e(error, "answer of %s not parsed", macAddress);
            for (DeviceListener listener : listeners) listener.onParseError();
        }
    }

    /** An answer CliParser marked with ERR, or whose values do not read. */
    static class ParseException extends Exception {
        ParseException(String message) {
            super(message);
        }
    }

    // ---- listeners ----

    public void addListener(DeviceListener listener) {
        // Duplicates are ignored, so registering the same listener again still yields one callback
        // per event.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(DeviceListener listener) {
        listeners.remove(listener);
    }

    // ---- what was read ----

    public String getAddress() {
        return macAddress;
    }

    /** The bootloader keeps the bond, so it answers DFU at the pedal's own address. */
    public String getDfuAddress() {
        return macAddress;
    }

    public String getName() {
        // The name read by info takes priority, then the advertised BLE name, then an empty
        // string; the result is never null.
        if (name != null) return name;
        if (bleDevice != null && bleDevice.getName() != null) return bleDevice.getName();
        return "";
    }

    public String getUid() {
        return uid;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getFirmwareVersion() {
        // Returns "-" until an info answer has set a version.
        return firmwareVersion != null ? firmwareVersion : "-";
    }

    public String getAntId() {
        return antId != null ? antId : "unknown";
    }

    public String getBootloaderVersion() {
        return bootloaderVersion;
    }

    public String getHardwareRelease() {
        return hardwareRelease;
    }

    /** The BT stack version, filed with a downloaded firmware. */
    public String getKey() {
        return btVersion;
    }

    /** What was read from the pedal, kept across a firmware update. */
    public Map<String, Object> getKeyData() {
        return getInfo();
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public boolean isShiVersion() {
        // Case-insensitive match on the product type from info; false until info has been read.
        return "SHI".equalsIgnoreCase(productType);
    }

    /** Answers keyed by Utils.convertParamToSend(command), each as its lines. */
    public Map<String, Object> getInfo() {
        synchronized (info) {
            // A shallow copy taken under the lock, so callers can iterate it while new answers
            // keep arriving.
            return new HashMap<>(info);
        }
    }

    /** Parameter name to AntId. */
    public Map<String, Object> getParameters() {
        synchronized (parameters) {
            return new HashMap<>(parameters);
        }
    }

    public boolean isLeft() {
        // The side comes from the last letter of getName(): "L" is left, "R" is right, and
        // anything else is single; e.g. a name ending in "R" is neither left nor single.
        return getName().endsWith("L");
    }

    public boolean isSingle() {
        return !getName().endsWith("L") && !getName().endsWith("R");
    }

    public boolean isDuo() {
        return isLeft();
    }

    public boolean needsActivation() {
        return "NEW".equalsIgnoreCase(state);
    }

    public boolean isLocked() {
        return "LOCKED".equalsIgnoreCase(state);
    }

    public boolean isBusy() {
        return pendingJobs.get() > 0;
    }

    public boolean isSearching() {
        return searching;
    }

    public boolean isPairing() {
        return pairing;
    }

    public boolean isUpdating() {
        return updating;
    }

    /** true also restarts the connected pedal in its bootloader for the update (it answers, then drops the link). */
    public void setUpdating(boolean updating) {
        // true also records this Device as DeviceManager's updating device and queues the dfu
        // command; false only clears the flag and queues nothing.
        this.updating = updating;
        if (updating) DeviceManager.getInstance().setUpdatingDevice(this);
        if (updating) submit("dfu\n");
    }

    /** Enough battery for a firmware update. */
    public boolean isUpdateReady() {
        // The battery level must exceed 20: a level of 21 is ready, 20 is not.
        return batteryLevel > 20;
    }

    public Date getLastBlockCheck() {
        return lastBlockCheck;
    }

    public void setLastBlockCheck(Date lastBlockCheck) {
        this.lastBlockCheck = lastBlockCheck;
    }

    public String getNewFirmwareVersion() {
        return newFirmwareVersion;
    }

    public void setNewFirmwareVersion(String newFirmwareVersion) {
        this.newFirmwareVersion = newFirmwareVersion;
    }

    public void clearFirmwareCache() {
        newFirmwareVersion = null;
    }

    public void beginFirmwareCheck() {
        newFirmwareVersion = null;
    }

    // ---- commands ----

    public void setParameter(String key, String value) {
        // Each write is followed by a full getparam read, so parameters holds the pedal's values
        // once the batch ends.
        submit("setparam " + key + " " + value + "\n", "getparam all\n");
    }

    /** percent is the change from neutral, e.g. 2.6 for a factor of 1.026. */
    public void setPowerAdjust(float percent) {
        // One decimal place with a dot in any locale, so 2.64 is sent as "2.6".
        setParameter("adj_b1", String.format(Locale.US, "%.1f", percent));
    }

    public void setDoublePower(boolean doublePower) {
        setParameter("assioma_flags", doublePower ? "1" : "0");
    }

    public void setInactivityTime(String seconds) {
        setParameter("inact_time", seconds);
    }

    public void setCppMode(int mode) {
        // Only stored here; nothing reaches the pedal until sendSettings().
        pendingCppMode = mode;
    }

    /** Writes the settings set since the last call. */
    public void sendSettings() {
        // Sends the stored mode and then clears it, so a second call without a new setCppMode
        // sends nothing.
        if (pendingCppMode != null) {
            setParameter("ble_cpp_mode", String.valueOf(pendingCppMode));
            pendingCppMode = null;
        }
    }

    public void convertToUno() {
        submit("setmode uno\n", "info\n", "getparam all\n");
    }

    /** Pairs this (left) pedal with the right pedal of that name. */
    public void associate(String deviceName) {
        // pairing is raised only when connected, since submit() drops the batch otherwise; the end
        // of the batch clears it.
        pairing = connected;
        submit("associate " + Utils.removeAllChar(deviceName) + "\n", "info\n", "getparam all\n");
    }

    /** Starts the pedal's activation; false when it cannot be sent. */
    public boolean activate() {
        // Checks connected itself because submit() would drop the batch without any sign to the
        // caller.
        if (!connected) return false;
        submit("activate\n", "info\n");
        return true;
    }

    /** Locks the pedal with the server's token. */
    public void block(String authToken) {
        submit("lock " + authToken + "\n", "info\n");
    }

    public void startCalibration() {
        // Cleared so that isSuccess() stays false until this calibration answers with CM.
        calibrationResult = null;
        submit("cal\n");
    }

    public boolean isSuccess() {
        return "OK".equalsIgnoreCase(calibrationResult);
    }

    public void readAd() {
        // Cleared so that isReadAdSuccess() reflects only this read.
        adRead = false;
        submit("read ad\n");
    }

    public boolean isReadAdSuccess() {
        return adRead;
    }

    public int getAdValue() {
        return adValue;
    }

    public void clearStatus() {
        statusRead = false;
        charging = false;
    }

    public void readBatteryStatus() {
        submit("batt\n");
    }

    public boolean isCharging() {
        return charging;
    }

    /** The battery status was read since clearStatus() on the pedal that leads shipping mode. */
    public boolean isShippingActive() {
        // True only after a batt answer since clearStatus(), and only on a left or single pedal;
        // e.g. after clearStatus() it stays false until readBatteryStatus() gets its answer.
        return statusRead && (isLeft() || isSingle());
    }

    /** The pedal answers, then turns its radio off. */
    public void setShippingMode() {
        submit("shipping\n");
    }
}
