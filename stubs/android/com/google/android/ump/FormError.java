/*
 * Stand-in for Google's User Messaging Platform, which no registry here serves: only the members
 * the app calls. Consent is not required: the info update succeeds, the form is never shown, and
 * ads may be requested once the update has succeeded. Answers come on the main looper.
 */
package com.google.android.ump;

public class FormError {
}
