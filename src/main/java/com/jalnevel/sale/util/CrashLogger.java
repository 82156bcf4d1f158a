/*
 * Writes text to a named file in one fixed log directory and creates the directory first if
 * needed. writeCrashLog turns an exception and its chain of causes into stack-trace text. writeLog
 * writes a given string as it is. Both replace any earlier file with the same name and print write
 * errors instead of throwing them.
 */
package com.jalnevel.sale.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashLogger {


    /**
     * 异常写入本地
     */
    public static void writeCrashLog(Exception e, String crashLogName) {
        StringBuilder builder = new StringBuilder();
        builder.append("异常堆栈：\n");
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        //得到异常原因
        Throwable ex = e.getCause();
        // Walks getCause until it reaches null. For e caused by A, which is caused by B, the
        // traces of e, A and B are printed in that order.
        while (ex != null) {
            ex.printStackTrace(pw);
            ex = ex.getCause();
        }
        pw.close();
        String error = sw.toString();
        builder.append(error);
        File file = new File("storage/sdcard0//DemoSoft/log");
        if (!file.exists()) {
            file.mkdirs();
        }
        // Writes only the trace text in the platform default charset, replacing any earlier
        // file with this name; the file is closed even when the write fails.
        try (FileOutputStream outStream = new FileOutputStream("storage/sdcard0//DemoSoft/log/" + crashLogName)) {
            outStream.write(error.getBytes());
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    /**
     * 日志写入本地
     */
    public static void writeLog(String error, String crashLogName) {

        // Same directory, and the same overwrite and error handling as writeCrashLog, but error is
        // written unchanged.
        File file = new File("storage/sdcard0//DemoSoft/log");
        if (!file.exists()) {
            file.mkdirs();
        }
        try (FileOutputStream outStream = new FileOutputStream("storage/sdcard0//DemoSoft/log/" + crashLogName)) {
            outStream.write(error.getBytes());
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }


}
