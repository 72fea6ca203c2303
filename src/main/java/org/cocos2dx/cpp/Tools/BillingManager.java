/*
 * Each initBilling call builds a new BillingClient, replacing any earlier one in the static field,
 * and starts its connection; the setup result code is only logged.
 */
package org.cocos2dx.cpp.Tools;

import android.app.Activity;

import billing.BillingClient;

/** Connects to the billing service and keeps the client. */
public class BillingManager {
    private static BillingClient mBillingClient;

    public static void initBilling(Activity activity) {
        mBillingClient = new BillingClient();
        mBillingClient.startConnection(code -> FunctionLibrary.PrintLogI("Billing setup finished: " + code));
    }
}
