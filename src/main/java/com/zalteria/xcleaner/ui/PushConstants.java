package com.zalteria.xcleaner.ui;

/**
 * Holds the push service permission name as a single string constant.
 */
public final class PushConstants {

    public static final class PushPermission {

        public static final String SERVICE_PERMISSION = "getui.permission.GetuiService.com.zalteria.xcleaner.ui";

    }
}
