/*
 * Request preset with HttpQueryHandler and an extra-parameter map, into which setUserType writes
 * the "usertype" entry.
 */
package com.zalteria.xcleaner.http;

import java.util.HashMap;

/**
 * 携带usertype参数的请求
 */
public class UserQueryRequest extends QueryRequest {

    public static final String USER_TYPE_KEY = "usertype";

    public void initParams(){
      setExtraParams(new HashMap<String, String>());
    }

    public UserQueryRequest() {
        setQueryHandler(new HttpQueryHandler());
        initParams();
    }

    /**
     * Relies on the map the constructor created through initParams.
     */
    public void setUserType(String userType) {
        getExtraParams().put(USER_TYPE_KEY,userType);
    }
}
