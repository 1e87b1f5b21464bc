/*
 * Stand-in for the consent SDK (a sign-in-like service, not rebuilt here), under the short names
 * the app calls: a form error.
 */
package c.b.b.c;

public class e_2 {
}
