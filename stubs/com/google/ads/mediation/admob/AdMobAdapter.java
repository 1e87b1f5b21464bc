/*
 * Stand-in for the AdMob mediation adapter (an ad service, not rebuilt here): the class that
 * network extras are keyed by.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
