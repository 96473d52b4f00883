/*
 * Downloads one file over HTTP into a temporary file on a worker thread, resuming from the byte
 * offset held in the shared itemInfo and mirroring its sizes into AppPrefs so a later run can
 * continue. run marks the item as downloading, downloadFile opens the connection and prepares the
 * file, and writeStream copies the body. Handler messages carry a what matching the item state: 2
 * progress, 1 finished, 3 paused, 4 failed. Another thread can stop the copy by changing
 * itemInfo's state.
 */
package com.zalteria.xcleaner.download;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalteria.xcleaner.bean.DownloadItemInfo;
import com.zalteria.xcleaner.prefs.AppPrefs;
import com.zalteria.xcleaner.utils.AppConstants;
import com.zalteria.xcleaner.utils.CommonUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadItemRunnable   implements Runnable {
    
    private Handler handler;
    
    /**
     * Shared with the caller: sizes, speed and state are written into it, its state is read on
     * each loop pass, and every message carries this same object as obj.
     */
    private DownloadItemInfo itemInfo;
    private static final String LOG_TAG = "DownloadItemRunnable";
    
    /**
     * 缓存大小
     * */
    private static final int BUFFER_SIZE = 8 * 1024;
    /**
     * 下载标志
     * */
    private static final int STATE_DOWNLOADING = 2;

    /**
     * 重定向
     * */
    private static final int HTTP_FOUND = 302;
    
    /**
     * Turns bytes per millisecond into KB/s: x bytes/ms is x*1000/1024 KB/s, which equals x/1.024.
     */
    private static final double SPEED_SCALE = 1.024;
    /**
     * 超时时间
     * */
    private static final int TIMEOUT_MS = 15 * 1000;
    /**
     * 刷新时间 / 毫秒
     * */
    private static final int SPEED_REPORT_INTERVAL_MS = 500;
    
    private static final int PROGRESS_PERCENT = 100;
    
    /**
     * 文件大小 20M
     * */
    private static final int MAX_FILE_SIZE = 20 * 1024 * 1024;
    
    /**
     * 文件大小单位KB
     * */
    private static final int KB_UNIT = 1024;
    
    private static final String SPEED_UNIT_KB = "K/S";
    
    private static final String SPEED_UNIT_MB = "M/S";
    
   
    
    public DownloadItemRunnable(Handler handler , DownloadItemInfo itemInfo){
        this.handler = handler ;
        this.itemInfo = itemInfo;
    }
    
    private void downloadFile(){
        HttpURLConnection urlConn = null;
        InputStream inputStream = null;
        RandomAccessFile randomAccessFile = null;
        try {
            URL url = new URL(itemInfo.getDownloadUrl());
            urlConn = (HttpURLConnection) url.openConnection();
            // Redirects are not followed, so a 3xx reply reaches the failure branch below with
            // state 4.
            urlConn.setInstanceFollowRedirects(false);
            urlConn.setReadTimeout(TIMEOUT_MS);
            urlConn.setConnectTimeout(TIMEOUT_MS);
            // Asks for the rest of the file from the saved offset, e.g. 'bytes=4096-' after 4096
            // bytes; an offset of 0 asks for the whole file.
            urlConn.setRequestProperty("Range", "bytes=" + itemInfo.getDownloadedSize() + "-");
            urlConn.connect();
            int responseCode = urlConn.getResponseCode();
            if (responseCode / 100 == 2) {
                // A 200 reply means the whole body is coming despite the Range header, so the
                // offset is reset to zero in memory and prefs before it is used below.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    itemInfo.setDownloadedSize(0);
                    AppPrefs.setDownloadedSize(0);
                }
                // Content length counts only the bytes still to come; adding the offset gives the
                // full size, e.g. 6000 remaining after 4096 gives 10096.
                long fileSize = urlConn.getContentLength();
                itemInfo.setTotalSize(fileSize + itemInfo.getDownloadedSize());
                
               
                
                AppPrefs.setTotalSize(itemInfo.getTotalSize());
                File file = new File(AppConstants.apkTempFilePath);
                if(!file.exists()){
                    // The parent directory is the path up to its last slash and has to exist
                    // before createNewFile can succeed.
                    File tempFile = new File(AppConstants.apkTempFilePath.substring(0,AppConstants.apkTempFilePath.lastIndexOf("/")));
                    if(!tempFile.exists()){
                        tempFile.mkdirs();
                    }
                    file.createNewFile();
                    //设置文件读写权限
                    CommonUtils.setFilePermission(AppConstants.apkTempFilePath);
                }
                randomAccessFile = new RandomAccessFile(file, "rw");
                inputStream = urlConn.getInputStream();
                
              
                writeStream(inputStream , randomAccessFile);
            }else {
             // 可能是重定向或服务器url地址错误
                itemInfo.setDownloadState(4);
                if(handler != null){
                    Message message = new Message();
                    message.what = 4;
                    message.obj = itemInfo;
                    handler.sendMessage(message);
                }
            }
        }catch(Exception e){
            // Any exception from URL parsing, connecting or file setup is reported like a bad
            // response code, with state 4.
            itemInfo.setDownloadState(4);
            if(handler != null){
                Message message = new Message();
                message.what = 4;
                message.obj = itemInfo;
                handler.sendMessage(message);
            }
        }finally{
            if(null != inputStream){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void writeStream(InputStream inputStream , RandomAccessFile randomAccessFile){

        if(inputStream == null || randomAccessFile == null){
            Log.e(LOG_TAG, "inputStream or randomAccessFile is null");
            return;
        }
        //缓存
        byte[] buf = new byte[BUFFER_SIZE];
        BufferedInputStream bis = new BufferedInputStream(inputStream,BUFFER_SIZE);
        
        try{

            // When the saved offset is not below the total, writing restarts at byte 0 and the
            // offset is cleared; otherwise the pointer moves to the offset so new bytes follow
            // those on disk.
            if(itemInfo.getDownloadedSize() >= itemInfo.getTotalSize()){
                itemInfo.setDownloadedSize(0);
                AppPrefs.setDownloadedSize(0);
                randomAccessFile.seek(0);
            }else{
                randomAccessFile.seek(itemInfo.getDownloadedSize()); 
            }
            
            // 用于计算瞬时速率的变量
            int currentTempSize = 0;
            long tempTime = System.currentTimeMillis();
            
            long downloadSpeed = 0;
            
            // 当前循环时间
            long currentTime =0;
            long timeInterval = 0;
         // 读取文件内容
            int size = 0;
            // State is tested before the read, so once it changes from 2 the loop exits without
            // reading another block.
            while(STATE_DOWNLOADING == itemInfo.getDownloadState()
                    && (size = bis.read(buf, 0, BUFFER_SIZE)) != -1){

                randomAccessFile.write(buf,0,size);

				// 计算瞬时速率
                currentTempSize += size;
                
                currentTime = System.currentTimeMillis();
                timeInterval = currentTime - tempTime;
                // Reports happen at most about twice a second; between them the bytes read are
                // held in currentTempSize and not yet added to the saved offset.
                if (timeInterval >  SPEED_REPORT_INTERVAL_MS) {
                    if (timeInterval > 0) {
                        // byte/ms
                        downloadSpeed = (long) (currentTempSize / timeInterval / SPEED_SCALE);
                    }
                    //这里是下载速度单位是K：------------------------------------------------------
                    if(downloadSpeed > KB_UNIT){
                        // Above 1024 KB/s the figure becomes whole MB/s: 3255 becomes 3, shown as
                        // 3M/S.
                        downloadSpeed=downloadSpeed/KB_UNIT;
                        itemInfo.setDownloadSpeed(downloadSpeed+SPEED_UNIT_MB);
                    }else
                    itemInfo.setDownloadSpeed(downloadSpeed+SPEED_UNIT_KB);
                    
                    // The saved offset advances only here, so after a pause the bytes written
                    // since the last report are uncounted and a resume seeks back and writes them
                    // again.
                    itemInfo.setDownloadedSize(itemInfo.getDownloadedSize()+currentTempSize);
                    AppPrefs.setDownloadedSize(itemInfo.getDownloadedSize());
                    tempTime = System.currentTimeMillis();
                    currentTempSize = 0;
                    
                    if(handler != null){
                        Message message = new Message();
                        message.what = 2;
                        message.obj = itemInfo;
                        handler.sendMessage(message);
                    }
                    
                
                }
              
            }
            // 读完和暂停都会退出循环，需要判断状态；size 为 -1 表示在下载状态下读完
            if (size == -1) {
                // Reached only when the stream ended while the state was still 2; the item becomes
                // 1, its offset is set to the total and the temp file is renamed to the final
                // path.
                itemInfo.setDownloadState(1);
                itemInfo.setDownloadedSize(itemInfo.getTotalSize());
                AppPrefs.setDownloadedSize(itemInfo.getTotalSize());
                //重命名文件
                CommonUtils.renameFile(AppConstants.apkTempFilePath , AppConstants.apkFilePath);
                if(handler != null){
                    Message message = new Message();
                    message.what = 2;
                    message.obj = itemInfo;
                    handler.sendMessage(message);
                }
            }
           
            Log.d(LOG_TAG," :downloadSize: "+itemInfo.getDownloadedSize());

            // State 1 comes from the end-of-stream step above; 3 is never set in this class, so it
            // comes from outside; other states send nothing here.
            if (1 == itemInfo.getDownloadState()) {
                if(handler != null){
                    Message message = new Message();
                    message.what = 1;
                    message.obj = itemInfo;
                    handler.sendMessage(message);
                }
                Log.d(LOG_TAG, "download finished");
            } else if (3 == itemInfo.getDownloadState()) {
                if(handler != null){
                    Message message = new Message();
                    message.what = 3;
                    message.obj = itemInfo;
                    handler.sendMessage(message);
                }
                Log.e(LOG_TAG, "download paused");
            }
        }
        catch (Exception e) {
            Log.e(LOG_TAG, "exception: " + e);
            // An exception raised after the offset was set to the total is still reported as
            // finished; otherwise the item fails with state 4.
            if (itemInfo.getDownloadedSize() == itemInfo.getTotalSize()) {
                if(handler != null){
                    Message message = new Message();
                    message.what = 1;
                    message.obj = itemInfo;
                    handler.sendMessage(message);
                }
                Log.d(LOG_TAG, "download finished");
            } else {
                itemInfo.setDownloadState(4);
                if(handler != null){
                    Message message = new Message();
                    message.what = itemInfo.getDownloadState();
                    message.obj = itemInfo;
                    handler.sendMessage(message);
                }
            }
        } finally {
            try {
                randomAccessFile.close();
            } catch (IOException e) {
                Log.e(LOG_TAG, "download exception: " + e);
            }
        }
        
      
    }
    
    
    @Override
    public void run() {
        // Must precede the copy, since the read loop runs only while the state is 2.
        itemInfo.setDownloadState(STATE_DOWNLOADING);
        downloadFile();
        
    }
}
