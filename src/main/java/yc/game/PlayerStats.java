package yc.game;

public class PlayerStats {

    // Free skill points
    public static int points;
    public static int[] skillLevels = new int[6];
}
