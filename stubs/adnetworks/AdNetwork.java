/*
 * Three shared network objects keep the key given to start and answer each load later on the main
 * looper. A caller sees FAILED with an error code, or LOADED with an Ad, only after that looper
 * runs. Show on an ad without a view opens a dialog whose buttons and dismissal report to the same
 * listener. Every show reports an impression and then a paid event.
 */
package adnetworks;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the ad networks (AdMob, LevelPlay, Amazon): no server and no real ads. A load
 * succeeds when the network was started with a non-empty key and the unit id is non-empty. A
 * banner or native ad is a plain view with the word "Ad" that reports a click when tapped; a
 * full-screen ad is a plain dialog. Showing an ad reports an impression and a paid event, worth
 * nothing here.
 */
public class AdNetwork {
    public static final int BANNER = 0, FULL = 1, REWARD = 2, OPEN = 3, NATIVE = 4;
    public static final int LOADED = 0, FAILED = 1, IMPRESSION = 2, PAID = 3, CLICKED = 4, CLOSED = 5;
    public static final int ERROR_NOT_STARTED = 1, ERROR_NO_UNIT_ID = 3;
    public static final AdNetwork ADMOB = new AdNetwork("AdMob");
    public static final AdNetwork LEVEL_PLAY = new AdNetwork("LevelPlay");
    public static final AdNetwork AMAZON = new AdNetwork("Amazon");

    public interface Listener {
        void onEvent(int event, Ad ad, int errorCode);
    }

    public final String name;
    private String mKey = "";

    private AdNetwork(String name) {
        this.name = name;
    }

    public void start(String key, Runnable onDone) {
        mKey = key == null ? "" : key;
        post(onDone);
    }

    public void load(Activity activity, int format, String unitId, Listener listener) {
        post(() -> {
            if (mKey.isEmpty()) {
                listener.onEvent(FAILED, null, ERROR_NOT_STARTED);
            } else if (unitId == null || unitId.isEmpty()) {
                listener.onEvent(FAILED, null, ERROR_NO_UNIT_ID);
            } else {
                listener.onEvent(LOADED, new Ad(activity, format, listener), 0);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public class Ad {
        public final AdNetwork network = AdNetwork.this;
        public final double valueMicros = 0;
        public final String currencyCode = "USD", precisionType = "UNKNOWN";
        /** The banner's or native ad's view; null for a full-screen ad. */
        public final View view;
        public boolean rewarded;
        private final Activity mActivity;
        private final int mFormat;
        private final Listener mListener;

        Ad(Activity activity, int format, Listener listener) {
            mActivity = activity;
            mFormat = format;
            mListener = listener;
            if (format == BANNER || format == NATIVE) {
                TextView text = new TextView(activity);
                text.setText("Ad");
                text.setGravity(Gravity.CENTER);
                text.setTextColor(Color.WHITE);
                text.setBackgroundColor(Color.rgb(0, 102, 51));
                text.setOnClickListener(v -> listener.onEvent(CLICKED, this, 0));
                view = text;
            } else {
                view = null;
            }
        }

        public void show() {
            if (view == null) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity)
                        .setMessage(name + " ad")
                        .setNegativeButton("Close", null)
                        .setNeutralButton("Open ad", (d, which) -> mListener.onEvent(CLICKED, this, 0))
                        .setOnDismissListener(d -> mListener.onEvent(CLOSED, this, 0));
                if (mFormat == REWARD) {
                    dialog.setPositiveButton("Claim reward", (d, which) -> rewarded = true);
                }
                dialog.show();
            }
            mListener.onEvent(IMPRESSION, this, 0);
            mListener.onEvent(PAID, this, 0);
        }
    }
}
