// Stand-in for the Getui push SDK's command result: the SDK is not served.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
