/*
 * Decrypts a Base64 text with AES in CBC mode with PKCS5 padding and returns the plaintext as a
 * UTF-8 string. The key is built from a fixed string that is cut or padded to 16 bytes, and the IV
 * comes from a fixed 16-byte string.
 */
package com.pridelix.wspay.model.volley;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class AesDecryptor {

	public static String decrypt(String message) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		// A 16-byte key selects AES-128; if the source string is longer, only its first 16 bytes
		// count.
		byte[] key = new byte[16];
		byte[] tempKey = "YOUR_AES_KEY".getBytes("UTF-8");
		// key is cut or zero-padded to 16 bytes
		for (int i = 0; i < 16; i++) {
			if (i < tempKey.length) {
				key[i] = tempKey[i];
			} else {
				key[i] = 0;
			}
		}
		SecretKeySpec keySpec = new SecretKeySpec(key, "AES");

		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec("12345678abcdefgh".getBytes("UTF-8")));
		// NO_WRAP decoding expects Base64 with no line breaks. If the padding does not check out
		// after decryption, doFinal throws BadPaddingException, which passes straight to the
		// caller.
		byte[] decryptStr = cipher.doFinal(Base64.decode(message, Base64.NO_WRAP));
		return new String(decryptStr, Charset.forName("UTF-8"));

	}

}
