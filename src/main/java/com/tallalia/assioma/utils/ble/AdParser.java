package com.tallalia.assioma.utils.ble;

import java.util.ArrayList;

public class AdParser {
    /**
     * Walks the advertising payload as a chain of length-prefixed elements. For example, bytes 02
     * 01 06 are length 2, type 1 (flags), then one data byte. Empty input gives an empty list,
     * never null.
     */
    public static ArrayList<AdElement> parseAdData(byte[] ADPduData) {
        int offset = 0;
        int adLength;
        ArrayList<AdElement> adElements = new ArrayList<>();
        int adType;
        // each element: length byte, type byte, (length - 1) data bytes
        while (offset + 1 < ADPduData.length) {
            adLength = ADPduData[offset++] & 0xFF;
            // A zero length ends the payload; any bytes that follow are treated as padding.
            if (adLength == 0)
                break;
            // If a length points past the buffer end, parsing stops, and the elements already read
            // are kept.
            if ((offset + adLength) <= ADPduData.length) {
                adType = (int) ADPduData[offset++] & 0xFF;
                // The length included the type byte; from here on it counts data bytes only.
                adLength -= 1;
                AdElement adElem;
                switch (adType) {

                    case 1: // flags
                        adElem = new TypeFlags(ADPduData, offset);
                        break;
                    case 2: // 16-bit UUIDs, partial
                    case 3: // 16-bit UUIDs, complete
                    case 20: // 16-bit service solicitation UUIDs

                        adElem = new Type16BitUUIDs(adType, ADPduData, offset, adLength);
                        break;

                    case 4: // 32-bit UUIDs, partial
                    case 5: // 32-bit UUIDs, complete
                        adElem = new Type32BitUUIDs(adType, ADPduData, offset, adLength);
                        break;

                    case 6: // 128-bit UUIDs, partial
                    case 7: // 128-bit UUIDs, complete
                    case 21: // 128-bit service solicitation UUIDs
                        adElem = new Type128BitUUIDs(adType, ADPduData, offset, adLength);
                        break;

                    case 8: // shortened local name
                    case 9: // complete local name
                        adElem = new TypeString(adType, ADPduData, offset, adLength);
                        break;

                    case 10: // TX power level
                        adElem = new TypeTXPowerLevel(ADPduData, offset);
                        break;

                    case 13:
                    case 14:
                    case 15:
                    case 16:
                        adElem = new TypeByteDump(adType, ADPduData, offset, adLength);
                        break;

                    case 18: // slave connection interval range
                        adElem = new TypeSlaveConnectionIntervalRange(ADPduData, offset, adLength);
                        break;

                    case 22: // service data, 16-bit UUID
                        adElem = new TypeServiceData16BitUUID(ADPduData, offset, adLength);
                        break;

                    case 32: // service data, 32-bit UUID
                        adElem = new TypeServiceData32BitUUID(ADPduData, offset, adLength);
                        break;

                    case 33: // service data, 128-bit UUID
                        adElem = new TypeServiceData128BitUUID(ADPduData, offset, adLength);
                        break;

                    case 25: // appearance
                        adElem = new TypeAppearance(ADPduData, offset, adLength);
                        break;

                    case 255: // manufacturer specific data
                        adElem = new TypeManufacturerData(ADPduData, offset, adLength);
                        break;

                    case 17: // security manager OOB flags
                        adElem = new TypeSecOOBFlags(ADPduData, offset);
                        break;

                    case 27: // LE Bluetooth device address
                        adElem = new TypeLEBluetoothDeviceAddress(ADPduData, offset, adLength);
                        break;

                    case 28: // LE role
                        adElem = new TypeLERole(ADPduData, offset);
                        break;

                    case 26: // advertising interval
                        adElem = new TypeAdvertisingInterval(ADPduData, offset, adLength);
                        break;

                    case 23: // public target address
                    case 24: // random target address
                        adElem = new TypeAddressList(adType, ADPduData, offset, adLength);
                        break;


                    default:
                        // Unlisted types are still kept, so the element count matches the payload.
                        adElem = new TypeUnknown(adType, ADPduData, offset, adLength);
                        break;
                }
                adElements.add(adElem);
            } else { // Invalid Encoding
                break;
            }
            // move to the next length byte
            offset += adLength;
        }
        return adElements;
    }
}
