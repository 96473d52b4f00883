// Stand-in for the Getui push SDK (not served by any registry): the command result type of GTIntentService.onReceiveCommandResult (the stand-in sends no commands).
package com.igexin.sdk.message;

/**
 * 命令回执消息
 */
public class GTCmdMessage {
}
