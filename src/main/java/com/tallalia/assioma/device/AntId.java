package com.tallalia.assioma.device;

import java.util.Map;

/**
 * One pedal parameter, as a "getparam all" row gives it: name;value;type;readOnly;min;max;default[;help].
 */
public class AntId {
    /**
     * Value types a parameter row may carry. CliParser keeps only rows whose type is one of these.
     */
    public enum Parameter {
        U8("u8"),
        U16("u16"),
        U32("u32"),
        S8("s8"),
        S16("s16"),
        S32("s32"),
        STR("str"),
        ;
        private final String name;

        Parameter(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private final String key;
    private final Object value;
    private final String type;
    private final boolean readOnly;
    private final int minValue;
    private final int maxValue;
    private final int defValue;
    private final String help;

    /**
     * @param row one entry of CliParser's PARAMETERS result
     */
    public AntId(Map<String, Object> row) {
        key = (String) row.get("name");
        value = row.get("value");
        type = (String) row.get("type");
        readOnly = (Boolean) row.get("readOnly");
        minValue = (Integer) row.get("minValue");
        maxValue = (Integer) row.get("maxValue");
        defValue = (Integer) row.get("defValue");
        help = (String) row.get("help");
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getDefValue() {
        return defValue;
    }

    public String getHelp() {
        return help;
    }

    /**
     * True when the value lies within the parameter's min..max range.
     */
    public boolean isValid(int newValue) {
        return newValue >= minValue && newValue <= maxValue;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
