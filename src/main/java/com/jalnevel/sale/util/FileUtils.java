/*
 * File helpers. saveResponseBody streams a downloaded body into AppConfig.downloadDir, reporting
 * percentage progress to a listener and failure to a handler as message what 4. getParentPath and
 * createParentDirs turn a file path into its directory and make that directory. listFilesBySuffix
 * lists the names in a folder that end with given suffixes. filterByKeyword narrows such a list by
 * a substring.
 */
package com.jalnevel.sale.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jalnevel.sale.app.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.util.Vector;

import okhttp3.ResponseBody;

/**
 * 文件的基本操作
 *
 */
public class FileUtils {

    /**
     * 文件下载回调
     */
    public interface ProgressListener {
        /**
         * 回调方法
         *
         * @param progress 当前下载的百分比
         */
        void onProgress(int progress);
    }

    /**
     * 将服务器返回的数据流保存成文件
     *
     * @param handler  UI handler
     * @param body     流
     * @param path     文件名
     * @param listener 进度回调
     * @return 是否保存成功
     */
    public static boolean saveResponseBody(Handler handler, ResponseBody body, String path, ProgressListener listener) {
        // 获取文件名
        String fileName = path;
        try {
            // 创建文件
            File file = new File(AppConfig.downloadDir, fileName);
            byte[] fileReader = new byte[4096];

            // The size sets the percentage base. When the server gives no length, this value is
            // not positive and is used only by the final check below.
            long fileSize = body.contentLength(); // 文件总大小
            long fileSizeDownloaded = 0;

            InputStream inputStream = body.byteStream();
            OutputStream outputStream = new FileOutputStream(file);

            // 设置最大小数点
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setMinimumFractionDigits(1);
            // Holds the last reported percentage, so each value is sent once. Because it starts at
            // 0, a 0 percent update is never sent.
            int temp = 0;
            // 不断读取返回的流，知道流文件读取完成
            while (true) {
                int read = inputStream.read(fileReader);

                if (read == -1) {
                    break;
                }
                outputStream.write(fileReader, 0, read);
                fileSizeDownloaded += read;
                // 下载百分比
                int progress = (int) Math.floor((double) fileSizeDownloaded / fileSize * 100.0);
                // 更新下载进度 (only when the server gives the length)
                if (progress != temp && fileSize > 0){
                    // The listener must be non-null. It runs on the thread that called this
                    // method, not on the handler's thread.
                    listener.onProgress(progress);
                    temp = progress;
                }
            }
            // with no length given, the end of the stream is the whole file
            if (fileSize <= 0) {
                listener.onProgress(100);
            }

            outputStream.flush();

            // 关闭输入流
            inputStream.close();
            // 关闭输出流
            outputStream.close();

            // true is returned only after the whole stream has been written and both streams
            // closed.
            return true;
        } catch (Exception e) {
            Exception ex = e;
            while (true) {
                // A NullPointerException is reported with a fixed text. Any other exception is
                // reported with its message, and a null message becomes the text null.
                Message message = handler.obtainMessage();
                message.what = 4;
                message.obj = "" + (ex instanceof NullPointerException ? "下载出错" : ex.getMessage());
                handler.sendMessage(message);
                try {
                    return false;
                } catch (Exception e1) {
                    ex = e1;
                }
            }
        }
    }

    /**
     * 从文件路径上，得到其父级目录
     *
     * @param filePath 文件路径
     * @return 父级目录
     */
    public static String getParentPath(String filePath) {
        // Null or empty input is returned unchanged, and a path with no separator gives "". For
        // a/b/c.txt the result is a/b, and for /x it is "" because the separator is at index 0.
        String parentPath = filePath;
        if (!TextUtils.isEmpty(filePath)) {
            int splitIndex = filePath.lastIndexOf(File.separator);
            parentPath = splitIndex == -1 ? "" : filePath.substring(0, splitIndex);
        }
        return parentPath;
    }

    /**
     * 根据文件路径，创建这个文件所在的文件夹
     *
     * @param filePath 文件路径
     * @return 是否成功创建
     */
    public static boolean createParentDirs(String filePath) {
        // Returns false when there is no parent part, as for a bare file name or /x. It returns
        // true if the directory already exists. Otherwise it returns what mkdirs reports, which is
        // false when a plain file already has that name.
        String parentPath = getParentPath(filePath);
        if (TextUtils.isEmpty(parentPath)) {
            return false;
        } else {
            File file = new File(parentPath);
            return (file.exists() && file.isDirectory()) ? true : file.mkdirs();
        }
    }

    /**
     * 过滤集合中的元素，保留包含字符串str的路径
     *
     * @param fullList 所有路径的集合
     * @param str      搜索字符串，若为空则返回全部路径
     * @return 经过过滤筛选后的路径
     */
    public static String[] filterByKeyword(Vector<String> fullList, String str) {
        // Matches are packed at the front of an array as long as the full list, with matchNum
        // counting them. str must be non-null, and an empty str keeps every path.
        String[] matchedList = new String[fullList.size()];
        int matchNum = 0;
        String path;

        for (int i = 0; i < fullList.size(); i++) {
            path = fullList.get(i);
            // indexOf is case-sensitive, so xls does not match A.XLS.
            if (str.length() == 0 || path.indexOf(str) >= 0) {
                matchedList[matchNum++] = path;
            }
        }

        // When every path matches, the filled array is returned as it is. Otherwise only its first
        // matchNum entries are copied. For [a.xls, b.txt] and xls the result is [a.xls].
        if (matchedList.length == matchNum) {
            return matchedList;
        } else {
            String[] partList = new String[matchNum];
            for (int i = 0; i < partList.length; i++) {
                partList[i] = matchedList[i];
            }
            return partList;
        }
    }

    /**
     * 列出指定文件夹里面指定后缀的文件。
     *
     * @param dirName 目录路径
     * @param suffix  后缀名
     * @return 文件夹里面指定后缀的文件
     */
    public static Vector<String> listFilesBySuffix(String dirName,
                                                   final String suffix) {

        Vector<String> pathVector = new Vector<>();
        File fileBase = new File(dirName);

        // A directory that does not exist gives an empty Vector rather than null.
        if (fileBase.exists()) {
            File[] allFiles = fileBase.listFiles();
            String filePath;
            // Several suffixes may be joined with semicolons, as in .xls;.txt.
            String[] suffixArray = suffix.split(";");

            for (int i = 0; i < allFiles.length; i++) {
                // Subdirectories are skipped, not searched, so only the top level is listed.
                if (allFiles[i].isDirectory()) {
                    continue;
                }
                // Only the bare name is kept, so callers must join it with dirName to open the
                // file.
                filePath = allFiles[i].getName();
                if (suffixArray.length != 1) {
                    for (int j = 0; j < suffixArray.length; j++) {
                        // The file name is trimmed and lowercased but the suffixes are not, so a
                        // suffix given as .XLS never matches. break adds each name at most once.
                        if (filePath.trim().toLowerCase().endsWith(suffixArray[j])) {
                            pathVector.add(filePath);
                            break;
                        }
                    }
                } else {
                    if (filePath.trim().toLowerCase().endsWith(suffix)) {
                        pathVector.add(filePath);
                    }
                }
            }
        }
        return pathVector;
    }
}
