// Stand-in for the export library's ExportTask (com.jalnevel.hy.export.task), which is not served here:
// exports a table of the app's database to .xls on a worker thread, through the Exporter stand-in.
package com.jalnevel.hy.export.task;

import android.content.Context;
import android.os.Handler;

import com.jalnevel.hy.export.core.Exporter;
import com.jalnevel.sale.ui.BaseApplication;

import java.io.IOException;
import java.util.List;

import de.greenrobot.dao.AbstractDao;

public class ExportTask {

    /**
     * Writes every row of table (an entity table of the app's database) with the columns of format
     * in formatTable to outDir/title.xls; handler then gets 400 with a message, or 500 with the
     * error. The last flag is not used.
     */
    public void exportTable(final Context ctx, final String dbName, final int dbVersion, final String formatTable,
                            final String format, final String table, String outDir, String title, boolean flag,
                            final Handler handler) throws IOException {
        final String path = outDir + "/" + title + ".xls";
        new Thread(() -> {
            try {
                List<?> rows = null;
                for (AbstractDao<?, ?> dao : BaseApplication.getInstance().getDaoSession().getAllDaos()) {
                    if (dao.getTablename().equalsIgnoreCase(table)) {
                        rows = dao.loadAll();
                    }
                }
                new Exporter().export(ctx, dbName, dbVersion, formatTable, format, path, rows, handler, 0);
                handler.obtainMessage(400, "导出成功：" + path).sendToTarget();
            } catch (Exception e) {
                handler.obtainMessage(500, "导出失败：" + e.getMessage()).sendToTarget();
            }
        }).start();
    }
}
