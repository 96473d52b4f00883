/*
 * Turns the raw response string into an object of the result's resultClass with fastjson and
 * stores it back as data; a blank data type aborts before parsing.
 */
package com.zalteria.xcleaner.parse;

import android.util.Log;

import com.zalteria.xcleaner.http.QueryResult;
import com.zalteria.xcleaner.utils.CommonUtils;

public class JsonResultParser implements ResultParser {

    private static final String TAG = JsonResultParser.class.getName();

    @Override
    public void parse(QueryResult result) throws Exception {
        // Data must be a String or this cast throws; any exception goes to QueryExecutor, which
        // logs it and keeps the raw data.
        String responseObj = (String) result.getData();

        Log.i(TAG, "responseObj: " + responseObj);
        if (CommonUtils.isBlank(result.getDataType())) {
            throw  new Exception("The responseDataType isappTagappTag null!");
        }

        Object data =  com.alibaba.fastjson.JSON.parseObject(responseObj,result.getResultClass());
        result.setData(data);
    }
}
