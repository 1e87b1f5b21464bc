/*
 * Stand-in for the consent SDK (a sign-in-like service, not rebuilt here): a form error.
 */
package com.google.android.ump;

public class FormError {
}
