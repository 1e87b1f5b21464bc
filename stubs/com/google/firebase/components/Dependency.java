/*
 * Stand-in for Firebase's Dependency: the type a component needs from its container, either one
 * instance or the set of all instances.
 */
package com.google.firebase.components;

public final class Dependency {
    private final Class<?> type;
    private final boolean set;

    private Dependency(Class<?> type, boolean set) {
        this.type = type;
        this.set = set;
    }

    /** A dependency on one instance of the type. */
    public static Dependency required(Class<?> type) {
        return new Dependency(type, false);
    }

    /** A dependency on the set of all instances of the type. */
    public static Dependency setOf(Class<?> type) {
        return new Dependency(type, true);
    }

    public Class<?> getInterface() {
        return type;
    }

    public boolean isSet() {
        return set;
    }
}
