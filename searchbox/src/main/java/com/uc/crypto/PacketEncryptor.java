/*
 * Encrypts a byte array by XORing it with a keystream built from a 16-entry key and a fresh random
 * salt, then frames the result. The output is 8 header bytes (three fixed marker bytes, the mode
 * byte, four salt bytes), the ciphertext, and two check bytes, so it is always 10 bytes longer
 * than the input.
 */
package com.uc.crypto;

import java.security.SecureRandom;

public class PacketEncryptor 
{
	private static final int[] 
			emptyKeyA = new int [] { }, emptyKeyB = emptyKeyA, emptyKeyC = new int[] { }, emptyKeyD = new int[] { };
	
	public static final byte[] encrypt(byte[] data) {
		return encryptWithKey(1, data, emptyKeyC);
	}
	
	/**
	 * Needs a key of at least 16 ints: entries 0-7 seed the state and entries 8-15 are the
	 * per-block step.
	 */
	public static final byte[] encryptWithKey (int mode, byte[] data, int[] key) 
	{
		int[] keyState = new int[8];
		System.arraycopy(key, 0, keyState, 0, 8);
		int[] keyStep = new int[8];
		System.arraycopy(key, 8, keyStep, 0, 8);

		byte[] salt = new byte[8];
		int randomValue = new SecureRandom().nextInt();
		salt[0] = (byte) (randomValue >> 24 & 0xFF); // 储存随机数
		salt[1] = ((byte) (randomValue >> 16 & 0xFF));
		salt[2] = ((byte) (randomValue >> 8 & 0xFF));
		salt[3] = ((byte) (randomValue & 0xFF));
		// Salt bytes 4-7 are bytes 0-3 plus fixed offsets, so only 0-3 are written out and a
		// reader can rebuild the rest.
		salt[4] = ((byte) ((salt[0] + 87) % 256));
		salt[5] = ((byte) ((salt[1] + 29) % 256));
		salt[6] = ((byte) ((salt[2] + 171) % 256));
		salt[7] = ((byte) ((salt[3] + 148) % 256));
	
		int length = data.length;
		byte[] result = new byte[length + 10];
		result[0] = ((byte) (0x6D)); // 密钥标志 3个字节
		result[1] = ((byte) (0x39));
		result[2] = ((byte) (0x30));
		result[3] = ((byte) mode);
		for (int i = 4; i < 8; i++) { // 4 5 6 7
			result[i] = salt[(i - 4)]; // 0 1 2 3
		}
		
		byte checksum = 0;
		for (int index = 0; index < length; index++) {
			// The state advances once per 8-byte block, before the first byte of that block, so
			// bytes 0-7 use the first advance and byte 8 triggers the second.
			if (index % 8 == 0) {
				keyState[0] = ((keyState[0] + keyStep[0] + salt[0]) % 256);
				keyState[1] = ((keyState[1] + keyStep[1] + salt[1]) % 256);
				keyState[2] = ((keyState[2] + keyStep[2] + salt[2]) % 256);
				keyState[3] = ((keyState[3] + keyStep[3] + salt[3]) % 256);
				keyState[4] = ((keyState[4] + keyStep[4] + salt[4]) % 256);
				keyState[5] = ((keyState[5] + keyStep[5] + salt[5]) % 256);
				keyState[6] = ((keyState[6] + keyStep[6] + salt[6]) % 256);
				keyState[7] = ((keyState[7] + keyStep[7] + salt[7]) % 256);
			}
			checksum ^= (data[index] & (byte) 0xFF);
			result[(index + 8)] = ((byte) (keyState[(index % 8)] ^ data[index]));
		}
		// The check bytes are the XOR of all plaintext bytes masked with state slots 0 and 1 from
		// the last advance. With empty data the state never advances, so both bytes are just the
		// initial key slots.
		result[(length + 8)] = ((byte) (checksum ^ keyState[0])); //第一个校验字节
		result[(length + 8 + 1)] = ((byte) (checksum ^ keyState[1])); //第二个校验字节
	
		return result;
	}
}
