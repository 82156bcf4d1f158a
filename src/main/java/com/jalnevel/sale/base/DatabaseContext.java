/*
 * Redirects SQLite opens made through this context so that the database name is taken as a full
 * file path, with missing folders created first. Both openOrCreateDatabase forms go through
 * getDatabasePath.
 */
package com.jalnevel.sale.base;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.jalnevel.sale.util.FileUtils;

import java.io.File;

/**
 * A context that opens a database at the absolute path it is named by (AppConfig.dbName, in the app
 * folder on external storage), so the database file can be seen over USB.
 */
public class DatabaseContext extends ContextWrapper {

    public DatabaseContext(Context base) {
        super(base);
    }

    @Override
    public File getDatabasePath(String name) {
        // Runs on every open, so a deleted app folder is recreated before SQLite needs it.
        FileUtils.createParentDirs(name);
        return new File(name);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory,
            DatabaseErrorHandler errorHandler) {
        // This form also passes the error handler on, and SQLite calls it when it finds the file
        // corrupt.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(), factory, errorHandler);
    }
}
