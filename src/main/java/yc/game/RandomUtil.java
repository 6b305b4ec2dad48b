/*
 * Draws integers in [from, to) from one shared Random; to must exceed from.
 */
package yc.game;

import java.util.Random;

public class RandomUtil {

    private static final Random random = new Random();

    // from inclusive, to exclusive
    public static int range(int from, int to) {
        return from + random.nextInt(to - from);
    }
}
