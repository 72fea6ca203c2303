/*
 * Starts RemoteConfig for the activity, then fetches and activates it; on success
 * FunctionLibrary.onRemoteConfigLoaded is posted to the GL thread, while a failure is only logged.
 */
package org.cocos2dx.cpp.Tools;

import firebase.RemoteConfig;

import org.cocos2dx.lib.Cocos2dxActivity;

/** Starts Firebase and tells the game when remote config has been fetched. */
public class FirebaseManager {
    public static void initManager(Cocos2dxActivity activity) {
        RemoteConfig.start(activity);
        RemoteConfig.fetchAndActivate(success -> {
            FunctionLibrary.PrintFierbaseLog("remote config fetched: " + success);
            if (success) {
                activity.runOnGLThread(FunctionLibrary::onRemoteConfigLoaded);
            }
        });
    }
}
