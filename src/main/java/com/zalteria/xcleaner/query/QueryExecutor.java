/*
 * Runs a request synchronously on the calling thread: dispatch has the request's QueryHandler fill
 * the result, then, if data arrived and a parser is set, the parser converts it in place.
 */
package com.zalteria.xcleaner.query;

import android.util.Log;

import com.zalteria.xcleaner.bean.FrameworkExcetpion;
import com.zalteria.xcleaner.http.QueryRequest;
import com.zalteria.xcleaner.http.QueryResult;
import com.zalteria.xcleaner.parse.ResultParser;

/**
 * Runner to execute request, it just need provide request and result parameter.
 *
 */
public class QueryExecutor {

    private static final String TAG = "QueryProcess";

    public final void execute(QueryRequest request, QueryResult result) {

        if(result.getPageInfo() != null){
            result.getPageInfo().getCurrentIndex();
        }

        dispatch(request, result);

        //parse the json to object
        if (result.getData() != null) {
            ResultParser resultParser = result.getResultParser();

            if (resultParser != null) {
                // A parse failure is only logged, so the result reaches the callback with its raw
                // data and no error flag set here.
                try {
                    resultParser.parse(result);
                } catch (Exception e) {
                    Log.i(TAG, "parse data is error! json:" + result.getData().toString());
                    Log.i(TAG,e.getMessage());
                }
            }
        }
    }

    public void dispatch(QueryRequest request,
                         QueryResult queryResult) {
        QueryHandler queryHandler = request.getQueryHandler();
        // A request without a handler fails at once with FrameworkExcetpion instead of yielding an
        // empty result.
        if (queryHandler == null) {
            throw new FrameworkExcetpion("queryHandler 请求处理类不能为空！");
        }
        queryHandler.handle(request, queryResult);
    }

}
