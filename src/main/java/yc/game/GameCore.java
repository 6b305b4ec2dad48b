package yc.game;

import android.widget.Toast;
import java.util.Vector;
import yc.gjxlqy.appydmm.GameActivity;

public class GameCore {

    public static Hero hero;
    // Slot 0 is the bag
    public static Inventory[] inventories = new Inventory[1];
    public static Vector notices = new Vector();
    // Flag 51 is the activation: 1 bought, 2 refused
    public static int[] flags = new int[64];
    public static String statusText = "";
    public static boolean needsUpdate;
    // 4 is play
    public static byte gameState;

    private static final GameEntity[] blueprints = {new ItemBlueprint(), new ConsumableItem()};

    public static void setGameState(byte state) {
        gameState = state;
    }

    public static void showMessage(String text) {
        Toast.makeText(GameActivity.instance, text, Toast.LENGTH_SHORT).show();
    }

    public static GameEntity findBlueprint(int id) {
        return blueprints[id];
    }

    // A copy of the blueprint; enterScene: whether it joins the scene (this port has none; the shop passes false)
    public static GameEntity spawn(GameEntity blueprint, boolean enterScene) {
        try {
            GameEntity entity = blueprint.getClass().newInstance();
            entity.attributes = blueprint.attributes.clone();
            entity.shortAttributes = blueprint.shortAttributes.clone();
            return entity;
        } catch (Exception e) {
            return null;
        }
    }
}
