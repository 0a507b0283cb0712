/*
 * Converts text to and from hex strings with AES. The key is a 16-character string whose ASCII
 * bytes form a 128-bit key. encrypt returns the lowercase hex of the ciphertext, and decrypt
 * parses that hex back to bytes before decrypting. Both methods build a new Cipher on every call
 * and share no state.
 */
package champion.sdk;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    /**
     * 加密
     *
     * @param content 加密的字符串
     * @param key     key值
     * @return String
     */
    public static String encrypt(String content, String key) throws Exception {
        if (key == null) {
            System.out.print("Key为空null");
            return null;
        }
        // Exactly 16 characters are required because each one becomes one ASCII byte, and AES
        // accepts only 16, 24 or 32 byte keys. A bad key gives null here but an empty string in
        // decrypt.
        if (key.length() != 16) {
            System.out.print("Key长度不是16位");
            return null;
        }
        byte[] raw = key.getBytes("ASCII");
        SecretKeySpec keySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);

        byte[] encrypted = cipher.doFinal(content.getBytes());
        StringBuilder sb = new StringBuilder();
        for (byte b : encrypted) {
            // Masking with 0xFF turns the signed byte into 0..255, and one-digit results are
            // left-padded, so every byte becomes two digits: -5 gives 251, written "fb", and 10
            // gives "a", written "0a".
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
                sb.append("0").append(hex);
            } else {
                sb.append(hex);
            }
        }
        return sb.toString().toLowerCase();
    }

    /**
     * 解密
     *
     * @param content 需要解密的字符串
     * @param key     key值
     * @return String
     */
    public static String decrypt(String content, String key) {
        try {
            if (key == null) {
                System.out.print("Key为空null");
                return "";
            }
            if (key.length() != 16) {
                System.out.print("Key长度不是16位");
                return "";
            }
            byte[] raw = key.getBytes("ASCII");
            SecretKeySpec keySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] encrypted = null;
            if (content != null) {
                int length = content.length();
                // Only even-length input is parsed, two hex digits per byte. Odd length leaves
                // encrypted null, so doFinal fails and the inner catch returns an empty string.
                if (length % 2 != 1) {
                    encrypted = new byte[length / 2];
                    for (int i = 0; i != length / 2; i++) {
                        encrypted[i] = (byte) Integer.parseInt(
                                content.substring(i * 2, i * 2 + 2), 16);
                    }
                }
            }
            byte[] original;
            try {
                original = cipher.doFinal(encrypted);
            } catch (Exception e) {
                System.out.println(e.toString());
                return "";
            }
            return new String(original);
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
        return "";
    }
}
