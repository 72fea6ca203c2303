/*
 * A static helper that holds the game's Cocos2dxActivity and offers it to engine code for logging,
 * clipboard, toast, rate and share actions, device and memory queries, and SDK start-up. initData
 * must run first, because every method that uses mActivity reads the reference it stores. Helpers
 * that touch the UI check for a missing activity and return silently, then post their work to the
 * UI thread. The device queries read system services directly on the calling thread. The notch
 * height and screen-size flags are cached in static fields, and the native setTopNotchHeight
 * receives the cached height on the GL thread.
 */
package org.cocos2dx.cpp.Tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.Calendar;

import org.cocos2dx.cpp.AdSdk.AdSdk;
import org.cocos2dx.cpp.BaseSdk.BaseSdk;
import org.cocos2dx.cpp.GDPR.GdprSdk;
import org.cocos2dx.cpp.Notify.WakeupAlarmManager;
import org.cocos2dx.lib.Cocos2dxActivity;

public class FunctionLibrary {
    /**
     * Fixed at false; it is passed to every SDK init call and returned by isInDebugModel.
     */
    private static final boolean mIsInDebugModel = false;
    /**
     * Both flags stay false until checkChromeBook runs; isChromeBook and isAndroidPad only read
     * them.
     */
    private static boolean mIsChromeBook = false;
    private static boolean mIsAndroidPad = false;
    /**
     * Set by initData; methods without a null check need it to be set already.
     */
    private static Cocos2dxActivity mActivity;
    /**
     * Cached by saveTopNotchHeight and sent to native code only when initData runs, so a later
     * save does not reach the native side.
     */
    private static int mNotchTopHeight = 0;

  public static void PrintAdmobLog(String str) { Log.i("GameDev Admob Log: ",str); }

  public static void PrintFierbaseLog(String str) {
      Log.i("GameDev Fb Log: ", str);
  }

  public static void PrintLogE(String str) {
        Log.e("GameDev Error Log: ", str);
    }

    public static void PrintLogI(String str) {
      Log.i("GameDev Debug Log: ",str);
    }

    /**
     * Works out the diagonal in inches from pixels over dpi on each axis, e.g. 1920x1080 at 160
     * dpi gives sqrt(12² + 6.75²) ≈ 13.8, which counts as both a pad and a possible Chromebook.
     */
    public static boolean checkChromeBook(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);// 屏幕寸数

        FunctionLibrary.PrintLogI("screenInches:" + screenInches);

        // A diagonal of 7 inches or more marks a pad, whatever the result of the Chromebook test
        // below.
        FunctionLibrary.mIsAndroidPad = screenInches >= 7;

        boolean chromeBook = false;
        if (screenInches >= 11) {
            // Both values are lowercased by their getters, so matching "google" is
            // case-insensitive.
            if (getDeviceBrand().equals("google") && getDeviceManufacturer().equals("google")) {
                chromeBook = true;
            }
        }
        mIsChromeBook = chromeBook;

