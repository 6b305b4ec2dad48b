/*
 * Runs the in-game shop for spirit companions, paid services and progress-based gift packs,
 * tracking what has been bought in static tables indexed by category and item. A caller starts a
 * sale with tryPurchase, which records the pending category and item and either asks BillingHelper
 * to pay or, for gift packs, decides success at once from accumulated progress. applyPurchase is
 * then polled: when BillingHelper reports success it grants the goods, marks non-repeatable items
 * as owned, adds progress, recomputes which gift pack can be claimed and saves. On failure it only
 * returns billing to idle and rolls back a failed game activation.
 */
package yc.shop;

import yc.game.ItemBlueprint;
import yc.game.SaveHelper;
import yc.game.RecordStore;
import yc.game.RandomUtil;
import yc.game.PlayerData;
import yc.game.PlayerStats;
import yc.game.ConsumableItem;
import yc.game.GameEntity;
import yc.game.GameCore;
import yc.game.ItemStack;
import yc.game.ItemConfig;
import yc.game.Notice;
import yc.game.Saver;
import yc.event.EventHelper;
import yc.gjxlqy.appydmm.GameActivity;

/**
 * All methods and fields are static, so the shop has one shared state for the whole game, and only
 * one purchase can be pending at a time.
 */
public final class PurchaseManager {

    /**
     * Indexed [category][index] in parallel with promptTexts, itemNames, successMessages,
     * progressValues, repeatable and purchased; the five companions share one product id, and
     * category 2 is empty because gift packs never reach the payment call.
     */
    private static final String[][] productIds = {
        // Category 0 – Spirit companions
        {"30000799021102", "30000799021102", "30000799021102", "30000799021102", "30000799021102"},
        // Category 1 – Services
        {"30000799021103", "30000799021104", "30000799021105", "30000799021106", "30000799021107",
		 "30000799021109", "30000799021108", "30000799021101"},
        // Category 2 – Gift packs
        {}
    };

    /**
     * Set by tryPurchase and read by applyPurchase on a later call, so they must not change while
     * billing is at 50.
     */
    public static int pendingCategory = -1;
    public static int pendingItem = -1;

    /**
     * Confirmation texts, one per item; category 2 holds only the claim condition for each pack.
     */
    public static final String[][] promptTexts = {
        {
            "是否购买仙灵紫霞，拥有强大的雷属性攻击技能。仅需2元",
            "是否购买仙灵芳岺，拥有强大的风属性攻击技能。仅需2元",
            "是否购买仙灵水心，拥有强大的水属性攻击技能。仅需2元",
            "是否购买仙灵火萤，拥有强大的火属性攻击技能。仅需2元",
            "是否购买仙灵玉蓝，拥有强大的土属性攻击技能。仅需2元"
        },
        {
            "银两不足？购买银两立即获得5000银两，让你瞬间摆脱烦恼，仅需2元",
            "你是否还在为级别太低而烦恼，购买快速升级即可立即连升5级，仅需2元",
            "修为值不够？购买修为值+100立即获得100点修为，让你随意分配属性轻松虐杀敌人，仅需2元",
            "人物升级后可获的双倍技能点，再也不用担心技能点不足无法开启强力技能的烦恼，仅需2元",
            "购买活力恢复，生命和法力的恢复速度翻倍，让您畅爽游戏！仅需2元",
            "您已死亡，是否心有不甘？立即复活主角，继续战斗！并可获得千年王参，九叶灵芝各三只，仅需2元",
            "是否确定重置修为点，仅需2元",
            "恭喜您成功通关游戏试玩关卡，只需6元购买正版，精彩的故事等您体验，，数百种装备等您探索!我们将会赠送您500银两以感谢您的支持，您的支持将是我们最大的动力。"
        },
        {
            "激活正版即可领取  ",
            "消费满6元即可领取 ",
            "消费满10元即可领取 ",
            "消费满14元即可领取 ",
            "消费满20元即可领取 "
        }
    };

    public static final String[][] itemNames = {
        {"仙灵紫霞", "仙灵芳岺", "仙灵水心", "仙灵火萤", "仙灵玉蓝"},
        {"购买银两", "快速升级", "修为值+100", "双倍技能点", "活力恢复", "死亡复活", "重置修为", "激活游戏"},
        {"正版礼包", "黄金礼包", "白金礼包", "钻石礼包", "王者礼包"}
    };

    public static final String[][] successMessages = {
        {"仙灵紫霞购买成功", "仙灵芳岺购买成功", "仙灵水心购买成功", "仙灵火萤购买成功", "仙灵玉蓝购买成功"},
        {"购买银两成功", "快速升级成功", "修为值+100", "开启双倍技能点", "开启活力恢复", "主角已复活",
					"重置修为点成功！", "恭喜您成功通关游戏试玩关卡成功"},
        {"正版礼包领取成功", "黄金礼包领取成功", "白金礼包领取成功", "钻石礼包领取成功", "王者礼包领取成功"}
    };

