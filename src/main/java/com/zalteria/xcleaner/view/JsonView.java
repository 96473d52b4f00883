package com.zalteria.xcleaner.view;

import org.json.JSONObject;

public interface JsonView extends BaseView {

    /**
     * The raw JSONObject is handed over without mapping to a bean.
     */
    void showJson(JSONObject json);

}
