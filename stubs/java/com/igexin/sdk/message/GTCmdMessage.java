// Stand-in for the Getui push SDK's GTCmdMessage (com.igexin.sdk.message): a command result; the
// stand-in sends none.
package com.igexin.sdk.message;

/**
 * Empty here, unlike Getui's.
 */
public class GTCmdMessage {
}
