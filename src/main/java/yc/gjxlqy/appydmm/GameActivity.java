/*
 * Android screen and game loop. onCreate starts a new game with a fresh hero, an empty bag and a
 * reset shop, then posts itself to the main-thread Handler. Each run applies any finished
 * purchase, redraws when needsUpdate is set, and reposts after 50 ms until onDestroy removes it.
 */
package yc.gjxlqy.appydmm;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import yc.game.GameCore;
import yc.game.Hero;
import yc.game.Inventory;
import yc.game.Notice;
import yc.shop.PurchaseManager;

public class GameActivity extends Activity implements Runnable {

    public static GameActivity instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    TextView screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first: GameCore.showMessage and RecordStore.write use it as their Context.
        instance = this;
        // A new game
        GameCore.hero = new Hero();
        GameCore.inventories[0] = new Inventory();
        PurchaseManager.reset();
        screen = new TextView(this);
        setContentView(screen);
        handler.post(this);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(this);
        super.onDestroy();
    }

    // One frame of the game loop
    public void run() {
        PurchaseManager.applyPurchase();
        if (GameCore.needsUpdate) {
            String text = GameCore.statusText;
            // Notices drain oldest first, one per line after the status text, so each shows once:
            // status A with notices B and C gives A, B and C on three lines.
            while (!GameCore.notices.isEmpty()) {
                text += "\n" + ((Notice) GameCore.notices.elementAt(0)).text;
                GameCore.notices.removeElementAt(0);
            }
            screen.setText(text);
            GameCore.needsUpdate = false;
        }
        handler.postDelayed(this, 50);
    }
}
