/*
 * Reads a one- or two-byte little-endian advertising interval and prints it in milliseconds.
 */
package com.tallalia.assioma.utils.ble;

public class TypeAdvertisingInterval extends AdElement{
    int advertisingInterval;
    public TypeAdvertisingInterval( byte[] data, int offset, int len ){
        advertisingInterval = (int)data[ offset ] & 0xFF;
        if( len > 1 ){
            // The second byte, when present, is the high byte.
            advertisingInterval |= ((int)data[ offset + 1 ] & 0xFF) << 8;
        }
    }
    @Override
    public String toString(){
        StringBuffer sb = new StringBuffer();
        // Units of 0.625 ms: 160 prints "100.0msec".
        sb.append( "Advertising interval: " ).append( Float.toString( 0.625f * advertisingInterval ) ).append( "msec" );
        return new String( sb );
    }
}
