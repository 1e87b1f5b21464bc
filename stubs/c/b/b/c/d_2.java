/*
 * Stand-in for the consent SDK (a sign-in-like service, not rebuilt here), under the short names
 * the app calls: the request parameters.
 */
package c.b.b.c;

public class d_2 {

    /** Builds the parameters. */
    public static class a_2 {
        public d_2 a() {
            return new d_2();
        }
    }
}
