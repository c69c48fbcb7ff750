package com.tallalia.assioma.utils;

/**
 * Keys for Intent extras and request codes for activity results. Sender and receiver must use
 * these exact values.
 */
public class IntentName {
    // -------------------  Codify parameters in intent  -----------------------------
    public static final String DEVICE_NAME = "DEVICE_NAME";
    public static final String DEVICE_ADDRESS = "DEVICE_ADDRESS";
    public static final String DEVICE_ID = "DEVICE_ID";
    public static final String IS_LEFT = "IS_LEFT";
    public static final String RIGHT_DEVICE_ANT_CODE = "RIGHT_DEVICE_ANT_CODE";
    public static final String MUST_UPDATE = "MUST_UPDATE";
    /**
     * The key text is "ASSOCIATE_RIGHT_DEVICE", not the constant's own name.
     */
    public static final String HAVE_TO_ASSOCIATE_RIGHT_DEVICE = "ASSOCIATE_RIGHT_DEVICE";
    public static final String FILE_PATH = "FILE_PATH";

    // ------------- Code to return intent -----------------------
    public static final int REQUEST_ENABLE_BT = 100; // request to enable bluetooth

    /**
     * Request codes 100 to 105 must stay distinct so a returned result can be matched to its
     * request.
     */
    public static final int CONNECT_DEVICE = 101;     // connect to a precise device
    public static final int ASSOCIATE_RIGHT_DEVICE = 102; // associate the right device
    public static final int UPDATE_FIRMWARE = 103; // update the firmware
    public static final int DEVICE_DISCONNECT =  104; // disconnect from a device
    public static final int ACTIVATE_DEVICE = 105; // activate the device
}
