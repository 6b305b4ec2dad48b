/*
 * Robolectric tests of the shop through the real frame loop: buy taps a category and index,
 * optionally plays a payment by setting BillingHelper.state to 100, then runs frames so the
 * purchase is applied. Shop, stats and flags are static, so start clears them before building each
 * activity.
 */
package yc.gjxlqy.appydmm;

import static org.junit.Assert.*;

import android.os.Looper;
import java.io.DataInputStream;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import yc.game.GameCore;
import yc.game.Hero;
import yc.game.ItemStack;
import yc.game.PlayerData;
import yc.game.PlayerStats;
import yc.game.RecordStore;
import yc.shop.BillingHelper;
import yc.shop.PurchaseManager;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    GameActivity game;
    Hero hero;

    @Before
    public void start() {
        BillingHelper.state = 0;
        PlayerStats.points = 0;
        PlayerStats.skillLevels = new int[6];
        PlayerData.counters = new int[6];
        GameCore.flags[51] = 0;
        GameCore.notices.removeAllElements();
        // Key 1 gives the save files the suffix _1 that is checked below.
        RecordStore.sessionKey = 1;
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        hero = GameCore.hero;
    }

    void frame() {
        // 100 ms of looper time is enough for the 50 ms frame delay.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
    }

    // A shop tap, the billing service's answer (the stand-in says unpaid; paid is played here), a frame
    void buy(int category, int index, boolean paid) {
        // Each tap here must be accepted and left waiting.
        assertEquals(PurchaseManager.statusWaiting, PurchaseManager.tryPurchase(category, index));
        if (paid) BillingHelper.state = 100;
        frame();
    }

    /**
     * Sums the stack counts of one kind over an inclusive id range.
     */
    int count(int kind, int fromId, int toId) {
        int sum = 0;
        for (int i = 0; i < GameCore.inventories[0].stacks.size(); i++) {
            ItemStack stack = (ItemStack) GameCore.inventories[0].stacks.elementAt(i);
            if (stack.kind == kind && stack.id >= fromId && stack.id <= toId) sum += stack.count;
        }
        return sum;
    }

    String screen() {
        return game.screen.getText().toString();
    }

    @Test
    public void companionIsBoughtOnlyWhenPaidAndFailureChangesNothing() {
        buy(0, 2, true);
        assertTrue(PurchaseManager.isPurchased(0, 2));
        assertEquals(2, PurchaseManager.progress);
        assertEquals("仙灵水心购买成功", screen());
        // An unpaid tap must leave purchases, progress and flag 51 unchanged and the billing state
        // back at idle.
        buy(0, 3, false);
        assertFalse(PurchaseManager.isPurchased(0, 3));
        assertEquals(2, PurchaseManager.progress);
        assertEquals(0, GameCore.flags[51]);
        assertEquals(0, BillingHelper.state);
    }

    @Test
    public void secondTapWhileWaitingIsIgnored() {
        PurchaseManager.tryPurchase(0, 0);
        // State 50 keeps the first order waiting, so the second tap is ignored and the payment
        // completes only the first.
        BillingHelper.state = 50;
        PurchaseManager.tryPurchase(0, 1);
        BillingHelper.state = 100;
        frame();
        assertTrue(PurchaseManager.isPurchased(0, 0));
        assertFalse(PurchaseManager.isPurchased(0, 1));
    }

    @Test
    public void silverAddsMoneyAndSavesBothStores() throws Exception {
        buy(1, 0, true);
        assertEquals(5000, hero.money);
        // Reads back part byte 3, its length, level and money, then skips the rest of that part
        // (length minus 8). Next come part byte 8, its 4-byte length and 18 purchase booleans,
        // leaving progress 2.
        DataInputStream in = new DataInputStream(game.openFileInput("RMS_SJF_SMS_1"));
        assertEquals(3, in.readByte());
        int length = in.readInt();
        assertEquals(hero.level, in.readInt());
        assertEquals(5000, in.readInt());
        in.skipBytes(length - 8);
        assertEquals(8, in.readByte());
        in.skipBytes(4 + 18);
        assertEquals(2, in.readInt());
        assertTrue(game.getFileStreamPath("RMS_SJL_ROL_HD2_1").length() > 0);
    }

    @Test
    public void levelUpStopsAtTopAndIsRefusedThere() {
        // From level 1 one level-up adds 5 levels and 15 points; from maxLevel - 2 the cap in
        // addLevels lets only 2 through.
        buy(1, 1, true);
        assertEquals(6, hero.level);
        assertEquals(5 * Hero.pointsPerLevel, PlayerStats.points);
        hero.level = Hero.maxLevel - 2;
        buy(1, 1, true);
        assertEquals(Hero.maxLevel, hero.level);
        // At the cap the tap is refused before billing, with a toast.
        assertEquals(PurchaseManager.statusMaxLevel, PurchaseManager.tryPurchase(1, 1));
        assertEquals("等级已满", ShadowToast.getTextOfLatestToast());
        assertEquals(0, BillingHelper.state);
    }

    @Test
    public void pointsCanBeBoughtAgain() {
        // 200 points from two buys means 100 each; the item never stays marked purchased.
        buy(1, 2, true);
        buy(1, 2, true);
        assertEquals(200, PlayerStats.points);
        assertFalse(PurchaseManager.isPurchased(1, 2));
    }

    @Test
    public void doubleSkillPointsDoublesLevelUps() {
        // Doubled, the same 5 levels give 5 × 6 = 30 points.
        buy(1, 3, true);
        assertTrue(PurchaseManager.isDoubleSkillPoints());
        buy(1, 1, true);
        assertEquals(5 * 2 * Hero.pointsPerLevel, PlayerStats.points);
    }

    @Test
    public void vitality() {
        buy(1, 4, true);
        assertTrue(PurchaseManager.isVitalityRestored());
    }

    @Test
    public void reviveRestoresHeroAndSkipsSecondStore() {
        // Revive is expected to clear both set flags, refill HP and MP, set action 17 and play
        // state 4, add 3 each of items 2 and 5, and write only the first store.
        hero.setFlag(16384 | 8192);
        hero.attributes[2] = 0;
        hero.attributes[4] = 0;
        buy(1, 5, true);
        assertEquals(0, hero.flags);
        assertEquals(hero.attributes[3], hero.attributes[2]);
        assertEquals(hero.attributes[5], hero.attributes[4]);
        assertEquals(17, hero.action);
        assertEquals(4, GameCore.gameState);
        assertEquals(3, count(0, 2, 2));
        assertEquals(3, count(0, 5, 5));
        assertEquals("主角已复活", ShadowToast.getTextOfLatestToast());
        assertEquals("主角已复活\n千年王参X3\n九叶灵芝X3", screen());
        assertTrue(game.getFileStreamPath("RMS_SJF_SMS_1").exists());
        assertFalse(game.getFileStreamPath("RMS_SJL_ROL_HD2_1").exists());
    }

    @Test
    public void resetRefundsSpentPointsAndRecomputesStats() {
        // Skill 0 at level 2 adds 60 max HP, and the counters make 7 spent points; reset refunds
        // the 7, zeroes both and cuts max HP by 60.
        PlayerStats.skillLevels[0] = 2;
        PlayerData.counters[0] = 2;
        PlayerData.counters[3] = 5;
        hero.updateStats((byte) 8);
        int maxHp = hero.attributes[3];
        buy(1, 6, true);
        assertEquals(7, PlayerStats.points);
        assertEquals(0, PlayerStats.skillLevels[0]);
        assertEquals(0, PlayerData.getSpentPoints());
        assertEquals(maxHp - 60, hero.attributes[3]);
    }

    @Test
    public void activationSetsFlag51() {
        // A refused activation records flag 51 = 2; a paid activation sets 1 and returns to play
        // state 4.
        buy(1, 7, false);
        assertFalse(PurchaseManager.isGameActivated());
        assertEquals(2, GameCore.flags[51]);
        buy(1, 7, true);
        assertTrue(PurchaseManager.isGameActivated());
        assertEquals(4, GameCore.gameState);
        assertEquals(1, GameCore.flags[51]);
    }

    @Test
    public void lastGiftPackGrantsAllOnceAndOnlyAtThreshold() {
        // Pack 4 opens at progress 20 and is granted without payment: 3000 money, 80 items all
        // within ids 6 to 20, and 4 equipment pieces.
        PurchaseManager.progress = 19;
        buy(2, 4, false);
        assertFalse(PurchaseManager.isPurchased(2, 4));
        assertEquals(0, hero.money);
        PurchaseManager.progress = 20;
        buy(2, 4, false);
        assertTrue(PurchaseManager.isPurchased(2, 4));
        assertEquals(3000, hero.money);
        assertEquals(80, count(0, 6, 20));
        assertEquals(80, count(0, 0, 23));
        assertEquals(4, count(1, 0, 35));
        // The four blank lines are the equipment notices, since every equipment name is empty; a
        // third claim grants nothing.
        assertEquals("王者礼包领取成功\n随机素材X80\n\n\n\n", screen());
        buy(2, 4, false);
        assertEquals(3000, hero.money);
    }

    @Test
    public void rewardStateNamesFirstUnclaimedPackReached() {
        // rewardReady is expected only after the second points buy, naming pack 0; claiming it
        // sets both indexes to -1.
        buy(1, 2, true);
        assertFalse(PurchaseManager.rewardReady);
        buy(1, 2, true);
        assertTrue(PurchaseManager.rewardReady);
        assertEquals(0, PurchaseManager.rewardIndex);
        buy(2, 0, false);
        assertEquals(-1, PurchaseManager.rewardIndex);
        assertEquals(-1, PlayerData.selectedIndex);
        PurchaseManager.progress = 6;
        PurchaseManager.updateRewardState();
        assertEquals(1, PurchaseManager.rewardIndex);
    }

    @Test
    public void newGameResetsShop() {
        // A new activity runs PurchaseManager.reset in onCreate, which must undo this shop state.
        buy(0, 1, true);
        buy(1, 3, true);
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertFalse(PurchaseManager.isPurchased(0, 1) || PurchaseManager.isDoubleSkillPoints());
        assertEquals(0, PurchaseManager.progress);
        assertEquals(-1, PurchaseManager.pendingItem);
    }
}
