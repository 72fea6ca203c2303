package R2;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/** Notch helper: lets a window lay out into the display cutout and reports the cutout. */
public class b_2 {
    private static final b_2 instance = new b_2();

    public static b_2 a() {
        return instance;
    }

    /** Lets the window lay out into the display cutout (API 28 and up). */
    public void d(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
    }

    /** Calls the listener with the cutout read from the decor view's insets when they are applied. */
    public void b(Activity activity, Listener listener) {
        activity.getWindow().getDecorView().setOnApplyWindowInsetsListener((view, insets) -> {
            Result result = new Result();
            DisplayCutout cutout = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? insets.getDisplayCutout() : null;
            result.a = cutout != null;
            result.b = result.a ? cutout.getBoundingRects() : new ArrayList<>();
            listener.a(result);
            return view.onApplyWindowInsets(insets);
        });
    }

    public interface Listener {
        void a(Result result);
    }

    public static class Result {
        /** Whether the screen has a cutout. */
        public boolean a;
        /** The cutout's bounding rects. */
        public List<Rect> b;
    }
}
