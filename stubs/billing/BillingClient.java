/*
 * Every connection attempt reports OK once the main looper runs.
 */
package billing;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the Play billing service: it connects, and nothing is ever owned (unpaid). */
public class BillingClient {
    public static final int OK = 0;

    public interface Listener {
        void onSetupFinished(int responseCode);
    }

    public void startConnection(Listener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSetupFinished(OK));
    }
}