        return mIsChromeBook;
    }

    public static void copyToClipboard(final String str) {
        final Activity act = mActivity;
        if (act == null) {
            return;
        }
         // The clipboard service is used on the UI thread, and the call returns before the copy
         // happens.
         act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager cmb = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("Label", str));
            }
        });
    }

    public static void doAlert(final String content) {
      final Activity act = mActivity;
      if (act == null) {
          return;
      }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(act, content, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens the Play Store page for this app's own package name; failures such as no app that can
     * handle the URL are logged, not thrown.
     */
    public static void doRate() {
      final Activity act = mActivity;
      if (act == null) {
          return;
      }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String str = act.getPackageName();
                try {
                    Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + str));
                    act.startActivity(localIntent);
                } catch (Exception localException) {
                    // String.valueOf turns a null exception message into the text "null" for the
                    // log.
                    FunctionLibrary.PrintLogE(String.valueOf(localException.getMessage()));
                }

            }
        });
    }

    /**
     * Sends the same text as both body and subject, through a chooser titled "Share"; errors are
     * logged.
     */
    public static void doShareText(final String text) {
      final Activity act = mActivity;
      if (act == null) {
          return;
      }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent localIntent = new Intent("android.intent.action.SEND");
                    localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    localIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
                    localIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, text);
                    localIntent.setType("text/plain");
                    act.startActivity(Intent.createChooser(localIntent, "Share"));
                } catch (Exception e) {
                    FunctionLibrary.PrintLogE(String.valueOf(e.getMessage()));
                }
            }
        });
    }
    /**
     * Returns free device RAM in bytes and logs it twice, once human-formatted and once raw.
     */
    public static long getAvaliableMemery() {
        ActivityManager am = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mInfo);
        FunctionLibrary.PrintLogI("设备剩余运行内存 availMem: " + Formatter.formatFileSize(mActivity, mInfo.availMem));
        FunctionLibrary.PrintLogI(String.format("%d", mInfo.availMem));
        return mInfo.availMem;
    }
    public static String getDeviceBrand() {
        String brand = Build.BRAND.toLowerCase();
        PrintLogI("getDeviceBrand:" + brand);
        return brand;
    }

    public static String getDeviceManufacturer() {
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        PrintLogI("getDeviceManufacturer:" + manufacturer);
        return manufacturer;
    }

    /**
     * Turns whole megabytes into gigabytes with one decimal, e.g. 3712 MB gives 3.625 and then
     * "3.6"; the default locale picks the decimal separator.
     */
    public static String getDeviceTotalRamString() {
        int totalram = getTotalMemery();
        double totalram_double = totalram / 1024.0;

        return String.format("%.1f", totalram_double);
    }

    /**
     * Returns milliseconds, not seconds, until the next hour:min. At 10:30 with a target of 8:00
     * it moves to tomorrow, about 77,400,000 ms; at 7:15 it stays today, 2,700,000 ms.
     */
    public static long getSecondsNextEarlyMorning(int hour,int min) {
        Calendar cal = Calendar.getInstance();
        int hourNow = cal.get(Calendar.HOUR_OF_DAY);
        int minNow = cal.get(Calendar.MINUTE);

        int diff = hourNow - hour;
        // An exact match of hour and minute also moves to tomorrow, so the result is not zero or
        // negative.
        if (diff > 0 || (diff == 0 && (minNow - min) >= 0))
            cal.add(Calendar.DAY_OF_YEAR, 1);
        else
            cal.add(Calendar.DAY_OF_YEAR, 0);

        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, min);
        // Clearing seconds and milliseconds puts the target exactly on the minute.
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTimeInMillis() - System.currentTimeMillis();
    }

    /**
     * totalMem is in bytes; integer division yields whole megabytes, which fit in an int.
     */
    public static int getTotalMemery() {
        ActivityManager am = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mInfo);
        return (int) (mInfo.totalMem / (1024 * 1024));
    }

    /**
     * Both getters return empty strings until initAppVersion has succeeded.
     */
    public static String getVersionCode() {
        return mVersionCode;
    }

    public static String getVersionName() {
        return mVersionName;
    }

    /**
     * The SDKs start in a fixed order inside one UI-thread task, so the version fields are filled
     * before GDPR, Firebase, billing and ads start.
     */
    public static void initAndroidData(int orientationType,int gameCount) {
      final Cocos2dxActivity act = mActivity;
      if (act == null) {
          return;
      }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // general sdk
                BaseSdk.init(act,mIsInDebugModel);
                //app版本名称、號碼
                initAppVersion();

                //gdpr sdk
                GdprSdk.init(act,"",mIsInDebugModel);

                //firebase sdk
                FirebaseManager.initManager(act);

                // billing sdk
                BillingManager.initBilling(act);

                // ad sdk
                if (AdSdk.isSupportAdDevice()){
                    // Ads start only on devices that AdSdk accepts, and initAds follows init.
                    AdSdk.init(act,"YOUR_ADMOB_UNIT_ID_1","YOUR_ADMOB_UNIT_ID_2","YOUR_ADMOB_UNIT_ID_3",
                            "YOUR_ADMOB_UNIT_ID_4","YOUR_ADMOB_UNIT_ID_3","YOUR_ADMOB_UNIT_ID_4",
                            "YOUR_ADMOB_UNIT_ID_5","YOUR_ADMOB_UNIT_ID_6","",mIsInDebugModel,
                            new String[]{""});
                    AdSdk.initAds();
                }
            }
        });
    }

    private static String mVersionCode = "";
    private static String mVersionName = "";

    /**
     * Runs on the calling thread; if the package is not found, the trace is printed and the
     * earlier values stay.
     */
    public static void initAppVersion() {
      final Context context = mActivity;
      if (context == null) {
          return;
      }

                    PackageManager pm = context.getPackageManager();
                    try {
                        PackageInfo pInfo = pm.getPackageInfo(mActivity.getPackageName(), 0);
                        mVersionName = pInfo.versionName;
                        // versionCode is an int, formatted as a plain decimal string.
                        mVersionCode = String.format("%d", pInfo.versionCode);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

    }

    /**
     * Stores the activity, then sends the cached notch height to native code on the GL thread, so
     * saveTopNotchHeight must be called before this to take effect.
     */
    public static void initData(Cocos2dxActivity act){

            mActivity = act;
            act.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    setTopNotchHeight(mNotchTopHeight);
                }
            });
    }

    /**
     * Needs initData to have run; the alarm manager gets the activity on the UI thread.
     */
    public static void initWakeupAlarm() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WakeupAlarmManager.init(mActivity);
            }
          }
        );
    }

    public static boolean isAndroidPad() {
        return mIsAndroidPad;
    }

    public static boolean isChromeBook() {
        return mIsChromeBook;
    }

    /**
     * Returns false when there is no active network; otherwise it returns whether that network
     * reports itself available.
     */
    public static boolean isConnectNetwork() {
        ConnectivityManager cwjManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean flag = false;
        if (cwjManager.getActiveNetworkInfo() != null) {
            flag = cwjManager.getActiveNetworkInfo().isAvailable();
            FunctionLibrary.PrintLogI("network is connecte");
        } else {
            FunctionLibrary.PrintLogI("network not connecte");
        }
        return flag;
    }

    public static boolean isInDebugModel() {
        return mIsInDebugModel;
    }

    /**
     * Only updates the cache; initData is what passes the value to native code.
     */
    public static void saveTopNotchHeight(int h) {
        mNotchTopHeight = h;
    }

    /**
     * Uses the same diagonal formula as checkChromeBook but leaves the pad and Chromebook flags
     * unchanged; "%f" gives six decimals, e.g. "13.770000".
     */
    public static String screenIncheStr() {

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);

        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);// 屏幕寸数

        return String.format("%f" ,screenInches);
    }

    /**
     * True when total RAM is at least 1024 MB, e.g. 768 MB gives false and 2048 MB gives true.
     */
    public static boolean supportCustom() {
        boolean result = true;
        ActivityManager am = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mInfo);
        int mbs = (int) (mInfo.totalMem / 1024 / 1024);
        FunctionLibrary.PrintLogI("设备的运行总内存 totalMem: mb = " + mbs);
        if (mbs < 1024) {
            result = false;
        }
        return result;
    }

    /**
     * 查看应用占用多少内存
     */
    public static void testttt() {
        // Only logs. Device totals come from ActivityManager, and heap figures come from Runtime,
        // which reports bytes, so they are divided into megabytes.
        ActivityManager am = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mInfo);
        FunctionLibrary.PrintLogI("设备的运行总内存 TotalMem: " + Formatter.formatFileSize(mActivity, mInfo.totalMem));
        FunctionLibrary.PrintLogI("设备剩余运行内存 AvailMem: " + Formatter.formatFileSize(mActivity, mInfo.availMem));
        // getMemoryClass already reports megabytes, so it is logged without conversion.
        FunctionLibrary.PrintLogI("app可分配最大内存1 MaxMemory: " + am.getMemoryClass());
        FunctionLibrary.PrintLogI("app可分配最大内存2 MaxMemory: " + (float) (Runtime.getRuntime().maxMemory() * 1.0 / (1024 * 1024)));
        FunctionLibrary.PrintLogI("app当前分配内存 TotalMemory: " + (float) (Runtime.getRuntime().totalMemory() * 1.0 / (1024 * 1024)));
        FunctionLibrary.PrintLogI("app当前分配剩余内存 FreeMemory: " + (float) (Runtime.getRuntime().freeMemory() * 1.0 / (1024 * 1024)));
    }

    /**
     * Implemented natively; initData calls it on the GL thread with the cached height.
     */
    public static native void setTopNotchHeight(int h);

    /**
     * Native callback with no arguments; this class declares it but does not call it itself.
     */
    public static native void onRemoteConfigLoaded();
}
