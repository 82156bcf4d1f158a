/*
 * Checks what the application seeds into its local database at start-up, and that uncaught
 * exceptions are written to log files under the storage folder in the working directory.
 * removeLogFolders runs both before and after each test, deleting that whole folder so no test
 * sees another test's logs.
 */
package com.jalnevel.sale.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnevel.kdjl.R;
import com.jalnevel.sale.app.AppConfig;
import com.jalnevel.sale.dao.DaoSession;
import com.jalnevel.sale.dao.FileFormatDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    private final File storage = new File("storage");
    private final File logDir = new File(storage, "sdcard0/DemoSoft/log");

    @Before
    @After
    public void removeLogFolders() throws Exception {
        if (storage.exists()) {
            try (Stream<Path> paths = Files.walk(storage.toPath())) {
                // Reverse path order puts each child before its parent. Files and subfolders are
                // therefore deleted before their folder, because File.delete does not remove a
                // non-empty directory.
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }

    @Test
    public void startSeedsAdminOnceAndFileFormats() {
        BaseApplication app = BaseApplication.getInstance();
        DaoSession dao = app.getDaoSession();
        assertTrue(new File(AppConfig.dbName).isFile());
        // The first user loaded is expected to carry the seeded admin password.
        assertEquals("000000", dao.getUserDao().loadAll().get(0).getUser_password());
        // 14 EXPORT rows and 12 GoodsIn rows add up to the 26 counted after the second onCreate,
        // so that call must add no formats.
        assertEquals(14, dao.getFileFormatDao().queryBuilder()
                .where(FileFormatDao.Properties.Format.eq("EXPORT")).count());
        assertEquals(12, dao.getFileFormatDao().queryBuilder()
                .where(FileFormatDao.Properties.Format.eq("GoodsIn")).count());
        assertEquals(0x7f060000, R.raw.wet);

        app.onCreate();
        // Running onCreate again must not seed a second user.
        assertEquals(1, app.getDaoSession().getUserDao().count());
        assertEquals(26, app.getDaoSession().getFileFormatDao().count());
    }

    @Test
    public void crashIsWrittenToTheLog() throws Exception {
        Thread thread = new Thread(() -> {
            // The exception goes uncaught on a plain thread, so the default handler runs on that
            // thread. join returns only after the handler has finished, so the log can be read
            // right away.
            throw new IllegalStateException("扫描崩溃");
        });
        thread.start();
        thread.join();
        File[] logs = logDir.listFiles();
        assertTrue(logs.length > 0);
        // Only the first file listed is read, and the exception message must appear in it.
        assertTrue(new String(Files.readAllBytes(logs[0].toPath())).contains("扫描崩溃"));
    }
}
