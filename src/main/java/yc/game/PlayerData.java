/*
 * Static state: six counters summed by getSpentPoints, plus a counter and a selection index.
 */
package yc.game;

public class PlayerData {

    // Points spent on each skill
    public static int[] counters = new int[6];
    public static int counter;
    public static int selectedIndex;

    public static int getSpentPoints() {
        int sum = 0;
        for (int i = 0; i < counters.length; i++) sum += counters[i];
        return sum;
    }
}
