/*
 * Runs on a worker thread and imports the first sheet of the .xls workbook at directory/fileName
 * as Supcust records of one type. Only the records of that type are cleared first, so records of
 * other types remain. Each row after the header gives a number, a name and an optional remark,
 * until the first row with an empty number. The delete and the inserts share one transaction on
 * database, which is marked successful after the loop. Results go to the handler as what 400 or
 * what 500.
 */
package com.jalnevel.sale.util;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jalnevel.sale.bean.Supcust;
import com.jalnevel.sale.dao.SupcustDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;

/**
 * 导入excel线程
 *
 */
final class SupcustImportTask implements Runnable {

    final String directory;
    final String fileName;
    final Handler handler;
    final SQLiteDatabase database;
    final SupcustDao supcustDao;
    /**
     * Both filters the delete and is stored on every inserted record, so a later import of the
     * same type replaces exactly these records.
     */
    final String type;


    SupcustImportTask(String directory, String fileName, Handler handler, SQLiteDatabase database, SupcustDao supcustDao, String type) {
        this.directory = directory;
        this.fileName = fileName;
        this.handler = handler;
        this.database = database;
        this.supcustDao = supcustDao;
        this.type = type;
    }


    @Override
    public void run() {

        String path = directory + "/" + fileName;
        // Kept outside the try so the IOException handler can report row i + 1. It is still 0
        // while the file is opened, so an unreadable workbook reports row 1.
        int i = 0;
        try {
            Thread.sleep(50);
            System.currentTimeMillis();
            Log.d("importExcel", path);

            File file = new File(path);
            // A missing file is reported before the transaction starts, so no existing records are
            // touched.
            if (!file.exists()) {
                Message message = new Message();
                message.what = 500;
                message.obj = path + "不存在";
                handler.sendMessage(message);
                return;
            }
            // HSSFWorkbook reads only binary .xls files. Any other format throws and goes to a
            // catch handler.
            HSSFWorkbook workBook = new HSSFWorkbook(new FileInputStream(file));
            System.out.println("总数:" + workBook.getNumberOfSheets());
            if (1 > workBook.getNumberOfSheets()) {
                Message message = new Message();
                message.what = 500;
                message.obj = path + "工作表至少要有一个";
                handler.sendMessage(message);
                return;
            }
            HSSFSheet sheet = workBook.getSheetAt(0);
            // getLastRowNum is zero-based, so a last row index of 99 gives 100 rows.
            int rows = sheet.getLastRowNum() + 1;//共多少行数据
            Log.e("FileUtils", "行数：" + rows);

            // From here on, each exit must end the transaction. The catch blocks check
            // inTransaction first because a failure before this point leaves none open.
            database.beginTransaction();
            // 删除该类型原有数据
            supcustDao.queryBuilder().where(SupcustDao.Properties.Type.eq(type)).buildDelete().executeDeleteWithoutDetachingEntities();

            Row rowFirst = sheet.getRow(0);//第一行
            // One past the last header cell index, so a header in columns A to C gives 3. Every
            // data row is read to this width.
            short colums = rowFirst.getLastCellNum();
            String[] titlename = new String[colums];//列数
            Cell cellFirst;
            for (i = 0; i < colums; i++) {
                cellFirst = rowFirst.getCell(i);
                String value = (cellFirst == null) ? "" : cellFirst.toString().trim();
                titlename[i] = value;

            }
            // Row 0 is visited but skipped below, so data starts at index 1.
            for (i = 0; i < rows; i++) {
                // A null row (never written in the sheet) reads as empty cells, so it ends the
                // import like a blank number.
                Row row = sheet.getRow(i);
                if (i == 251) {
                    System.out.println("251");
                }
                if (i != 0) {//排除标题行
                    String[] cellString = new String[colums];//列数
                    Cell cell;
                    for (int j = 0; j < colums; j++) {
                        cell = (row == null) ? null : row.getCell(j);
                        String value = (cell == null) ? "" : new DataFormatter().formatCellValue(cell).trim();
                        cellString[j] = value;
                    }

                    Supcust supcust = new Supcust();

                    // Number cells read as they show, 1001 as "1001"; only single quotes and
                    // surrounding spaces are stripped.
                    String supcust_no = (cellString[0] == null) ? "" : cellString[0].replace("'", "").trim();
                    // 编号为空时结束导入
                    if (supcust_no.equals("")) {
                        // Rows after the first empty number are never read. The records inserted
                        // before it are still committed.
                        break;
                    }
                    supcust.setSupcust_no(supcust_no);
                    // A header narrower than two columns makes this index throw, so the whole
                    // import ends uncommitted.
                    supcust.setSupcust_name(cellString[1]);
                    supcust.setType(type);
                    // The remark is read from the third column only when the header reaches it.
                    // Otherwise it is stored as "" rather than null.
                    if (cellString.length > 2) {
                        supcust.setRemark(cellString[2]);
                    } else {
                        supcust.setRemark("");
                    }
                    supcustDao.insert(supcust);
                }
            }
            // Success is marked only after every row is inserted, so a failure partway through
            // commits none of this run's changes.
            database.setTransactionSuccessful();
            database.endTransaction();
            Message message = new Message();
            message.what = 400;
            message.obj = path + "加载成功";
            handler.sendMessage(message);
        } catch (IOException e) {
            if (database.inTransaction()) {
                database.endTransaction();
            }
            e.printStackTrace();
            Message message = new Message();
            message.what = 500;
            message.obj = path + "第" + (i + 1) + "/行出错";
            handler.sendMessage(message);
        } catch (Exception e) {
            if (database.inTransaction()) {
                database.endTransaction();
            }
            e.printStackTrace();
            Message message = new Message();
            message.what = 500;
            message.obj = path + e.getMessage();
            handler.sendMessage(message);
        }

    }
}
