/*
 * Maps push message method strings to three order-assignment types by exact match.
 */
package com.zalteria.xcleaner.utils;

/**
 * 推送消息的类别，由 BaseActivity 交给前台页面的 handlePushMessage。
 */
public enum PushType {
    /** 人工派单 */
    ManualAssignCleanOrder("app.cleanOrder.assignOrder"),
    /** 自动派单 */
    AutoAssignCleanOrder("app.cleanOrder.autoAssign"),
    /** 派单超时未接 */
    OverTimeUnAcceptCleanOrder("app.cleanOrder.autoAssign.overtimeRefuse");

    private final String method;

    PushType(String method) {
        this.method = method;
    }

    /** The type of a push message's method, or null for the methods no screen hook takes. */
    public static PushType of(String method) {
        // Linear search over the values; a null or unknown method matches none and yields null.
        for (PushType type : values()) {
            if (type.method.equals(method)) {
                return type;
            }
        }
        return null;
    }
}
