/*
 * Decodes the public or random target address element (types 23 and 24 from AdParser) into
 * colon-separated hex strings and prints them after a label for the type.
 */
package com.tallalia.assioma.utils.ble;

public class TypeAddressList extends AdElement{
    int type;
    String[] addresses; // six colon-separated hex bytes each
    public TypeAddressList( int type, byte[] data, int offset, int len ){
        this.type = type;
        // Six bytes per address; leftover bytes are ignored, so len 13 gives two addresses.
        int numAddresses = len / 6;
        addresses = new String[ numAddresses ];
        for( int i = 0; i < numAddresses; i++ ){
            StringBuffer sb = new StringBuffer();
            // The address is stored little-endian, so it is printed last byte first.
            addAddrByte( sb, data[ offset + 5 ], false );
            addAddrByte( sb, data[ offset + 4 ], true );
            addAddrByte( sb, data[ offset + 3 ], true );
            addAddrByte( sb, data[ offset + 2 ], true );
            addAddrByte( sb, data[ offset + 1 ], true );
            addAddrByte( sb, data[ offset ], true );
            addresses[ i ] = new String( sb );
            offset += 6;
        }
    }
    private void addAddrByte( StringBuffer sb, byte data, boolean addSep ){
        // The mask gives 0 to 255, so a negative byte such as -1 prints as FF.
        int v = (int)data & 0xFF;
        if( addSep ) sb.append( ":" );
        sb.append( String.format( "%02X", v ) );
    }
    public String[] getAddresses(){
        return addresses;
    }
    @Override
    public String toString(){
        StringBuffer sb = new StringBuffer();
        // Any other type gets no label, only the addresses.
        switch( type ){
            case 23:
                sb.append( "Public Target Address: " );
                break;
            case 24:
                sb.append( "Random Target Address: " );
                break;
        }
        for( int i = 0; i < addresses.length; i++ ){
            if( i > 0 )
                sb.append( "," );
            sb.append( addresses[ i ] );
        }
        return new String( sb );
    }
}
