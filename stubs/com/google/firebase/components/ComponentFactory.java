/*
 * Stand-in for Firebase's ComponentFactory: builds a component's instance from a container.
 */
package com.google.firebase.components;

public interface ComponentFactory {
    Object create(ComponentContainer container);
}
