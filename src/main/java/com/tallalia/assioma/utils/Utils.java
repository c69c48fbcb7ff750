/*
 * Static helpers shared across the app. They check parsed scan-record maps and average and
 * tolerance-check readings. They also format device parameter strings (standby time, angle, power,
 * crank length), build fixed option lists, and read and write two private SharedPreferences files.
 * No state is kept between calls except the static keys and lists and what is stored in those
 * preference files. The command lists pair with convertParamToSend, which reduces a sent command
 * to a short tag.
 */
package com.tallalia.assioma.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.res.ResourcesCompat;

import com.tallalia.assioma.R;
import com.tallalia.assioma.device.Device;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class Utils {

    /**
     * Arrays.asList gives a fixed-size list, so add or remove on it throws
     * UnsupportedOperationException.
     */
    public static List<String> knownParameter = Arrays.asList("crank_len", "led_mode", "ant_tx_power", "inact_time",
            "ble_cpp_mode");

    public static String NAME = "NAME";    // Form preference key

    public static String SURNAME = "SURNAME";    // Form preference key

    public static String EMAIL = "EMAIL";    // Form preference key

    public static String COUNTRY = "COUNTRY";    // Form preference key

    /**
     * Key inside the PLAYER_ID_PREF file, kept apart from the form file.
     */
    private static String PLAYER_ID = "PLAYER_ID";    // To Save Player Information

    /**
     * Evaluates to 300000.
     */
    public static long TIMEOUT_CONNECTION = 1000 * 60 * 5; // To Set time out (5 minutos)

    public static boolean checkNotNullNotEmpty(String value) {
        // A string of only spaces counts as non-empty.
        return value != null && !value.equalsIgnoreCase("");
    }

    public static boolean checkDevice(HashMap<String, String> scanRecord) {
        // Only the presence of the key matters; its value is not inspected.
        return scanRecord.get("device_ID") != null;
    }

    public static boolean checkCompany(HashMap<String, String> scanRecord) {
        // Substring match, so any company_ID containing the digits 364 anywhere, such as 1364,
        // passes.
        return scanRecord.get("company_ID") != null && scanRecord.get("company_ID").contains("364");
    }

    public static boolean checkDFUService(HashMap<String, String> scanRecord) {
        // Compared case-insensitively with the string form of Device.DFU_SERVICE; an absent key
        // returns false.
        return scanRecord.get("dfu_service") != null && scanRecord.get("dfu_service").equalsIgnoreCase(Device.DFU_SERVICE.toString());
    }

    public static int getAverageFromListInt(List<Integer> listRead) {
        // Integer sum and division, so the mean is truncated: [10, 11] gives 21/2 = 10. An empty
        // list throws ArithmeticException.
        int result = 0;
        for (int value : listRead) {
            result += value;
        }
        return (result / listRead.size());
    }

    public static boolean checkReadAD(List<Integer> listRead, int average) {
        Timber.d("Read AD average: " + average);
        boolean result = true;
        for (int val : listRead) {
            Timber.d("Read AD: " + val);
            // Deviation of the average from each reading, in percent: average 100 and reading 102
            // give |(100-102)/102*100| ≈ 1.96, which fails the 1% limit.
            float error = (average - (float) val) / val * 100;
            error = Math.abs(error);
            // The loop does not stop at the first failure, so every reading over the limit is
            // logged.
            if (error > 1) {
                Timber.d("Read AD  " + val + " => error: " + error + "% > 1%");
                result = false;
            }
        }
        return result;
    }

    //Auto Stand by
    public static int formatAutoStandbyUnit(String value) {
        // The value is in seconds; non-numeric input throws NumberFormatException.
        String result = Integer.parseInt(value) + "";
        int unit = 0;
        if (Integer.parseInt(result) == 0) {
            unit = R.string.settings_auto_standby_minutes;
        } else {
            // Seconds to minutes; 3600 seconds or more switch to hours, so 1800 gives minutes and
            // 7200 gives hours.
            int division = Integer.parseInt(result) / 60;
            if (division < 60) {
                unit = R.string.settings_auto_standby_minutes;
            } else {
                division = division / 60;
                unit = R.string.settings_auto_standby_hours;

            }
        }
        return unit;
    }

    //Auto Stand by
    public static String formatAutoStandbyValue(String value) {
        String result = Integer.parseInt(value) + "";
        if (Integer.parseInt(result) == 0) {
            return result;
        } else {
            // Mirrors formatAutoStandbyUnit so number and unit agree: 1800 gives "30", 7200 gives
            // 120/60 = "2". Integer division truncates, so 5400 would give "1".
            int division = Integer.parseInt(result) / 60;
            if (division < 60) {
                return division + "";
            } else {
                division = division / 60;
                return division + "";
            }
        }
    }

    //List of timeout value
    public static List<String> getStandbyTimeout() {
        // Seconds from 300 (5 minutes) to 43200 (12 hours); each is a whole number of minutes or
        // hours, so the formatters above lose nothing.
        final List<String> result = new ArrayList<>();
        result.add("300");
        result.add("600");
        result.add("900");
        result.add("1200");
        result.add("1500");
        result.add("1800");
        result.add("3600");
        result.add("7200");
        result.add("10800");
        result.add("21600");
        result.add("43200");
        return result;
    }

    //Command to send to server
    public static List<String> commandToSendToServer = Arrays.asList("getparam all\n", "batt\n", "info\n");
    /**
     * Like the list above, each command ends in a newline; convertParamToSend maps them to tags
     * such as "stat_dyn".
     */
    public static List<String> statCommandToSendToServer = Arrays.asList("getstat sys\n", "getstat forces\n", "getstat dyn\n", "getstat static\n");

    // Battery icon for the given level
    public static Drawable getBatteryProgressDrawable(Context context, int progress) {
        // Above 50 is positive, 21 to 50 warning, and 20 or below, negatives included, negative.
        if (progress > 50) {
            return ResourcesCompat.getDrawable(context.getResources(), R.drawable.battery_level_progress_positive, null);
        }
        if (progress > 20 && progress <= 50) {
            return ResourcesCompat.getDrawable(context.getResources(), R.drawable.battery_level_progress_warning, null);
        }
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.battery_level_progress_negative, null);
    }

    public static String formatInstallationAngle(String parameterItem) {

        // Needs a value after the first "/"; without one, index 1 throws
        // ArrayIndexOutOfBoundsException.
        String[] splittedString = parameterItem.split("/");
        String nominalPart = splittedString[1];
        String correctSignNominalPart;
        // An explicit "+" is stripped before parsing and put back in front, because number
        // formatting drops it. Example: "a/+2.5" gives "+2.5", while "a/-3" keeps its sign in the
        // number and gives "-3.0".
        if (nominalPart.contains("+")) {
            nominalPart = nominalPart.replaceAll("\\+", "");
            correctSignNominalPart = "+";
        } else {
            if (nominalPart.contains("+")) {
                nominalPart = nominalPart.replaceAll("-", "");
                correctSignNominalPart = "-";
            } else {
                correctSignNominalPart = "";
            }
        }
        // Locale.US keeps "." as the decimal point whatever the device locale.
        return correctSignNominalPart + String.format(Locale.US, "%.1f", Float.parseFloat(nominalPart));
    }

    public static String formatPower(String parameterItem) {
        String[] splittedString = parameterItem.split("/");
        String nominalPart = splittedString[1];
        String correctSignNominalPart;
        if (nominalPart.contains("+")) {
            nominalPart = nominalPart.replaceAll("\\+", "");
            correctSignNominalPart = "+";
        } else {
            if (nominalPart.contains("+")) {
                nominalPart = nominalPart.replaceAll("-", "");
                correctSignNominalPart = "-";
            } else {
                correctSignNominalPart = "";
            }
        }

        // Turns a ratio into a percent offset: "a/0.95" gives 100*0.95-100, printed "-5.0", and
        // "a/+1.05" gives "+5.0". The one-decimal format hides float rounding.
        return correctSignNominalPart + String.format(Locale.US, "%.1f", (100 * Float.parseFloat(nominalPart) - 100));
    }

    public static void saveFormData(Context context,
                                    String nameString,
                                    String surnameString,
                                    String emailString,
                                    String countryString) {
        SharedPreferences preferences = getFormPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(NAME, nameString);
        editor.putString(SURNAME, surnameString);
        editor.putString(EMAIL, emailString);
        editor.putString(COUNTRY, countryString);
        // apply() updates memory at once and writes to disk in the background, so the four values
        // are stored together without blocking.
        editor.apply();
    }

    public static String getFormInfo(Context context, String key) {
        SharedPreferences preferences = getFormPreferences(context);
        // Missing keys read as an empty string.
        return preferences.getString(key, "");
    }

    private static SharedPreferences getFormPreferences(Context context) {
        return context.getSharedPreferences("ASSIOMA_FORM", Context.MODE_PRIVATE);
    }

    public static void savePlayerId(Context context,
                                    String playerId) {
        SharedPreferences preferences = getPlayerIdPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PLAYER_ID, playerId);
        editor.apply();
    }

    public static String getPlayerId(Context context) {
        SharedPreferences preferences = getPlayerIdPreferences(context);
        // Empty string until savePlayerId has run.
        return preferences.getString(PLAYER_ID, "");
    }

    private static SharedPreferences getPlayerIdPreferences(Context context) {
        return context.getSharedPreferences("PLAYER_ID_PREF", Context.MODE_PRIVATE);
    }

    public static String removeAllChar(String text) {
        String result = "";
        if (text != null) {
            // \D removes every non-digit, so "v1.2.3" becomes "123".
            result = text.replaceAll("\\D", "");
        }
        return result;
    }

    public static SpannableString getSoftwareNewVersion(String newVersion, String oldVersion) {
        SpannableString spannable = new SpannableString(newVersion);
        // Only the characters past oldVersion's length turn red: new "1.2.10" against old "1.2.1"
        // highlights the final "0". oldVersion must not be longer than newVersion, or setSpan
        // rejects the range.
        spannable.setSpan(
                new ForegroundColorSpan(Color.RED),
                oldVersion.length(),
                newVersion.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static List<SpinnerItem> getSize() {
        List<SpinnerItem> items = new ArrayList<>();
        items.add(new SpinnerItem("1 byte", 1));
        items.add(new SpinnerItem("5 bytes", 5));
        items.add(new SpinnerItem("10 bytes", 10));
        items.add(new SpinnerItem("15 bytes", 15));
        items.add(new SpinnerItem("20 bytes", 20));
        return items;
    }

    public static String formatCrankLength(String crank) {
        // Puts a decimal point before the last digit of a four-character value, so "1725" becomes
        // "172.5"; other lengths pass through.
        return (crank.length() == 4) ? crank.substring(0, crank.length() - 1) + "." + crank.substring(crank.length() - 1) : crank;
    }

    public static List<PowerRevisionItem> getPowerRevision() {
        List<PowerRevisionItem> items = new ArrayList<>();
        // 301 entries stepping 0.1 down from +15% to -15%.
        for (int i = 0; i <= 300; i++) {
            final float value = 15f - i * 0.1f;
            // Rounding to two decimals hides float drift from the 0.1f steps; i = 1 gives
            // "+14.9%". Non-negative values get an explicit "+".
            final String text = (value >= 0 ? "+" : "") + Math.round(value * 100) / 100d + "%";
            final float convertedValue = Math.round(value * 100) / 100f;
            items.add(new PowerRevisionItem(text, convertedValue));
        }
        return items;
    }

    public static String convertParamToSend(String currentCommand) {
        String result = "";
        // Matching is by substring, so test order matters: "getparam all\n" gives "param" and
        // "getstat dyn\n" gives "stat_dyn". Anything else gives an empty string.
        if (currentCommand.contains("param")) {
            result = "param";
        } else if (currentCommand.contains("batt")) {
            result = "batt";
        } else if (currentCommand.contains("info")) {
            result = "info";
        } else if (currentCommand.contains("fact")) {
            result = "fact";
        } else if (currentCommand.contains("stat sys")) {
            result = "stat_sys";
        } else if (currentCommand.contains("stat forces")) {
            result = "stat_forces";
        } else if (currentCommand.contains("stat dyn")) {
            result = "stat_dyn";
        } else if (currentCommand.contains("stat static")) {
            result = "stat_static";
        }
        return result;
    }

    public static String convertArrayToString(String[] retVal) {
        StringBuilder retStr = new StringBuilder();
        if (retVal != null && retVal.length > 0) {
            for (String ret : retVal) {
                // Removes every space, not only at the ends, and ends each element with a newline:
                // {"a b", "c"} gives "ab\nc\n". A null or empty array gives an empty string.
                String removeSpace = ret.replace(" ", "");
                retStr.append(removeSpace).append("\n");
            }
        }
        return retStr.toString();
    }

}
