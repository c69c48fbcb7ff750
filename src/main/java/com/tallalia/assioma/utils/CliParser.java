/*
 * Turns the text reply of a device command line into a map. parse splits the reply into non-empty
 * lines and expects a final ">" prompt. It then picks the format from the first line: "key=value"
 * INFO lines are kept only for known keys, semicolon rows become one map per parameter, and other
 * lines are kept raw. Problems found while parsing go into an "ERR" entry. The detected format
 * stays in dataType for getDataType to read, and it keeps its value across calls.
 */
package com.tallalia.assioma.utils;

import com.tallalia.assioma.device.AntId;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The response parser of command line
 */
public class CliParser {
    public enum DataType {
        INFO("INFO"),
        PARAMETERS("PARAMETERS"),
        UNKNOWN("UNKNOWN"),
        ;
        private final String value;

        DataType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Null before any parse, and left as it was when a reply is an error or has no data lines.
     */
    public DataType dataType;

    /**
     * List of know parameter for the INFO command
     */
    private static final List<String> knowInfoParameter = new ArrayList<String>() {{
        add("HW");
        add("AP");
        add("BT");
        add("SD");
        add("V");
        add("SOC");
        add("STS");
        add("FLT");
        add("UID");
        add("AD");
        add("SN");
        add("EE");
        add("CM");
        add("NM");
        add("ST");
        add("ANTID");
        add("PT");
        add("PM");
    }};

    /**
     * Search if a value is present in the AntId.Parameter enumeration
     *
     * @param value: string to search in the list
     * @return {@code true} if value is in the list, otherwise {@code false}
     */
    private boolean searchValue(String value) {
        // The comparison ignores case. The loop stops at the first match and returns false when no
        // AntId.Parameter name matches.
        boolean result = false;
        for (AntId.Parameter parameter : AntId.Parameter.values()) {
            if (parameter.getName().equalsIgnoreCase(value)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public DataType getDataType() {
        return dataType;
    }

    /**
     * Parse the response string of the CLI command
     *
     * @param str: string to parse
     * @return an HashMap containing the parsed information.
     */
    public HashMap<String, Object> parse(String str) {
        Timber.i("PARSING --> %s", str);
        HashMap<String, Object> result = new HashMap<>();

        // Divide and clean response
        String[] arrRX;
        List<String> clearedArrRX = new ArrayList<>();

        // Divide by internal newline characters
        arrRX = str.split("\n");
        // split keeps the empty strings between consecutive newlines, so "A=1\n\n>" gives "A=1",
        // "", ">". Those blanks are dropped here, before the last line is checked.
        for (String s : arrRX) {
            if (s != null && !s.equalsIgnoreCase("")) {
                clearedArrRX.add(s);
            }
        }

        // Remove the trailing prompt line
        if (clearedArrRX.get(clearedArrRX.size() - 1).equalsIgnoreCase(">")) {
            // When the ">" prompt is missing, "ERR" is set but parsing continues, so data entries
            // may sit alongside it.
            clearedArrRX.remove(clearedArrRX.size() - 1);
        } else {
            Timber.e("ERROR: invalid string parsed");
            result.put("ERR", "invalid string");
        }

        // Check if there are other data
        if (clearedArrRX.size() > 0) {
            // Check if there is an error
            if (!clearedArrRX.get(0).contains("ERR")) {
                Timber.i("  parsing the response...");

                // Retrieve the type of data from the response
                String strTmp = clearedArrRX.get(0);
                // The format comes from the first line only, and "=" is checked before ";". So
                // "HW=1;2" counts as INFO, and every later line is parsed the same way.
                if (strTmp.contains("=")) {
                    Timber.i("  type=INFO");
                    dataType = DataType.INFO;
                } else if (strTmp.contains(";")) {
                    Timber.i("  type=PARAMETERS");
                    dataType = DataType.PARAMETERS;
                } else {
                    Timber.i("  type=UNKNOWN");
                    dataType = DataType.UNKNOWN;
                }

                // Parsing
                for (String s : clearedArrRX) {
                    // "HW=2" stores "HW"→"2". Lines with no "=", or with more than one ("A=B=C"
                    // splits into three parts), are skipped without a log.
                    if (dataType.equals(DataType.INFO)) {
                        String[] strKV = s.split("=");
                        if (strKV.length == 2) {
                            String key = strKV[0];
                            String value = strKV[1];
                            if (knowInfoParameter.contains(key)) {
                                result.put(key, value);
                            } else {
                                Timber.e("ERROR: parameter %s -> filtered out", key);
                            }
                        }
                    } else if (dataType.equals(DataType.PARAMETERS)) {
                        // Expected row layout is name;value;type;readOnly;min;max;default[;help],
                        // and fields past the eighth are ignored. For example "P;5;T;0x1;0;10;3"
                        // gives readOnly true, min 0, max 10, default 3 and an empty help.
                        String[] params = s.split(";");

                        if (params.length >= 7) {
                            try {
                                String name = params[0];
                                String value = params[1];
                                String type = params[2];
                                // Only the "0x" prefix is removed, and the rest is parsed as
                                // decimal. So "0x01" becomes 1 and is read-only, any other number
                                // is writable, and "0xA" throws.
                                boolean readOnly = Integer.parseInt(params[3].replace("0x", "")) == 1;
                                int minValue = Integer.parseInt(params[4]);
                                int maxValue = Integer.parseInt(params[5]);
                                int defValue = Integer.parseInt(params[6]);
                                String help = "";
                                if (params.length > 7) {
                                    help = params[7];
                                }

                                // Rows with an empty name or value, or with a type that no
                                // AntId.Parameter has, are skipped.
                                if (name.equals("") || value.equals("") || !searchValue(type)) {
                                    Timber.e("ERROR: parameter invalid name --> %s", name);
                                    continue;
                                }

                                HashMap<String, Object> paramHash = new HashMap<>();
                                paramHash.put("name", name);
                                paramHash.put("value", value);
                                paramHash.put("type", type);
                                paramHash.put("readOnly", readOnly);
                                paramHash.put("minValue", minValue);
                                paramHash.put("maxValue", maxValue);
                                paramHash.put("defValue", defValue);
                                paramHash.put("help", help);

                                // A repeated name keeps only its last row.
                                result.put(name, paramHash);
                                Timber.i("message %s : %s - readyOnly : %s", name, value, readOnly);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                result.put("ERR", "ERROR PARSING");
                                return result;
                            }


                        } else {
                            Timber.e("ERROR: parameter invalid");
                        }
                    } else if (dataType.equals(DataType.UNKNOWN)) {
                        // Each line overwrites "UNK", so only the last one survives.
                        if (!s.equals("") && !s.equals(">")) {
                            Timber.i("unknown type rx: %s", s);
                            result.put("UNK", s);
                        }
                    }
                }
            } else {
                // Error put into result
                if (clearedArrRX.get(clearedArrRX.size() - 1) != null) {
                    // The last data line becomes the error text, so "ERR\nE=3\n>" gives
                    // "ERR"→"E=3".
                    Timber.e("ERROR: The response is an error %s", clearedArrRX.get(clearedArrRX.size() - 1));
                    result.put("ERR", clearedArrRX.get(clearedArrRX.size() - 1));
                } else {
                    Timber.e("ERROR: The response is an error %s", "0");
                    result.put("ERR", "0");
                }
            }

        } else {
            // Error, not data received
            Timber.e("ERROR: Invalid response");
            // Reached for a reply that held only the prompt, such as ">\n".
            result.put("ERR", "response empty");
        }

        return result;
    }
}
