/*
 * Stand-in for the ad service's request (stubs/, not the real ad library): it carries nothing.
 */
package com.google.ads;

public class AdRequest {
}
