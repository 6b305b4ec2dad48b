/*
 * Serialises one part of the game into SaveHelper.parts, where RecordStore.write picks up every
 * non-null part. Part 8 holds the purchase flags row by row, then progress; part 3 holds the
 * hero's level, money, HP, max HP, MP, max MP, free points and skill levels.
 */
package yc.game;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import yc.shop.PurchaseManager;

public class Saver {

    // Stages one part of the save: 8 the shop, 3 the hero
    public static void save(byte part) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            // Any other part number stages an empty array, which is still written with length 0.
            if (part == 8) {
                for (int c = 0; c < PurchaseManager.purchased.length; c++) {
                    for (int i = 0; i < PurchaseManager.purchased[c].length; i++) {
                        out.writeBoolean(PurchaseManager.purchased[c][i]);
                    }
                }
                out.writeInt(PurchaseManager.progress);
            }
            // Part 3 is 13 ints, 52 bytes, with six skills.
            if (part == 3) {
                out.writeInt(GameCore.hero.level);
                out.writeInt(GameCore.hero.money);
                for (int i = 2; i <= 5; i++) out.writeInt(GameCore.hero.attributes[i]);
                out.writeInt(PlayerStats.points);
                for (int i = 0; i < PlayerStats.skillLevels.length; i++) out.writeInt(PlayerStats.skillLevels[i]);
            }
        } catch (IOException e) {
            System.out.println("出错");
        }
        SaveHelper.parts[part] = bytes.toByteArray();
    }
}