    /**
     * Progress added on each successful purchase: 2 per companion or service, 4 for activation, 0
     * for gift packs, so claiming a pack never unlocks another.
     */
    public static final int[][] progressValues = {
        {2, 2, 2, 2, 2},
        {2, 2, 2, 2, 2, 2, 2, 4},
        {0, 0, 0, 0, 0}
    };

    /**
     * Items marked false here become permanently owned after one success; services 0, 1, 2, 5 and
     * 6 can be bought again.
     */
    public static final boolean[][] repeatable = {
        {false, false, false, false, false},
        {true, true, true, false, false, true, true, false},
        {false, false, false, false, false}
    };

    /**
     * The only mutable ownership table; cleared by reset and read by tryPurchase,
     * updateRewardState and the isX queries.
     */
    public static boolean[][] purchased = {
        {false, false, false, false, false},
        {false, false, false, false, false, false, false, false},
        {false, false, false, false, false}
    };

    /**
     * Running total compared against progressThresholds; it only grows until reset.
     */
    public static int progress;

    public static boolean rewardReady;
    /**
     * Index of the first claimable gift pack, or -1 after updateRewardState finds none.
     */
    public static int rewardIndex;

    /**
     * Progress needed for gift packs 0 to 4; with progress 10, packs 0, 1 and 2 qualify.
     */
    public static int[] progressThresholds = {4, 6, 10, 14, 20};
    /**
     * Display text only; the goods actually granted come from rewardTable, whose last two packs
     * are not empty here.
     */
    public static String[][] giftContents = {
        {"银两500", "止血草X5", "鼠儿果X5"},
        {"银两1000", "随机素材*20", "止血草X10", "鼠儿果X10"},
        {"银两1500", "随机素材*40", "天香绿萼X10", "甘松子X10"},
        new String[0],
        new String[0]
    };

    /**
     * Return codes of tryPurchase, which returns only statusWaiting or statusMaxLevel.
     */
    public static int statusSuccess = 1;
    public static int statusWaiting = 2;
    public static int statusMaxLevel = 3;

    // Billing state: 0 idle, 50 waiting, 100 succeeded, -1 failed
    public static int tryPurchase(int category, int index) {
        // Quick level-up (service 1) is refused before touching billing when the hero is already
        // at the cap.
        if (category == 1 && index == 1 && GameCore.hero.isMaxLevel()) {
            GameCore.showMessage("等级已满");
            return statusMaxLevel;
        }

        // A second request while billing is not idle is ignored but still answered with
        // statusWaiting.
        if (BillingHelper.state == 0) {
            BillingHelper.state = 50;
            pendingCategory = category;
            pendingItem = index;

            // Gift packs are free: success is decided here from progress, e.g. progress 6 gives
            // 100 for pack 1 (threshold 6) but -1 for pack 2 (threshold 10).
            if (pendingCategory == 2) {
                if (!purchased[category][index]) {
                    BillingHelper.state = progress >= progressThresholds[index] ? 100 : -1;
                }
            } else if (!purchased[category][index]) {
                // Starts the external payment; its outcome is picked up later by applyPurchase
                // through BillingHelper.status().
                BillingHelper.pay(GameActivity.instance, productIds[category][index]);
            }
        }
        return statusWaiting;
    }

