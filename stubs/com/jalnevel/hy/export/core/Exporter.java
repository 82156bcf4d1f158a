// Stand-in for the export library's Exporter (com.jalnevel.hy.export.core), which is not served here:
// writes the rows to an .xls with the columns (title, field) of a format kept in the app's database.
package com.jalnevel.hy.export.core;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

import com.jalnevel.sale.ui.BaseApplication;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Exporter {

    /**
     * Writes a title row, then one row per bean: for each column of format formatName in
     * formatTable (FORMAT, COL_INDEX, TITLE, FIELD) the bean's getter of that field. The database
     * is the app's own (dbName, dbVersion name it); handler and option are not used.
     */
    public boolean export(Context ctx, String dbName, int dbVersion, String formatTable, String formatName,
                          String filePath, List rows, Handler handler, int option) throws IOException {
        List<String> fields = new ArrayList<>();
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet sheet = wb.createSheet(formatName);
        HSSFRow title = sheet.createRow(0);
        Cursor c = BaseApplication.getInstance().getDatabase().rawQuery(
                "select TITLE, FIELD from " + formatTable + " where FORMAT = ? order by COL_INDEX", new String[]{formatName});
        while (c.moveToNext()) {
            title.createCell(fields.size()).setCellValue(c.getString(0));
            fields.add(c.getString(1));
        }
        c.close();
        for (int r = 0; r < rows.size(); r++) {
            Object bean = rows.get(r);
            HSSFRow row = sheet.createRow(r + 1);
            for (int i = 0; i < fields.size(); i++) {
                Object value = null;
                for (Method m : bean.getClass().getMethods()) {
                    if (m.getParameterTypes().length == 0 && m.getName().equalsIgnoreCase("get" + fields.get(i))) {
                        try {
                            value = m.invoke(bean);
                        } catch (Exception e) {
                            throw new IOException(e);
                        }
                    }
                }
                row.createCell(i).setCellValue(value == null ? "" : value.toString());
            }
        }
        new File(filePath).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            wb.write(out);
        }
        return true;
    }
}
