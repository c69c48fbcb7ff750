// Stand-in for the maker's API servers (activation, firmware catalogue/files/upgrade check, lock requests, device info): one HTTPS server with its own state.
package com.tallalia.assioma.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves the hosts the app names (see stubs/host/hosts) on 127.0.0.1, by default on port 443:
 * <ul>
 * <li>POST activation-server.example/api/v1/powermeter_activations: JSON with "uid"; a known uid
 * answers 422 {"uid":["has already been taken"]}.</li>
 * <li>GET firmware.example/api/v1/firmwares?HW=04.00: {"firmwares":[{"ap","url"}...]} of that
 * hardware; GET firmware.example/files/NAME: the DFU zip.</li>
 * <li>POST {firmware-api,api.powermeter}.example/api/v1/firmwares/upgrade: the device's info lines
 * (HW=..); {"firmware":{"ap","url"}} with the newest firmware held for that hardware, or {}.</li>
 * <li>GET api.powermeter.example/api/v1/powermeter_blocks/UID: {"block":{"uid","auth_token"}} when a
 * lock is filed for the uid, else 204 and no body; POST .../powermeter_blocks/execute {"uid"}
 * marks it executed.</li>
 * <li>POST api.powermeter.example/api/v1/powermeter_infos/KEY?uid=UID: stores the info lines.</li>
 * <li>POST any host /admin/powermeter_blocks/UID: files a lock request (same as {@link #fileLock}).</li>
 * </ul>
 * TLS key: {@code <stub.tls.dir>/server.p12} (default target/stub-tls, made by make-stub-tls.sh).
 */
public class ApiServer {

    public static final String TAKEN = "{\"uid\":[\"has already been taken\"]}";
    public static final String FILES_URL = "https://firmware.example/files/";

    private final int port;
    private HttpsServer server;
    private final SecureRandom random = new SecureRandom();

    /** uid -> activation body. */
    private final Map<String, JsonObject> activations = new LinkedHashMap<>();
    /** hardware version -> (AP version -> file name). */
    private final Map<String, TreeMap<String, String>> catalogue = new TreeMap<>();
    /** file name -> zip bytes. */
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    /** uid -> auth token of the lock request filed and not yet executed. */
    private final Map<String, String> locks = new LinkedHashMap<>();
    private final List<String> executedLocks = new ArrayList<>();
    /** uid -> (info key -> lines). */
    private final Map<String, Map<String, String>> deviceInfos = new LinkedHashMap<>();

    /** On the port of -Dstub.api.port, else 443 (the code's URLs name no port). */
    public ApiServer() {
        this(Integer.getInteger("stub.api.port", 443));
    }

    public ApiServer(int port) {
        this.port = port;
        addFirmware("04.00", "3.0");
        addFirmware("04.00", "3.1");
        addFirmware("05.00", "3.1");
    }

    public static void main(String[] args) throws Exception {
        ApiServer server = new ApiServer();
        server.start();
        System.out.println("API stand-in listening on 127.0.0.1:" + server.port);
    }

    /** Starts listening; waits up to two minutes while another process holds the port. */
    public synchronized void start() throws Exception {
        String dir = System.getProperty("stub.tls.dir", "target/stub-tls");
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(dir + "/server.p12")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        for (int attempt = 0; ; attempt++) {
            try {
                server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                break;
            } catch (BindException e) {
                if (attempt >= 240) throw e;
                Thread.sleep(500);
            }
        }
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Files a lock request for the device with this uid; returns its auth token. */
    public synchronized String fileLock(String uid) {
        String token = String.format("%016x", random.nextLong());
        locks.put(uid, token);
        return token;
    }

    /** Adds a firmware built here: a Nordic DFU zip (manifest.json, application.bin/.dat). */
    public synchronized String addFirmware(String hw, String ap) {
        return addFirmware(hw, ap, dfuZip(hw, ap));
    }

    /** Adds a firmware with the given zip; returns the URL the catalogue lists for it. */
    public synchronized String addFirmware(String hw, String ap, byte[] zip) {
        String name = "fw_hw" + hw.replace(".", "") + "_ap" + ap.replace(".", "_") + ".zip";
        files.put(name, zip);
        catalogue.computeIfAbsent(hw, k -> new TreeMap<>()).put(ap, name);
        return FILES_URL + name;
    }

    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    public synchronized boolean isActivated(String uid) {
        return activations.containsKey(uid);
    }

    public synchronized List<String> executedLocks() {
        return new ArrayList<>(executedLocks);
    }

    /** The info sections uploaded for a uid (key -> lines), or null. */
    public synchronized Map<String, String> deviceInfo(String uid) {
        return deviceInfos.get(uid);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);

            if (method.equals("POST") && path.startsWith("/admin/powermeter_blocks/")) {
                String uid = path.substring("/admin/powermeter_blocks/".length());
                fileLock(uid);
                send(ex, 201, block(uid));
            } else if (host.equals("activation-server.example") && method.equals("POST")
                    && path.equals("/api/v1/powermeter_activations")) {
                JsonObject activation = JsonParser.parseString(body).getAsJsonObject();
                String uid = activation.has("uid") && !activation.get("uid").isJsonNull()
                        ? activation.get("uid").getAsString() : "";
                if (uid.isEmpty()) {
                    send(ex, 422, "{\"uid\":[\"can't be blank\"]}");
                } else if (activations.containsKey(uid)) {
                    send(ex, 422, TAKEN);
                } else {
                    activations.put(uid, activation);
                    send(ex, 201, "{}");
                }
            } else if (host.equals("firmware.example") && method.equals("GET") && path.equals("/api/v1/firmwares")) {
                JsonArray list = new JsonArray();
                TreeMap<String, String> held = catalogue.get(query.get("HW"));
                if (held != null) {
                    held.forEach((ap, name) -> list.add(firmware(ap, name)));
                }
                JsonObject answer = new JsonObject();
                answer.add("firmwares", list);
                send(ex, 200, answer.toString());
            } else if (host.equals("firmware.example") && method.equals("GET") && path.startsWith("/files/")
                    && files.containsKey(path.substring("/files/".length()))) {
                byte[] data = files.get(path.substring("/files/".length()));
                ex.getResponseHeaders().set("Content-Type", "application/zip");
                ex.sendResponseHeaders(200, data.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(data);
                }
            } else if ((host.equals("firmware-api.example") || host.equals("api.powermeter.example"))
                    && method.equals("POST") && path.equals("/api/v1/firmwares/upgrade")) {
                TreeMap<String, String> held = catalogue.get(lines(body).get("HW"));
                JsonObject answer = new JsonObject();
                if (held != null && !held.isEmpty()) {
                    answer.add("firmware", firmware(held.lastKey(), held.lastEntry().getValue()));
                }
                send(ex, 200, answer.toString());
            } else if (host.equals("api.powermeter.example") && method.equals("POST")
                    && path.equals("/api/v1/powermeter_blocks/execute")) {
                JsonObject request = JsonParser.parseString(body).getAsJsonObject();
                String uid = request.has("uid") ? request.get("uid").getAsString() : "";
                if (locks.containsKey(uid)) {
                    String answer = block(uid);
                    locks.remove(uid);
                    executedLocks.add(uid);
                    send(ex, 200, answer);
                } else {
                    send(ex, 404, "{\"uid\":[\"has no lock request\"]}");
                }
            } else if (host.equals("api.powermeter.example") && method.equals("GET")
                    && path.startsWith("/api/v1/powermeter_blocks/")) {
                String uid = path.substring("/api/v1/powermeter_blocks/".length());
                if (locks.containsKey(uid)) {
                    send(ex, 200, block(uid));
                } else {
                    ex.sendResponseHeaders(204, -1);
                }
            } else if (host.equals("api.powermeter.example") && method.equals("POST")
                    && path.startsWith("/api/v1/powermeter_infos/")) {
                deviceInfos.computeIfAbsent(query.getOrDefault("uid", ""), k -> new TreeMap<>())
                        .put(path.substring("/api/v1/powermeter_infos/".length()), body);
                send(ex, 201, "{}");
            } else {
                send(ex, 404, "{\"error\":\"not found: " + method + " " + host + path + "\"}");
            }
        } catch (RuntimeException e) {
            send(ex, 400, new Gson().toJson(Map.of("error", String.valueOf(e.getMessage()))));
        } finally {
            ex.close();
        }
    }

    private String block(String uid) {
        JsonObject block = new JsonObject();
        block.addProperty("uid", uid);
        block.addProperty("auth_token", locks.get(uid));
        JsonObject answer = new JsonObject();
        answer.add("block", block);
        return answer.toString();
    }

    private static JsonObject firmware(String ap, String name) {
        JsonObject firmware = new JsonObject();
        firmware.addProperty("ap", ap);
        firmware.addProperty("url", FILES_URL + name);
        return firmware;
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }

    /** key=value lines, as the device's info command answers. */
    private static Map<String, String> lines(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String line : text.split("\n")) {
            String[] kv = line.trim().split("=", 2);
            if (kv.length == 2) map.put(kv[0].trim(), kv[1].trim());
        }
        return map;
    }

    /**
     * A legacy Nordic DFU package: application.bin (the image), application.dat (init packet:
     * device type, revision, application version, soft-device list, CRC-16/CCITT of the image).
     */
    static byte[] dfuZip(String hw, String ap) {
        byte[] bin = new byte[1024];
        byte[] text = ("stand-in application hw=" + hw + " ap=" + ap).getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(text, 0, bin, 0, text.length);
        for (int i = text.length; i < bin.length; i++) bin[i] = (byte) (i * 31 + text.length);
        int crc = 0xFFFF;
        for (byte b : bin) {
            crc = ((crc >>> 8) | (crc << 8)) & 0xFFFF;
            crc ^= b & 0xFF;
            crc ^= (crc & 0xFF) >> 4;
            crc ^= (crc << 12) & 0xFFFF;
            crc ^= ((crc & 0xFF) << 5) & 0xFFFF;
        }
        // device revision = the hardware version ("04.00" is 0x0400): a pedal of other hardware refuses it
        int revision = Integer.parseInt(hw.replace(".", ""), 16);
        byte[] dat = {(byte) 0xFF, (byte) 0xFF, (byte) revision, (byte) (revision >> 8), (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
                (byte) 0xFF, 1, 0, (byte) 0xFE, (byte) 0xFF, (byte) crc, (byte) (crc >> 8)};
        String manifest = "{\"manifest\":{\"application\":{\"bin_file\":\"application.bin\",\"dat_file\":\"application.dat\"}}}";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("manifest.json"));
            zip.write(manifest.getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("application.bin"));
            zip.write(bin);
            zip.putNextEntry(new ZipEntry("application.dat"));
            zip.write(dat);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
