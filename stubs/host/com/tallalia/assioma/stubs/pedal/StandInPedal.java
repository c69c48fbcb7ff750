// Stand-in pedal (host side): keeps a pedal's state, answers its text command line and advertises like one.
package com.tallalia.assioma.stubs.pedal;

import com.tallalia.assioma.stubs.dfu.DfuTarget;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A pedal. Its name carries the side: "PM&lt;ant&gt;L" is the left pedal of a pair, "PM&lt;ant&gt;R" the
 * right one, "PM&lt;ant&gt;" a single unit. Commands arrive as text lines; each answer is lines closed by
 * a "&gt;" line, "ERR ..." for a command it does not know. All of it runs on the pedal's own thread.
 */
public class StandInPedal {
    public static final int COMPANY_ID = 0x0364;
    private static final String[] NO_ROW = new String[0];

    final String mac;
    String name;
    final String serial;
    final String antId;
    final String hardware;
    String firmware = "2.8";
    String bt = "7";
    String bootloader = "1.2";
    String uid;
    String productType = "STD";
    boolean activated = true;
    boolean locked;
    int battery = 80;
    boolean charging;
    int load = 20000;
    boolean calibrationOk = true;
    boolean garbage;
    boolean silent;
    boolean dfuMode;
    boolean radioOn = true;
    int rssi = -60;
    /** name -> value;type;readOnly;min;max;default;help */
    final Map<String, String[]> params = new LinkedHashMap<>();

    final ThreadPoolExecutor thread;
    private final StringBuilder input = new StringBuilder();
    private volatile StandInBleConnection link;
    private DfuTarget dfuTarget;