    /**
     * Meant to be polled; it does nothing while billing is idle or waiting.
     */
    public static void applyPurchase() {
        if (BillingHelper.status() == 100) {
            // Billing returns to idle before granting, so a new purchase can start once this call
            // ends.
            BillingHelper.state = 0;

            int category = pendingCategory;
            int index = pendingItem;

            if (category == 2) {
                // Each row is {type, id, quantity}; type 0 is a consumable item or money, type 1 a
                // piece of equipment.
                for (int i = 0; i < rewardTable[index].length; i++) {
                    short type = rewardTable[index][i][0];
                    short id = rewardTable[index][i][1];
                    short quantity = rewardTable[index][i][2];

                    if (type == 0) {
                        if (id == 23) {
                            grantCurrency(quantity);
                        } else if (id == 22) {
                            // For random materials one entity is spawned only to show a single
                            // notice, such as "name X20", and the materials themselves are added
                            // one at a time below.
                            GameEntity blueprint = GameCore.findBlueprint(ItemBlueprint.itemBlueprintId);
                            if (blueprint instanceof ItemBlueprint) {
                                ItemBlueprint created = (ItemBlueprint) GameCore.spawn(blueprint, false);
                                if (created != null) {
                                    try {
                                        created.shortAttributes[7] = (short) (ItemConfig.itemData[id][0] + 70);
                                        created.attributes[14] = 0;
                                        created.attributes[15] = id;

                                        ItemStack stack = ItemStack.create((short) 0, id);
                                        GameCore.notices.addElement(new Notice(4,
                                            stack.getName() + "X" + quantity, 0, 0, created));

                                        // Random materials
                                        for (int j = 0; j < quantity; j++) {
                                            ItemStack rand = ItemStack.create((short) 0,
                                                (short) RandomUtil.range(6, 21));
                                            GameCore.hero.addItem(rand, 1);
                                        }

                                        // The same flag changes appear in every spawned reward
                                        // entity after it is filled in.
                                        created.clearFlag(16);
                                        created.clearFlag(8);
                                        created.setFlag(8192);
                                    } catch (Exception e) {
                                        System.out.println("出错");
                                    }
                                }
                            } else {
                                System.out.println(">>ERROR: XDestructible 物品蓝本为无效蓝本!!");
                            }
                        } else {
                            grantItem(id, quantity);
                        }
                    }

                    if (type == 1) {
                        GameEntity blueprint = GameCore.findBlueprint(ItemBlueprint.itemBlueprintId);
                        if (blueprint instanceof ItemBlueprint) {
                            ItemBlueprint created = (ItemBlueprint) GameCore.spawn(blueprint, false);
                            if (created != null) {
                                // Equipment ids index ItemConfig.equipmentData, not itemData, and
                                // the stack goes to the first inventory through addEquipment.
                                created.shortAttributes[7] = (short) (ItemConfig.equipmentData[id][0] + 70);
                                created.attributes[14] = 1;
                                created.attributes[16] = 0;
                                created.attributes[15] = id;

                                ItemStack stack = ItemStack.create((short) 1, id);
                                GameCore.inventories[0].addEquipment(stack, true, created);

                                created.clearFlag(16);
                                created.clearFlag(8);
                                created.setFlag(8192);
                            }
                        } else {
                            System.out.println(">>ERROR: XDestructible 物品蓝本为无效蓝本!!");
                        }
                    }
                }
            }

            // Service effects by index: money, five levels, 100 points, two permanent flags,
            // revive, point reset and game activation.
            if (category == 1) {
                if (index == 0) grantCurrency(5000);
                if (index == 1) GameCore.hero.addLevels(5);
                if (index == 2) {
					PlayerStats.points += 100;
				}
                if (index == 3) purchased[1][3] = true;
                if (index == 4) purchased[1][4] = true;
                // Revive copies attribute 5 into 4 and attribute 3 into 2, clears the hero's two
                // flags, sets action 17 and game state 4, then gives items 2 and 5, three of each.
                if (index == 5) {
                    SaveHelper.reset();
                    GameCore.hero.clearFlag(16384);
                    GameCore.hero.clearFlag(8192);
                    GameCore.hero.attributes[4] = GameCore.hero.attributes[5];
                    GameCore.hero.attributes[2] = GameCore.hero.attributes[3];
                    GameCore.hero.setAction((short) 17);
                    GameCore.setGameState((byte) 4);

                    grantItem((short) 2, 3);
                    grantItem((short) 5, 3);
                    EventHelper.refresh();
                }
                if (index == 6) {
                    // Spent points are returned before skill levels and counters are zeroed, then
                    // counters is replaced by a fresh six-slot array.
                    PlayerStats.points += PlayerData.getSpentPoints();
                    for (int i = 0; i < PlayerStats.skillLevels.length; i++) {
                        PlayerStats.skillLevels[i] = 0;
                        PlayerData.counters[i] = 0;
                    }
                    PlayerData.counters = new int[6];
                    PlayerData.counter = 0;
                    GameCore.hero.updateStats((byte) 8);
                }
                // Activation sets flags[51] to 1; the failure branch below sets it to 2 and clears
                // ownership again.
                if (index == 7) {
                    purchased[1][7] = true;
                    GameCore.setGameState((byte) 4);
                    GameCore.flags[51] = 1;
                }
            }

            // Services 3, 4 and 7 were already set above; this line also covers companions and
            // gift packs.
            if (!repeatable[category][index]) purchased[category][index] = true;

            progress += progressValues[category][index];

            GameCore.statusText = successMessages[category][index];
            // Only revive shows its message through showMessage; every other success sets
            // needsUpdate instead.
            if (index == 5 && category == 1) GameCore.showMessage(GameCore.statusText);
            else GameCore.needsUpdate = true;

            // Must follow the progress update, so a purchase that crosses a threshold makes its
            // pack claimable at once.
            updateRewardState();

            // Two save slots are written, then the records; the second record is skipped for
            // revive.
            Saver.save((byte) 8);
            Saver.save((byte) 3);
            RecordStore.write("RMS_SJF_SMS", RecordStore.sessionKey);
            if (index != 5 || category != 1) RecordStore.write("RMS_SJL_ROL_HD2", RecordStore.sessionKey);
        }

        // Checked after the success branch, whose reset to 0 keeps both branches from running for
        // one result.
        if (BillingHelper.status() == -1) {
            BillingHelper.state = 0;
            if (pendingItem == 7) {
                if (pendingCategory == 1) {
                    purchased[1][7] = false;
                    GameCore.flags[51] = 2;
                }
            }
        }
    }

