/*
 * Compile-time build constants: a debug flag, the package name, the build type, the product
 * flavor, and the version code and name.
 */
package com.zalteria.xcleaner.ui;

public final class AppConfig {
    public static final boolean debug = false;
    public static final String packageName = "com.zalteria.xcleaner.ui";
    public static final String buildType = "release";
    public static final String flavor = "roomly";
    public static final int versionCode = 368;
    public static final String versionName = "2.5.9";
}
