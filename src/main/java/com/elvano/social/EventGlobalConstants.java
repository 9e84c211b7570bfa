/*
 * Holds the event name that SocialManager's observer listens for to trigger the Baike callback.
 */
package com.elvano.social;

public class EventGlobalConstants {
     public static final String BaikeCallback = "BaikeCallback";
}
