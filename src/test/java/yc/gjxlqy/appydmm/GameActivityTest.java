/*
 * Robolectric check that a gift pack claimed through the shop is applied by the activity's frame
 * loop and drawn on the screen.
 */
package yc.gjxlqy.appydmm;

import static org.junit.Assert.assertTrue;

import android.os.Looper;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import yc.shop.BillingHelper;
import yc.shop.PurchaseManager;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    @Test
    public void loopAppliesClaimedGiftPackAndShowsIt() {
        BillingHelper.state = 0;
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // With progress set to 4, claiming category 2 pack 0 is expected to succeed and list 5
        // each of items 0 and 3.
        PurchaseManager.progress = 4;
        PurchaseManager.tryPurchase(2, 0);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        String screen = game.screen.getText().toString();
        System.out.println("Screen:\n" + screen);
        assertTrue(screen.startsWith("正版礼包领取成功"));
        assertTrue(screen.contains("止血草X5") && screen.contains("鼠儿果X5"));
    }
}
