package yc.shop;

import android.app.Activity;
import sms.SmsBilling;

public final class BillingHelper {

    // 0 idle, 50 waiting, 100 paid, -1 failed
    public static int state;

    public static int status() {
        return state;
    }

    // Orders the pay code from the operator's SMS billing service
    public static void pay(Activity activity, String payCode) {
        state = SmsBilling.order(activity, payCode) ? 100 : -1;
    }
}
