package com.zalteria.xcleaner.utils;

/**
 * 推送消息的类别，由 BaseActivity 交给 handlePushMessage。
 */
public enum PushType {
    /** 人工派单 */
    ManualAssignCleanOrder,
    /** 自动派单 */
    AutoAssignCleanOrder,
    /** 派单超时未接 */
    OverTimeUnAcceptCleanOrder
}
