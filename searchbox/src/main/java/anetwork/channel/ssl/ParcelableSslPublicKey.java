/*
 * Plain holder for a public key's modulus and exponent bytes, plus a sequence number and an error
 * code. The no-argument constructor leaves both arrays null, seqNum at 1 and errorCode at -1. The
 * four-argument constructor stores the arrays by reference, without copying them.
 */
package anetwork.channel.ssl;

import java.util.Arrays;

public class ParcelableSslPublicKey {

    public byte[] module;
    public byte[] exponent;
    public int            seqNum        = 1;
    public int            errorCode     = -1;
    private int dataSize;

    public ParcelableSslPublicKey() {
        super();
    }

    public ParcelableSslPublicKey(byte[] module, byte[] exponent, int seqNum, int errorCode) {
        this.module = module;
        this.exponent = exponent;
        this.seqNum = seqNum;
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The modulus bytes are decoded as text with the default charset, not printed as hex;
        // dataSize prints 0 because nothing in this class assigns it.
        sb.append("ParcelableSslPublickey [module=").append((module == null) ? "" : new String(module)).append(", exponent=")
                .append(Arrays.toString(exponent)).append(", seqnum=").append(seqNum).append(", error=")
                .append(errorCode).append(", dataSize=").append(dataSize).append("]");

        return sb.toString();
    }
}