    /**
     * Money is not put in an inventory: a consumable carrying the amount in attribute 15 is
     * spawned and applied straight to the hero.
     */
    private static void grantCurrency(int value) {
        GameEntity blueprint = GameCore.findBlueprint(ItemBlueprint.moneyBlueprintId);
        if (blueprint instanceof ConsumableItem) {
            ConsumableItem item = (ConsumableItem) GameCore.spawn(blueprint, false);
            if (item != null) {
                item.attributes[15] = value;
                item.attributes[14] = 0;
                item.applyTo(GameCore.hero);
            }
        } else {
            System.out.println(">>ERROR: XDestructible 物品蓝本为无效蓝本!!");
        }
    }

    /**
     * Spawns an entity for the notice and adds the whole amount to the first inventory as one
     * stack; any exception is printed and the grant is skipped.
     */
    private static void grantItem(short id, int amount) {
        GameEntity blueprint = GameCore.findBlueprint(ItemBlueprint.itemBlueprintId);
        if (blueprint instanceof ItemBlueprint) {
            ItemBlueprint item = (ItemBlueprint) GameCore.spawn(blueprint, false);
            if (item != null) {
                try {
                    item.shortAttributes[7] = (short) (ItemConfig.itemData[id][0] + 70);
                    item.attributes[14] = 0;
                    item.attributes[15] = id;

                    ItemStack stack = ItemStack.create((short) 0, id);
                    GameCore.inventories[0].addItem(stack, amount);
                    GameCore.notices.addElement(new Notice(4,
                        stack.getName() + "X" + amount, 0, 0, item));

                    item.clearFlag(16);
                    item.clearFlag(8);
                    item.setFlag(8192);
                } catch (Exception e) {
                    System.out.println("出错");
                }
            }
        } else {
            System.out.println(">>ERROR: XDestructible 物品蓝本为无效蓝本!!");
        }
    }

    // Gift pack contents: {type, id, amount}; id 23 is money, id 22 random materials
    public static short[][][] rewardTable = {
        {
            {0, 23, 500},
            {0, 0, 5},
            {0, 3, 5}
        },
        {
            {0, 23, 1000},
            {0, 22, 20},
            {0, 0, 10},
            {0, 3, 10}
        },
        {
            {0, 23, 1500},
            {0, 22, 40},
            {0, 1, 10},
            {0, 4, 10}
        },
        {
            {0, 23, 2000},
            {0, 22, 60},
            {0, 2, 10},
            {0, 5, 10}
        },
        {
            {0, 23, 3000},
            {0, 22, 80},
            {1, 5, 1},
            {1, 15, 1},
            {1, 25, 1},
            {1, 35, 1}
        }
    };

    /**
     * Clears all purchases and progress; rewardIndex becomes 0 rather than the -1 that
     * updateRewardState uses for none.
     */
    public static void reset() {
        pendingCategory = -1;
        pendingItem = -1;
        for (int c = 0; c < purchased.length; c++) {
            for (int i = 0; i < purchased[c].length; i++) purchased[c][i] = false;
        }
        progress = 0;
        rewardReady = false;
        rewardIndex = 0;
    }

    public static boolean isPurchased(int category, int index) {
        return purchased[category][index];
    }

    /**
     * True after the activation service has succeeded, and cleared again by a failed activation.
     */
    public static boolean isGameActivated() {
        return purchased[1][7];
    }

    public static boolean isDoubleSkillPoints() {
        return purchased[1][3];
    }

    public static boolean isVitalityRestored() {
        return purchased[1][4];
    }

    public static boolean isStatPointAdded() {
        return purchased[1][2];
    }

    /**
     * Scans packs in threshold order and stops at the first unclaimed pack whose threshold is met,
     * storing it in rewardIndex and PlayerData.selectedIndex. Example: pack 0 claimed and progress
     * 8 gives selectedIndex -1 from pack 0, then pack 1 (threshold 6) is picked.
     */
    public static void updateRewardState() {
        rewardReady = false;
        rewardIndex = -1;

        for (int i = 0; i < progressThresholds.length; i++) {
            if (!purchased[2][i]) {
                if (progress >= progressThresholds[i]) {
                    rewardReady = true;
                    rewardIndex = i;
                    PlayerData.selectedIndex = i;
                    break;
                }
            } else {
                // A claimed pack resets the selection, which a later qualifying pack in the same
                // scan overwrites.
                PlayerData.selectedIndex = -1;
            }
        }
    }
}
