/*
 * Runs one request off the calling thread and delivers the result back on the thread that built
 * the dispatcher. execute wraps QueryExecutor in a Runnable, sets the worker's priority from the
 * mode and submits it to one of two static five-thread pools that every dispatcher shares. The
 * filled QueryResult is then posted to ResultHandler, which calls the result's callback.
 */
package com.zalteria.xcleaner.query;

import android.os.Handler;
import android.os.Message;
import android.os.Process;

import com.zalteria.xcleaner.http.QueryRequest;
import com.zalteria.xcleaner.http.QueryResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 分发、执行request
 * 内部维护了一个静态的线程池，所有的数据请求全部通过该线程池处理
 *
 */
public final class QueryDispatcher {
    /**
     * 线程池，固定线程池数量
     */
    public static final int MODE_FIXED = 0;
    /**
     * 线程池，根据优先级创建线程
     */
    public static final int MODE_PRIORITY = 1;
    /**
     * 单个任务
     */
    public static final int MODE_SINGLE = 2;
    /**
     * 默认的线程池线程数量
     */
    public static final int MAX_THREADS = 5;
    /**
     * Five core and maximum threads with an unbounded queue: it never grows beyond five threads,
     * and extra tasks wait in order.
     */
    private static ThreadPoolExecutor priorityPool = new ThreadPoolExecutor(MAX_THREADS, MAX_THREADS,
            0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    private static ExecutorService fixedPool = Executors.newFixedThreadPool(MAX_THREADS);
    private QueryRequest request;
    private QueryResult result;
    private ResultHandler handler;

    public QueryDispatcher(QueryRequest request, QueryResult result) {
        this.request = request;
        this.result = result;
        // Handler's no-argument constructor binds to the current thread's Looper, so the
        // dispatcher must be created on a thread that has one, and callbacks run there.
        handler = new ResultHandler();
    }

    /**
     * MODE_FIXED maps to display priority, MODE_PRIORITY to default, and any other mode to
     * background.
     */
    private int toThreadPriority(int mode) {

        int pr = Process.THREAD_PRIORITY_BACKGROUND;

        if (MODE_FIXED == mode) {
            pr = Process.THREAD_PRIORITY_DISPLAY;
        }
        else if (MODE_PRIORITY == mode) {
            pr = Process.THREAD_PRIORITY_DEFAULT;
        }

        return pr;
    }

    public void execute(final int mode) {
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                Process.setThreadPriority(toThreadPriority(mode));
                QueryExecutor queryprocess = new QueryExecutor();
                queryprocess.execute(request, result);

                // The message is posted only after execute returns, so the callback sees data that
                // is already parsed, or still raw if parsing failed.
                Message message = handler.obtainMessage();
                message.obj = result;
                handler.sendMessage(message);
            }
        };
        if (MODE_FIXED == mode) {
                fixedPool.execute(runnable);
        }
        else if (MODE_PRIORITY == mode) {
            priorityPool.execute(runnable);
        }
    }

    class ResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ResultCallback callback = result.getCallback();
            if(callback != null){
                callback.onResult(result);
            }
        }
    }

}
