/*
 * Asks ConsentForm, with the given test device id and debug flag, whether consent is needed, and
 * only then shows the form, logging the user's answer.
 */
package org.cocos2dx.cpp.GDPR;

import android.app.Activity;

import consent.ConsentForm;

import org.cocos2dx.cpp.Tools.FunctionLibrary;

/** Asks for GDPR consent when the consent service says it is needed. */
public class GdprSdk {
    public static void init(Activity activity, String testDeviceId, boolean debug) {
        if (!ConsentForm.isRequired(activity, testDeviceId, debug)) {
            FunctionLibrary.PrintLogI("GDPR consent not required");
            return;
        }
        ConsentForm.show(activity, consented -> FunctionLibrary.PrintLogI("GDPR consent: " + consented));
    }
}
