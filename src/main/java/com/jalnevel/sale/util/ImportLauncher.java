/*
 * Starts each import on its own new thread and returns at once, so the caller learns the result
 * only from the messages the task sends to its Handler.
 */
package com.jalnevel.sale.util;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.jalnevel.sale.dao.BranchDao;
import com.jalnevel.sale.dao.GoodsDao;
import com.jalnevel.sale.dao.SupcustDao;
import com.jalnevel.sale.dao.UserDao;

/**
 * 数据导入工具类
 */
public class ImportLauncher {

    /**
     * 导入商品 Excel
     */
    public static void startGoodsImport(SQLiteDatabase db, GoodsDao goodsDao,
            String sourceDir, String zipFileName, boolean zipFlag, Handler handler) {
        // Each call creates a new thread, so two calls made close together can run imports on the
        // same database at the same time.
        new Thread(new GoodsImportTask(sourceDir, zipFileName, handler, db, goodsDao)).start();
    }

    /**
     * 导入用户 Excel
     */
    public static void startUserImport(SQLiteDatabase db, UserDao objdao,
            String sourceDir, String zipFileName, boolean zipFlag, Handler handler) {
        new Thread(new UserImportTask(sourceDir, zipFileName, handler, db, objdao)).start();
    }

    /**
     * 导入仓库 Excel
     */
    public static void startBranchImport(SQLiteDatabase db, BranchDao objdao,
            String sourceDir, String zipFileName, boolean zipFlag, Handler handler) {
        new Thread(new BranchImportTask(sourceDir, zipFileName, handler, db, objdao)).start();
    }

    /**
     * 导入厂家 Excel
     */
    public static void startSupcustImport(SQLiteDatabase db, SupcustDao objdao,
            String sourceDir, String zipFileName, String supcustType, boolean zipFlag, Handler handler) {
        // Only the supplier import passes an extra type value on to its task.
        new Thread(new SupcustImportTask(sourceDir, zipFileName, handler, db, objdao, supcustType)).start();
    }
}
