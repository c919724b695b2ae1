// Stand-in for the Getui SDK.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
