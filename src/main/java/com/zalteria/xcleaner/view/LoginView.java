package com.zalteria.xcleaner.view;

import com.zalteria.xcleaner.bean.LoginInfo;

public interface LoginView extends BaseView {

    /**
     * The result carries the version id, the upgrade type, the apk path and the description.
     */
    void onVersionCheckResult(int versionId,int versionType,String appPath,String description);

    void onLoginResult(LoginInfo info);

    void navigateToIndex();

    void onBindFailed();

    void showMainView();

    void showVersionError();
}
