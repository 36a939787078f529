/*
 * Stand-in for the Getui push SDK's GTCmdMessage, not the original library. The app only
 * receives it in an override it leaves empty, and the stand-in never sends one.
 */
package com.igexin.sdk.message;

public class GTCmdMessage {
}
