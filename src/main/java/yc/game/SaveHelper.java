package yc.game;

public class SaveHelper {

    // The bytes of each part of the save staged for writing, by part number
    public static byte[][] parts = new byte[9][];

    public static void reset() {
        parts = new byte[9][];
    }
}
