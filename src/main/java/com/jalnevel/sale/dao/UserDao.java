/*
 * Maps User objects, holding a user number, name, password and remark, to rows of USER and back.
 * The five properties, the createTable columns, the bindValues positions and the readEntity
 * offsets follow one order that AbstractDao depends on. All columns except _id are nullable TEXT.
 * After an insert, the row id is copied into the object as its key.
 */
package com.jalnevel.sale.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.jalnevel.sale.bean.User;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import static com.jalnevel.sale.dao.DaoMaster.bind;
import static com.jalnevel.sale.dao.DaoMaster.readLong;
import static com.jalnevel.sale.dao.DaoMaster.readString;

/**
 * DAO for table "USER": operators who may log in.
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    public static class Properties {
        /**
         * Id is the primary key on _id; all other properties are Strings mapped to uppercase
         * column names.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_no = new Property(1, String.class, "user_no", false, "USER_NO");
        public final static Property User_name = new Property(2, String.class, "user_name", false, "USER_NAME");
        public final static Property User_password = new Property(3, String.class, "user_password", false, "USER_PASSWORD");
        public final static Property Remark = new Property(4, String.class, "remark", false, "REMARK");
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The table name USER is quoted in the statement, and so is every column.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"USER_NO\" TEXT ," +
                "\"USER_NAME\" TEXT ," +
                "\"USER_PASSWORD\" TEXT ," +
                "\"REMARK\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // Clearing first makes any position left unbound read NULL instead of the previous user's
        // value.
        stmt.clearBindings();
        bind(stmt, 1, entity.getId());
        bind(stmt, 2, entity.getUser_no());
        bind(stmt, 3, entity.getUser_name());
        bind(stmt, 4, entity.getUser_password());
        bind(stmt, 5, entity.getRemark());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return readLong(cursor, offset);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        User entity = new User();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Fields are read at offset plus ordinal, from _id at offset + 0 to REMARK at offset + 4.
        entity.setId(readLong(cursor, offset + 0));
        entity.setUser_no(readString(cursor, offset + 1));
        entity.setUser_name(readString(cursor, offset + 2));
        entity.setUser_password(readString(cursor, offset + 3));
        entity.setRemark(readString(cursor, offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(User entity, long rowId) {
        // The new row id becomes the object's id, so later updates and deletes reach its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        // A null entity yields a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
