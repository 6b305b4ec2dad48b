package yc.game;

import java.util.Vector;

public class Inventory {

    public Vector stacks = new Vector();

    // Adds count to the stack of the same kind and id, or adds the stack
    public void addItem(ItemStack stack, int count) {
        for (int i = 0; i < stacks.size(); i++) {
            ItemStack held = (ItemStack) stacks.elementAt(i);
            if (held.kind == stack.kind && held.id == stack.id) {
                held.count += count;
                return;
            }
        }
        stack.count = count;
        stacks.addElement(stack);
    }

    // Each piece of equipment takes its own place
    public void addEquipment(ItemStack stack, boolean notify, ItemBlueprint icon) {
        stack.count = 1;
        stacks.addElement(stack);
        if (notify) GameCore.notices.addElement(new Notice(4, stack.getName(), 0, 0, icon));
    }
}
