/*
 * A kind and id with a count, as held in an Inventory; kind 0 takes its name from itemNames, any
 * other kind from equipmentNames.
 */
package yc.game;

public class ItemStack {

    // 0 item, 1 equipment
    public short kind;
    public short id;
    public int count;

    public static ItemStack create(short kind, short id) {
        ItemStack stack = new ItemStack();
        stack.kind = kind;
        stack.id = id;
        return stack;
    }

    public String getName() {
        return kind == 0 ? ItemConfig.itemNames[id] : ItemConfig.equipmentNames[id];
    }
}
