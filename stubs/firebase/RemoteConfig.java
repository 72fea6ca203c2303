/*
 * The static context set by start decides the result of every later fetch.
 */
package firebase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Firebase and its remote config: no server; a fetch completes after it was asked,
 * and succeeds once Firebase was started.
 */
public class RemoteConfig {
    public interface Listener {
        void onComplete(boolean success);
    }

    private static Context mContext;

    public static void start(Context context) {
        mContext = context.getApplicationContext();
    }

    public static void fetchAndActivate(Listener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(mContext != null));
    }
}
