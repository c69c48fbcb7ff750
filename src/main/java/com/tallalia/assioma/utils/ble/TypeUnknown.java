/*
 * Holds an advertisement element whose type is not otherwise handled. It keeps the numeric type
 * and its own copy of the payload bytes, and prints both as comma-separated hex.
 */
package com.tallalia.assioma.utils.ble;

public class TypeUnknown extends AdElement {
    public TypeUnknown(int type, byte[] src, int offset, int size){
        unknownType = type;
        unknownData = new byte[size];
        System.arraycopy(src, offset, unknownData, 0, size);
    }

    public byte[] getBytes(){
        return unknownData;
    }

    public int getType(){
        return unknownType;
    }

    @Override
    public String toString(){
        StringBuffer buff = new StringBuffer();
        buff.append("unknown type: 0x");
        buff.append(Integer.toHexString(unknownType));
        buff.append(" ");
        for (int i=0; i<unknownData.length; i++){
            if (i > 0){
                buff.append(",");
            }
            // Masking turns the signed byte into 0–255, so a byte of -1 prints as 0xff rather than
            // 0xffffffff.
            int b = 0x00FF & unknownData[i];
            buff.append("0x");
            buff.append(Integer.toHexString(b));
        }
        return new String(buff);
    }

    int unknownType;
    byte[] unknownData;

}
