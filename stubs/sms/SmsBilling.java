// Stand-in for the operator's SMS billing service, which can't be had here: it always answers unpaid.
package sms;

import android.app.Activity;

public final class SmsBilling {

    // Takes the order for payCode; true when the operator reports it paid
    public static boolean order(Activity activity, String payCode) {
        System.out.println("SMS billing stand-in: " + payCode + " unpaid");
        return false;
    }
}
