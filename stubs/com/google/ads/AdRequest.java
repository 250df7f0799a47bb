/*
 * Stand-in for the ad service's AdRequest: an empty request that the AdView stand-in accepts.
 */
package com.google.ads;

public class AdRequest {
}
