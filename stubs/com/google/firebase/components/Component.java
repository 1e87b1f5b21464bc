/*
 * Stand-in for Firebase's Component: the interface a component provides, the dependencies it needs
 * and the factory that a container runs to build it.
 */
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Component<T> {
    private final Class<T> providedInterface;
    private final List<Dependency> dependencies;
    private final ComponentFactory factory;

    private Component(Class<T> providedInterface, List<Dependency> dependencies, ComponentFactory factory) {
        this.providedInterface = providedInterface;
        this.dependencies = Collections.unmodifiableList(dependencies);
        this.factory = factory;
    }

    /** Starts a builder for a component that provides the given interface. */
    public static <T> Builder<T> builder(Class<T> providedInterface) {
        return new Builder<>(providedInterface);
    }

    public Class<T> getProvidedInterface() {
        return providedInterface;
    }

    public List<Dependency> getDependencies() {
        return dependencies;
    }

    public ComponentFactory getFactory() {
        return factory;
    }

    public static final class Builder<T> {
        private final Class<T> providedInterface;
        private final List<Dependency> dependencies = new ArrayList<>();
        private ComponentFactory factory;

        private Builder(Class<T> providedInterface) {
            this.providedInterface = providedInterface;
        }

        /**
         * Unlike Firebase, this accepts a dependency on the interface the component itself
         * provides.
         */
        public Builder<T> add(Dependency dependency) {
            dependencies.add(dependency);
            return this;
        }

        public Builder<T> factory(ComponentFactory factory) {
            this.factory = factory;
            return this;
        }

        /** Builds the component; a component needs a factory. */
        public Component<T> build() {
            if (factory == null) {
                throw new IllegalStateException("Missing required property: factory");
            }
            return new Component<>(providedInterface, new ArrayList<>(dependencies), factory);
        }
    }
}