    public StandInPedal(String mac, String name, String serial, String antId, String hardware) {
        this.mac = mac;
        this.name = name;
        this.serial = serial;
        this.antId = antId;
        this.hardware = hardware;
        this.uid = "UID" + serial;
        param("crank_len", "1725", "u16", false, 1500, 1900, 1725, "crank length, 0.1 mm");
        param("adj_b1", "0.0/1.000", "str", false, 0, 0, 0, "power adjustment");
        param("inst_angle", "0/+12.34", "str", true, 0, 0, 0, "installation angle");
        param("assioma_flags", "0", "u8", false, 0, 1, 0, "double power");
        param("ble_cpp_mode", "1", "u8", false, 1, 2, 1, "cycling power mode");
        param("inact_time", "600", "u32", false, 0, 43200, 600, "standby after s");
        param("led_mode", "1", "u8", false, 0, 2, 1, "");
        param("ant_tx_power", "3", "u8", false, 0, 3, 3, "");
        param("ant_id", antId, "u32", true, 0, 1048575, 0, "");
        param("right_id", "0", "u32", true, 0, 1048575, 0, "ANT id of the paired right pedal");
        thread = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), r -> {
            Thread t = new Thread(r, "pedal-" + name);
            t.setDaemon(true);
            return t;
        });
    }

    private void param(String name, String value, String type, boolean readOnly, int min, int max, int def, String help) {
        params.put(name, new String[]{value, type, readOnly ? "0x1" : "0x0", "" + min, "" + max, "" + def, help});
    }

    // ---- what a test or run sets ----

    public String getMac() {
        return mac;
    }

    public synchronized String getName() {
        return dfuMode ? "DfuTarg" : name;
    }

    public synchronized StandInPedal setBattery(int percent, boolean charging) {
        this.battery = percent;
        this.charging = charging;
        return this;
    }

    public synchronized StandInPedal setLocked(boolean locked) {
        this.locked = locked;
        return this;
    }

    public synchronized StandInPedal setActivated(boolean activated) {
        this.activated = activated;
        return this;
    }

    public synchronized StandInPedal setFirmware(String ap, String bt) {
        this.firmware = ap;
        this.bt = bt;
        return this;
    }

    public synchronized StandInPedal setShi(boolean shi) {
        this.productType = shi ? "SHI" : "STD";
        return this;
    }

    /** While on, every answer is an unparseable parameter row. */
    public synchronized StandInPedal setGarbage(boolean garbage) {
        this.garbage = garbage;
        return this;
    }

    /** While on, commands get no answer at all. */
    public synchronized StandInPedal setSilent(boolean silent) {
        this.silent = silent;
        return this;
    }

    /** The load on the pedal, in grams, that "read ad" reports. */
    public synchronized StandInPedal setLoad(int grams) {
        this.load = grams;
        return this;
    }

    public synchronized StandInPedal setCalibrationOk(boolean ok) {
        this.calibrationOk = ok;
        return this;
    }

    /** A firmware without that parameter: "getparam all" no longer lists it. */
    public synchronized StandInPedal dropParam(String name) {
        params.remove(name);
        return this;
    }

    /**
     * In DFU mode the pedal runs its bootloader: it advertises the DFU service and takes no command line;
     * the bootloader (a DfuTarget at the pedal's address) takes the update, then the pedal runs it.
     */
    public synchronized StandInPedal setDfuMode(boolean dfuMode) {
        this.dfuMode = dfuMode;
        if (dfuMode && dfuTarget == null) dfuTarget = DfuTarget.install(mac, hardware).onInstalled(this::run);
        return this;
    }

    /** The bootloader, once the pedal has been in DFU mode. */
    public synchronized DfuTarget getBootloader() {
        return dfuTarget;
    }

    /** After an update: the new image's firmware version (its text names it "ap=..."), out of DFU mode. */
    private synchronized void run(byte[] image) {
        Matcher ap = Pattern.compile("ap=(\\S+)").matcher(new String(image, StandardCharsets.US_ASCII));
        if (ap.find()) firmware = ap.group(1);
        dfuMode = false;
    }

    public synchronized StandInPedal setRssi(int rssi) {
        this.rssi = rssi;
        return this;
    }

    /** Wakes a pedal that shipping mode put to sleep. */
    public synchronized StandInPedal wake() {
        radioOn = true;
        return this;
    }

    public synchronized boolean isLocked() {
        return locked;
    }

    public synchronized boolean isActivated() {
        return activated;
    }

    public synchronized boolean isAdvertising() {
        return radioOn && link == null;
    }

    public synchronized boolean isShippingMode() {
        return !radioOn;
    }

    /** The current value of a parameter, as "getparam all" gives it. */
    public synchronized String getParam(String name) {
        String[] row = params.get(name);
        return row != null ? row[0] : null;
    }

    synchronized boolean isConnectable() {
        return radioOn && !dfuMode && link == null;
    }

    public synchronized boolean isConnected() {
        return link != null;
    }

    synchronized void attach(StandInBleConnection connection) {
        link = connection;
        input.setLength(0);
    }

    synchronized void detach(StandInBleConnection connection) {
        if (link == connection) link = null;
    }

    // ---- the air ----

    /**
     * The advertising data (flags, complete local name, manufacturer data with the pedal's address
     * and serial number; in DFU mode also the DFU service).
     */
    public synchronized byte[] scanRecord() {
        byte[] nameBytes = getName().getBytes(StandardCharsets.US_ASCII);
        byte[] serialBytes = serial.getBytes(StandardCharsets.US_ASCII);
        byte[] out = new byte[3 + (dfuMode ? 4 : 0) + 2 + nameBytes.length + 4 + 6 + serialBytes.length];
        int i = 0;
        out[i++] = 2; out[i++] = 0x01; out[i++] = 0x06;
        if (dfuMode) {
            out[i++] = 3; out[i++] = 0x03; out[i++] = 0x59; out[i++] = (byte) 0xFE;
        }
        out[i++] = (byte) (nameBytes.length + 1); out[i++] = 0x09;
        System.arraycopy(nameBytes, 0, out, i, nameBytes.length);
        i += nameBytes.length;
        out[i++] = (byte) (3 + 6 + serialBytes.length); out[i++] = (byte) 0xFF;
        out[i++] = (byte) (COMPANY_ID & 0xFF); out[i++] = (byte) (COMPANY_ID >> 8);
        for (String b : mac.split(":")) out[i++] = (byte) Integer.parseInt(b, 16);
        System.arraycopy(serialBytes, 0, out, i, serialBytes.length);
        return out;
    }

    /**
     * Bytes written by the connected app: complete lines are run as commands and answered on the
     * notification characteristic, 20 bytes at a time.
     */
    void receive(StandInBleConnection from, byte[] bytes) {
        String answer = null;
        boolean dropAfter = false;
        synchronized (this) {
            input.append(new String(bytes, StandardCharsets.UTF_8));
            int nl;
            while ((nl = input.indexOf("\n")) >= 0) {
                String command = input.substring(0, nl).trim();
                input.delete(0, nl + 1);
                if (silent) continue;
                answer = garbage ? "%$;#;u8;x;y;z;w\n>\n" : answer(command);
                dropAfter = command.equals("shipping") || command.equals("dfu");
            }
        }
        if (answer != null) {
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < out.length; i += 20) {
                from.notify(Arrays.copyOfRange(out, i, Math.min(out.length, i + 20)));
            }
        }
        if (dropAfter) {
            synchronized (this) {
                radioOn = dfuMode; // shipping turns the radio off; a restart in the bootloader advertises
            }
            from.dropByPedal();
        }
    }

    /** The pedal's command interpreter. */
    synchronized String answer(String command) {
        String[] words = command.split(" ", 3);
        StringBuilder out = new StringBuilder();
        switch (words[0]) {
            case "info":
                out.append("HW=").append(hardware).append('\n').append("AP=").append(firmware).append('\n')
                        .append("BT=").append(bt).append('\n').append("SD=").append(bootloader).append('\n')
                        .append("UID=").append(uid).append('\n').append("SN=").append(serial).append('\n')
                        .append("ANTID=").append(antId).append('\n').append("NM=").append(name).append('\n')
                        .append("PT=").append(productType).append('\n')
                        .append("ST=").append(locked ? "LOCKED" : activated ? "ACTIVE" : "NEW").append('\n');
                break;
            case "batt":
                out.append("V=").append(3300 + 9 * battery).append("\nSOC=").append(battery)
                        .append("\nSTS=").append(charging ? 1 : 0).append('\n');
                break;
            case "getparam":
                for (Map.Entry<String, String[]> e : params.entrySet()) {
                    out.append(e.getKey()).append(';').append(String.join(";", e.getValue())).append('\n');
                }
                break;
            case "getstat":
                out.append(words.length > 1 ? words[1] : "sys").append("_count=").append(serial.length()).append('\n');
                break;
            case "setparam":
                out.append(setParam(words.length > 1 ? words[1] : "", words.length > 2 ? words[2] : "")).append('\n');
                break;
            case "setmode":
                if (words.length > 1 && words[1].equals("uno")) {
                    name = name.replaceAll("[LR]$", "");
                    params.get("right_id")[0] = "0";
                    out.append("OK\n");
                } else {
                    out.append("ERR bad mode\n");
                }
                break;
            case "associate":
                if (words.length > 1 && words[1].matches("\\d+")) {
                    params.get("right_id")[0] = words[1];
                    if (!name.endsWith("L")) name = name.replaceAll("R$", "") + "L";
                    out.append("OK\n");
                } else {
                    out.append("ERR bad id\n");
                }
                break;
            case "activate":
                activated = true;
                out.append("OK\n");
                break;
            case "lock":
                if (words.length > 1 && !words[1].isEmpty()) {
                    locked = true;
                    out.append("OK\n");
                } else {
                    out.append("ERR no token\n");
                }
                break;
            case "cal":
                out.append("CM=").append(calibrationOk ? "OK" : "FAIL").append('\n');
                break;
            case "read":
                if (words.length > 1 && words[1].equals("ad")) {
                    out.append("AD=").append(load).append('\n');
                } else {
                    out.append("ERR unknown command\n");
                }
                break;
            case "shipping":
                out.append("OK\n");
                break;
            case "dfu": // restarts in the bootloader once answered
                out.append("OK\n");
                setDfuMode(true);
                break;
            default:
                out.append("ERR unknown command\n");
        }
        return out.append(">\n").toString();
    }

    private String setParam(String key, String value) {
        String[] row = params.getOrDefault(key, NO_ROW);
        if (row.length == 0) return "ERR unknown parameter";
        if (row[2].equals("0x1")) return "ERR read only";
        if (key.equals("adj_b1")) {
            float percent;
            try {
                percent = Float.parseFloat(value);
            } catch (NumberFormatException e) {
                return "ERR bad value";
            }
            if (Math.abs(percent) > 15) return "ERR out of range";
            row[0] = String.format(Locale.US, "%.1f/%.3f", percent, 1 + percent / 100);
            return "OK";
        }
        int number;
        try {
            number = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return "ERR bad value";
        }
        if (number < Integer.parseInt(row[3]) || number > Integer.parseInt(row[4])) return "ERR out of range";
        row[0] = value;
        return "OK";
    }

    /** Waits for the pedal's thread to finish what it has queued; true if it had work. */
    boolean drain() {
        boolean hadWork = thread.getActiveCount() > 0 || !thread.getQueue().isEmpty();
        Future<?> marker = thread.submit(() -> { });
        try {
            marker.get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return hadWork;
    }
}
