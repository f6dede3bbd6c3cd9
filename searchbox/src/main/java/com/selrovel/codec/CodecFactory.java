/*
 * Picks a shared codec by a type tag. "j" gives the JSON codec, and anything else, including null,
 * gives the binary codec.
 */
package com.selrovel.codec;

public final class CodecFactory {
    
    private static Codec jsonCodec   = new JsonCodec();
    private static Codec binaryCodec = new BinaryCodec();
    
    public static Codec codecFor(String codecType) {
        if(codecType != null && codecType.equals("j")) {
            return jsonCodec;
        }
        
        return binaryCodec;
    }

    
}
