package com.jalnevel.sale.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnevel.kdjl.R;
import com.jalnevel.sale.app.AppConfig;
import com.jalnevel.sale.dao.DaoSession;
import com.jalnevel.sale.dao.FileFormatDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    private final File logDir = new File("storage/sdcard0/DemoSoft/log");

    @After
    public void tearDown() throws Exception {
        File[] logs = logDir.listFiles();
        for (File f : logs == null ? new File[0] : logs) {
            f.delete();
        }
    }

    @Test
    public void startSeedsAdminOnceAndFileFormats() {
        BaseApplication app = BaseApplication.getInstance();
        DaoSession dao = app.getDaoSession();
        assertTrue(new File(AppConfig.dbName).isFile());
        assertEquals("000000", dao.getUserDao().loadAll().get(0).getUser_password());
        assertEquals(14, dao.getFileFormatDao().queryBuilder()
                .where(FileFormatDao.Properties.Format.eq("EXPORT")).count());
        assertEquals(12, dao.getFileFormatDao().queryBuilder()
                .where(FileFormatDao.Properties.Format.eq("GoodsIn")).count());
        assertEquals(0x7f060000, R.raw.wet);

        app.onCreate();
        assertEquals(1, app.getDaoSession().getUserDao().count());
        assertEquals(26, app.getDaoSession().getFileFormatDao().count());
    }

    @Test
    public void crashIsWrittenToTheLog() throws Exception {
        logDir.getParentFile().mkdirs();
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("扫描崩溃");
        });
        thread.start();
        thread.join();
        File[] logs = logDir.listFiles();
        assertTrue(logs.length > 0);
        assertTrue(new String(Files.readAllBytes(logs[0].toPath())).contains("扫描崩溃"));
    }
}
