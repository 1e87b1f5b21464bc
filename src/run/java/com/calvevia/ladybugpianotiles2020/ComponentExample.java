package com.calvevia.ladybugpianotiles2020;

import android.app.Application;
import android.content.Context;

import app.heartbeat.Heartbeat;
import app.heartbeat.HeartbeatInfo;
import app.heartbeat.HeartbeatRegistrar;
import app.heartbeat.KotlinVersionProvider;
import app.usage.DataUsageRegistrar;
import app.usage.DataUsageTracker;

import com.google.firebase.components.ComponentContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Example of the component library: does a container's part for both components and prints the
 * heartbeat tag and the usage state of one SDK id asked twice. It needs no part of the game, so it
 * runs on a plain Application instead of Apps.
 * Run: mvn -B test -Dtest=ComponentExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ComponentExample {

    @Test
    public void run() {
        Set<Heartbeat> heartbeats = new LinkedHashSet<>();
        heartbeats.add(new Heartbeat("piano-tiles", "1.0"));
        heartbeats.add(new Heartbeat("kotlin", KotlinVersionProvider.getKotlinVersion()));
        ComponentContainer container = new ComponentContainer() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T get(Class<T> type) {
                // Only Context is given. A factory that asks for any other type gets null.
                return type == Context.class ? (T) RuntimeEnvironment.getApplication() : null;
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T> Set<T> setOf(Class<T> type) {
                // Heartbeat.class gets the set built above, in insertion order. Any other type
                // gets a new empty set.
                return type == Heartbeat.class ? (Set<T>) heartbeats : new LinkedHashSet<>();
            }
        };

        HeartbeatInfo info = (HeartbeatInfo) HeartbeatRegistrar.createComponent().getFactory().create(container);
        System.out.println("Heartbeat tag: " + info.getHeartbeatTag());

        DataUsageTracker tracker = (DataUsageTracker) DataUsageRegistrar.createComponent().getFactory().create(container);
        System.out.println("Usage state of piano-sdk: " + tracker.getUsageState("piano-sdk"));
        // The first ask records the use. A fresh run therefore prints NONE and then SDK, as
        // LibraryTest checks.
        System.out.println("Usage state of piano-sdk, asked again: " + tracker.getUsageState("piano-sdk"));
    }
}
