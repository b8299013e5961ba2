/*
 * Stand-in for Google's User Messaging Platform, which no registry here serves: only the members
 * the app calls. Consent is not required: the info update succeeds, the form is never shown, and
 * ads may be requested once the update has succeeded. Answers come on the main looper.
 */
package com.google.android.ump;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ConsentDebugSettings {

    public static class Builder {

        private final List<String> testDeviceHashedIds = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addTestDeviceHashedId(String hashedId) {
            testDeviceHashedIds.add(hashedId);
            return this;
        }
    }
}
