/*
 * Sends one HTTP request described by a QueryRequest through HttpURLConnection and stores the
 * UTF-8 response body in a QueryResult. handle checks that a network is available. executeRequest
 * then fixes up the path, appends paging parameters, turns extra params into headers, writes a
 * form body for POST and reads the status. A 200 body is joined into the result with page index 1.
 * A 302 saves the Set-Cookie value into the request's headers and passes the same request to
 * executeRedirect, which repeats the exchange while this instance's redirect budget lasts. Any
 * other status or exception is only logged, so the result stays without data.
 */
package com.zalteria.xcleaner.http;

import android.util.Log;

import com.zalteria.xcleaner.bean.FrameworkExcetpion;
import com.zalteria.xcleaner.query.QueryHandler;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.AppConstants;
import com.zalteria.xcleaner.utils.CommonUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Http连接，使用UrlConnection来获取返回结果，包括重定向
 */
public class HttpQueryHandler implements QueryHandler {

    private static final String TAG = "HttpQueryHandler";

    public static final String PATH_SEPARATOR = "/"; //路径分割符
    public static final String HEADER_SEPARATOR = ":"; //请求头分割符
    public static final int HTTP_OK = HttpURLConnection.HTTP_OK; //200,成功返回
    /**
     * Only 302 is handled as a redirect; 301, 303 or 307 fall into the default branch and end the
     * request.
     */
    public static final int REDIRECT_CODE = HttpURLConnection.HTTP_MOVED_TEMP; //302,重定向
    /**
     * Used for both the connect and the read timeout, so one exchange can wait about 15 s to
     * connect and 15 s between reads.
     */
    public static final int CONNECT_TIMEOUT_MS = 15000;//15秒后连接超时

    /**
     * Counts down once per executeRedirect call. Because it is an instance field, every request
     * sent through the same handler object draws on one budget: starting at 3, three redirects run
     * and the fourth call returns at once.
     */
    private int redirectsLeft = 3; //重定向次数
    private static final int MAX_REDIRECTS = 3;

    /**
     * Static, so it is shared by all handler instances; when non-null, executeRequest copies it
     * into the request's Cookie header before connecting.
     */
    private static String sessionCookie = null;
    private static final String COOKIE_HEADER = "Cookie";
    /**
     * Its value is parsed to an int only for logging and never changes how a response is handled.
     */
    private static final String STATE_HEADER = "wostorestate";
    private static final String SET_COOKIE_HEADER = "set-cookie";

    public HttpQueryHandler() {
    }

    /**
     * 发起http请求，获得连接并初始化
     * @param request 查询请求实体
     * @return HttpURLConnection
     * @throws java.io.IOException
     */
    private HttpURLConnection openConnection(QueryRequest request) throws IOException {
        //如果请求已加密，则路径已包含全局服务器名称
        String urlLocation = request.isEncrypted() ? request.getUrlPath() : AppConstants.apiServerUrl + request.getUrlPath();

        //打开连接
        HttpURLConnection connection = (HttpURLConnection) new URL(urlLocation).openConnection();

        // Encrypted requests already carry a full URL in their path, while the rest get
        // AppConstants.apiServerUrl prepended. Nothing is sent yet: HttpURLConnection connects
        // when the response code is requested.
        Log.d(TAG, "request http complete url: " + urlLocation);

        return connection;
    }

    /**
     * 向远程服务器post请求提交
     * @param request 查询请求实体
     * @throws java.io.IOException
     */
    private void writeRequestBody(QueryRequest request, HttpURLConnection urlConnection) throws IOException {
        // Only the exact upper-case string POST takes this branch; any other method value,
        // including null, only gets a Content-Type header and keeps the connection's default
        // method.
        if ("POST".equals(request.getHttpMethod())) {
            urlConnection.setRequestProperty("Content-type", "application/x-www-form-urlencoded"); //上传参数形式
            urlConnection.setUseCaches(false); //不缓存数据
            urlConnection.setRequestMethod("POST");

            String postParams = request.getPostBody(); //请求的参数

            Log.d(TAG, "HttpBody: " + postParams);

            // A blank body writes nothing. The string is sent as UTF-8 bytes exactly as given, so
            // the caller must form-encode it.
            if (!CommonUtils.isBlank(postParams)) {
                //获得urlConnection的输出流
                urlConnection.getOutputStream().write(postParams.getBytes("UTF-8"));

                //输出结果
                urlConnection.getOutputStream().flush();
                urlConnection.getOutputStream().close();
            }

        } else {
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        }
    }

