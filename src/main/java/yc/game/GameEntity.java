package yc.game;

/**
 * Anything in the game world. Attribute slots: 2 HP, 3 max HP, 4 MP, 5 max MP, 14 item kind,
 * 15 item id or amount, 16 used by equipment. Short slot 7 is the icon frame.
 */
public class GameEntity {

    public int[] attributes = new int[17];
    public short[] shortAttributes = new short[8];
    public int flags;

    public void setFlag(int flag) {
        flags |= flag;
    }

    public void clearFlag(int flag) {
        flags &= ~flag;
    }
}
