/*
 * Stand-in for the ad SDK's request (the ad SDK is not rebuilt here): it carries nothing, as no ad
 * network is reached.
 */
package com.google.android.gms.ads;

public class AdRequest {
}
