/*
 * Stand-in for Facebook Audience Network's Ad (com.facebook.ads, which can't be had here): the type every ad
 * of the network has and every callback names.
 */
package com.facebook.ads;

public interface Ad {
}
