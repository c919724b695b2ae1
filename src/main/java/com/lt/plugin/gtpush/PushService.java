/*
 * Empty subclass of the SDK's PushService; it is the class GtPush.init passes to
 * PushManager.initialize.
 */
package com.lt.plugin.gtpush;

public class PushService extends com.igexin.sdk.PushService {
}
