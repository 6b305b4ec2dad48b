/*
 * Static id-indexed tables for 24 items and 36 equipment pieces; every equipment name starts as an
 * empty string when the class loads.
 */
package yc.game;

import java.util.Arrays;

public class ItemConfig {

    // [id][0] is the icon frame
    public static int[][] itemData = new int[24][1];
    public static int[][] equipmentData = new int[36][1];

    public static String[] itemNames = {"止血草", "天香绿萼", "千年王参", "鼠儿果", "甘松子", "九叶灵芝",
        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "随机素材", "银两"};
    public static String[] equipmentNames = new String[36];

    static {
        Arrays.fill(equipmentNames, "");
    }
}
