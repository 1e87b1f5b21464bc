/*
 * Stand-in for Firebase's ComponentContainer: what a factory asks its container for.
 */
package com.google.firebase.components;

import java.util.Set;

public interface ComponentContainer {
    /** The one instance of the given type. */
    <T> T get(Class<T> type);

    /** Every instance of the given type. */
    <T> Set<T> setOf(Class<T> type);
}
