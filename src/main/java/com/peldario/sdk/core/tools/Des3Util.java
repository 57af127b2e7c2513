package com.peldario.sdk.core.tools;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Triple DES in ECB mode with PKCS5 padding: the format of the SDK's config files.
 */
public class Des3Util
{
	/**
	 * The key needs at least 24 bytes; DESedeKeySpec takes the first 24 and rejects a shorter key.
	 */
	public static byte[] des3DecodeECB(byte[] key, byte[] data) throws Exception
	{
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
		Cipher cipher = Cipher.getInstance("desede/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(new DESedeKeySpec(key)));
		// Data whose length is not a multiple of 8, or a wrong key, usually throws here.
		return cipher.doFinal(data);
	}
}