    /**
     * 执行请求
     * @param request QueryRequest
     * @param result QueryResult
     */
    private void executeRequest(QueryRequest request, QueryResult result) {

        //判断是否使用缓存
        if (!request.isUseCache()) {

            InputStream inStream = null;
            HttpURLConnection urlConnection = null;
            BufferedReader bufferedReader = null;

            if (sessionCookie != null) {
                request.getExtraParams().put(COOKIE_HEADER, sessionCookie);
            }

            //请求地址处理，调用者传入的地址可以带有'/'分隔符，也可以省略
            String pathTemp = request.getUrlPath().trim(); //去除首尾空白字符

            //此方法用来测试此字符串是否以指定的前缀'/'开始，如果不是，处理该请求地址
            if (!pathTemp.startsWith(PATH_SEPARATOR) && !request.isEncrypted()) {
                // Adds the leading '/' that the server URL join needs, so "orders" becomes
                // "/orders"; encrypted paths are full URLs and stay as they are.
                request.setUrlPath(PATH_SEPARATOR + request.getUrlPath());
            }

            // 分页处理
            if (result.getPageInfo() != null) {
                // The paging text is stored back into the request itself. With current index 2 and
                // 20 per page, "/list?type=1" becomes "/list?type=1&pageNum=2&count=20". The path
                // is therefore expected to hold a query string already.
                request.setUrlPath(request.getUrlPath() + "&pageNum=" + result.getPageInfo().getCurrentIndex() + "&count=" + result.getPageInfo().getOnePageNumber());
            }

            // Every failure inside this block is caught below and only logged, which leaves result
            // without data or page index.
            try {
                //打开连接
                urlConnection = openConnection(request);

                //设置连接参数
                urlConnection.setDoInput(true); //设置允许输入数据流，默认为true
                urlConnection.setDoOutput(true); //如果使用post请求，必须设置为true，传递参数
                urlConnection.setConnectTimeout(CONNECT_TIMEOUT_MS); // 设置连接超时15秒
                urlConnection.setReadTimeout(CONNECT_TIMEOUT_MS); //设置读取数据超时
                // Automatic redirects are off so that a 302 reaches the switch below, where its
                // cookie is captured before executeRedirect repeats the request.
                urlConnection.setInstanceFollowRedirects(false);//设置此类是否应该自动执行 HTTP 重定向（响应代码为 3xx 的请求）。

                //加入请求头
                Map<String, String> headers = request.getExtraParams();
                StringBuilder sb = new StringBuilder();
                // Each extra param becomes a request header; in the log string any Cookie value is
                // replaced by *** and other values are logged as they are.
                if (headers != null && !headers.isEmpty()) {
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
                        //日志中不输出cookie的值
                        sb.append(entry.getKey()).append(HEADER_SEPARATOR).append(COOKIE_HEADER.equalsIgnoreCase(entry.getKey()) ? "***" : entry.getValue()).append(";");
                    }
                }
                Log.d(TAG, "request http headers:" + sb.toString());

                //向urlConnection对象中写入请求内容
                writeRequestBody(request, urlConnection);

                //请求开始
                long start = System.currentTimeMillis();
                int responseCode = urlConnection.getResponseCode();
                long end = System.currentTimeMillis();
                Log.d(TAG, "request http response:" + responseCode + " time:" + (end - start));

                String state = urlConnection.getHeaderField(STATE_HEADER);
                if (state != null && !"".equals(state)) {
                    try{
                        int stateCode = Integer.parseInt(state);
                        Log.d(TAG, "wostorestate: "+stateCode);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                switch (responseCode) {
                    case HTTP_OK: //200 OK
                        inStream = urlConnection.getInputStream(); //读取服务器基本信息
                        bufferedReader = new BufferedReader(new InputStreamReader(inStream, "UTF-8")); //读取输入流中的内容
                        StringBuilder jsonStrBuilder = new StringBuilder();
                        String readLine;
                        // readLine drops line breaks, so a body with lines "ab" and "cd" is stored
                        // as "abcd".
                        while ((readLine = bufferedReader.readLine()) != null) {
                            jsonStrBuilder.append(readLine);
                        }
                        Log.d(TAG, "HttpUrl:" + request.getUrlPath());
                        Log.d(TAG, "HttpResponse content:" + jsonStrBuilder.toString());
                        result.setData(jsonStrBuilder.toString());//返回的Json字符串或者字符
                        // Page index 1 marks a successful read; GeTuiPushReceiver.onResult treats
                        // 1 as a response to process and 0 or -1 as a connection failure.
                        result.setPageIndex(1);

                        break;
                    case REDIRECT_CODE: //302,重定向
                        if (urlConnection.getHeaderField(SET_COOKIE_HEADER) != null) {
                            //只保留cookie中第一个';'之前的部分
                            String setCookie = urlConnection.getHeaderField(SET_COOKIE_HEADER);
                            // Keeps only the name=value part before the first ';', so "sid=abc;
                            // Path=/" becomes "sid=abc". It is stored in the request's extra
                            // params, which executeRedirect sends as the Cookie header.
                            int sepIndex = setCookie.indexOf(";");
                            request.getExtraParams().put(COOKIE_HEADER, sepIndex >= 0 ? setCookie.substring(0, sepIndex) : setCookie);
                        }
                        // openConnection builds the URL from the request's path again, so the
                        // repeat goes to the same address, now with the cookie header.
                        executeRedirect(request, result);
                        break;
                    default: //其他返回代码
                        throw new FrameworkExcetpion(" The request is faild! responseCode is:" + responseCode);
                }

            } catch (Exception e) {
                Log.d(TAG, "request has error! exception: " + e.getMessage());
            } finally {
                //断开远程网络连接
                if (urlConnection != null) {
                    // The disconnect runs even after a failure; the reader is closed afterwards,
                    // and an error while closing it is only logged.
                    urlConnection.disconnect();
                }
                //关闭输入流，释放资源
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        Log.d(TAG, "reader.close() has error! exception: " + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * 处理服务端返回的30x重定向
     * @param request QueryRequest
     * @param result QueryResult
     */
    private void executeRedirect(QueryRequest request, QueryResult result) {
        if (!request.isUseCache()) {

            InputStream inStream = null;
            HttpURLConnection urlConnection = null;
            BufferedReader bufferedReader = null;

            // Post-decrement: the old value is tested. With the field at 3, the calls log 2, 1 and
            // 0; a fourth call skips the request and leaves result untouched.
            if (redirectsLeft-- > 0) {
                //向远程服务器请求数据

                //Http连接，使用UrlConnection来获取返回结果
                Log.i(TAG, "redirectiTime 302: " + redirectsLeft);
                try {
                    //打开连接
                    urlConnection = openConnection(request);

                    //设置连接参数
                    urlConnection.setDoInput(true); //设置允许输入数据流，默认为true
                    urlConnection.setConnectTimeout(HttpQueryHandler.CONNECT_TIMEOUT_MS); // 设置连接超时15秒
                    urlConnection.setReadTimeout(HttpQueryHandler.CONNECT_TIMEOUT_MS); //设置读取数据超时
                    urlConnection.setInstanceFollowRedirects(false);//设置此类是否应该自动执行 HTTP 重定向（响应代码为 3xx 的请求）。

                    //加入请求头
                    Map<String, String> headers = request.getExtraParams();
                    StringBuilder sb = new StringBuilder();
                    if (headers != null && !headers.isEmpty()) {
                        for (Map.Entry<String, String> entry : headers.entrySet()) {
                            urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
                            //日志中不输出cookie的值
                            sb.append(entry.getKey()).append(HEADER_SEPARATOR).append(COOKIE_HEADER.equalsIgnoreCase(entry.getKey()) ? "***" : entry.getValue()).append(";");
                        }
                    }
                    Log.d(TAG, "request http headers 302: " + sb.toString());

                    //向urlConnection对象中写入请求内容
                    writeRequestBody(request, urlConnection);

                    //请求开始
                    long start = System.currentTimeMillis();
                    int responseCode = urlConnection.getResponseCode();
                    long end = System.currentTimeMillis();
                    Log.d(TAG, "request http response 302: " + responseCode + " time: " + (end - start));

                    String state = urlConnection.getHeaderField(STATE_HEADER);
                    if (state != null && state.length() > 0) {
                        try {
                            int stateCode = Integer.parseInt(state);
                            Log.d(TAG, "wostorestate302: " + stateCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    switch (responseCode) {
                        case HTTP_OK: //200 OK
                            inStream = urlConnection.getInputStream(); //读取服务器基本信息
                            bufferedReader = new BufferedReader(new InputStreamReader(inStream, "UTF-8")); //读取输入流中的内容
                            StringBuilder jsonStrBuilder = new StringBuilder();
                            String readLine;
                            while ((readLine = bufferedReader.readLine()) != null) {
                                jsonStrBuilder.append(readLine);
                            }
                            Log.d(TAG, "request http response content 302: " + jsonStrBuilder.toString());

                            // Gives the same success result as executeRequest: the joined lines as
                            // data and page index 1.
                            result.setData(jsonStrBuilder.toString());//返回的Json字符串或者字符
                            result.setPageIndex(1);
                            break;
                        case REDIRECT_CODE: //302,重定向
                            // A further 302 recurses without reading Set-Cookie again, so later
                            // hops send the cookie captured at the first redirect; the shared
                            // budget ends the chain.
                            executeRedirect(request, result);
                            break;
                        default: //其他返回代码
                            throw new FrameworkExcetpion(" The request is faild! responseCode is 302:" + responseCode);
                    }

                } catch (Exception e) {
                    Log.d(TAG, "request has error! exception 302:" + e.getMessage());
                } finally {
                    //断开远程网络连接
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                    //关闭输入流，释放资源
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e) {
                            Log.d(TAG, "reader.close() has error! exception 302:" + e.getMessage());
                        }
                    }
                }
            }
        }
    }

    /**
     * Http连接，使用UrlConnection来获取返回结果
     * @param request 网络接口请求实体
     * @param result  返回结果数据实体，索取的数据全部由该实体返回
     */
    @Override
    public void handle(QueryRequest request, QueryResult result) {
        // Without a network the request is never sent, and result stays as the caller passed it,
        // with nothing set here to report the skip.
        if (CommonUtils.isNetworkAvailable(AppApplication.getInstance())) {
            executeRequest(request, result);
        }
    }

}
