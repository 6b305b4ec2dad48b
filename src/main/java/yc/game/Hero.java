/*
 * The player's character: level, money and action, with max HP and MP derived from level and the
 * first two skill levels. Each level gained grants skill points, doubled while the shop reports
 * double skill points, and items go to inventory slot 0.
 */
package yc.game;

import yc.shop.PurchaseManager;

public class Hero extends GameEntity {

    public static final int maxLevel = 60;
    public static final int pointsPerLevel = 3;

    public int level = 1;
    public int money;
    public short action;

    /**
     * Maxima are computed first so that HP and MP start full: 120 and 60 at level 1 with both
     * skills at 0.
     */
    public Hero() {
        updateStats((byte) 8);
        attributes[2] = attributes[3];
        attributes[4] = attributes[5];
    }

    public boolean isMaxLevel() {
        return level >= maxLevel;
    }

    public void addLevels(int count) {
        // Stops at maxLevel: from level 58, asking for 5 levels adds only 2 and grants points for
        // those 2.
        for (int i = 0; i < count && !isMaxLevel(); i++) {
            level++;
            PlayerStats.points += PurchaseManager.isDoubleSkillPoints() ? 2 * pointsPerLevel : pointsPerLevel;
        }
    }

    public void addItem(ItemStack stack, int count) {
        GameCore.inventories[0].addItem(stack, count);
    }

    public void setAction(short action) {
        this.action = action;
    }

    // Recomputes max HP (skill 0) and max MP (skill 1); part names what changed, 8 the skills
    public void updateStats(byte part) {
        attributes[3] = 100 + 20 * level + 30 * PlayerStats.skillLevels[0];
        attributes[5] = 50 + 10 * level + 30 * PlayerStats.skillLevels[1];
        // Current HP and MP are lowered to the new maxima, never raised.
        attributes[2] = Math.min(attributes[2], attributes[3]);
        attributes[4] = Math.min(attributes[4], attributes[5]);
    }
}
