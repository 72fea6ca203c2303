/*
 * Either answer sets the one preference key, so isRequired stays false afterwards. The dialog
 * closes only through a button.
 */
package consent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the GDPR consent service: consent is needed until its plain form (consent / no
 * consent) is answered once; the answer is kept on the device. The debug settings of a request
 * only matter to the real service.
 */
public class ConsentForm {
    public interface Listener {
        void onAnswered(boolean consented);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    public static boolean isRequired(Context context, String testDeviceId, boolean debug) {
        return !prefs(context).contains("consented");
    }

    public static void show(Activity activity, Listener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("May we use your data to personalise ads?")
                .setPositiveButton("Consent", (dialog, which) -> answer(activity, true, listener))
                .setNegativeButton("No consent", (dialog, which) -> answer(activity, false, listener))
                .setCancelable(false)
                .show();
    }

    private static void answer(Context context, boolean consented, Listener listener) {
        prefs(context).edit().putBoolean("consented", consented).apply();
        listener.onAnswered(consented);
    }
}
