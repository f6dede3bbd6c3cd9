/*
 * Contract for supplying a public key and for checking key bytes against a given sequence number,
 * with the check returning an int result.
 */
package anetwork.channel.ssl;

public interface PublicKeyProvider {
    public ParcelableSslPublicKey getKey();

    int verifyKey(byte[] bt, int mPublicKeySeq);
}
