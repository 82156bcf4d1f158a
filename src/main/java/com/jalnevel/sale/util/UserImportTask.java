/*
 * Runs on a worker thread and replaces every stored user with the rows of the first sheet of the
 * .xls workbook at directory/fileName. Each row after the header gives a number, a name, and an
 * optional password and remark. Reading stops at the first row whose number is empty. The clear
 * and the inserts share one transaction on database, marked successful only after the loop, and
 * the outcome reaches the handler as what 400 or what 500.
 */
package com.jalnevel.sale.util;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jalnevel.sale.bean.User;
import com.jalnevel.sale.dao.UserDao;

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
final class UserImportTask implements Runnable {

    final String directory;
    final String fileName;
    final Handler handler;
    final SQLiteDatabase database;
    /**
     * database must be the connection userDao writes through, so that the transaction covers
     * deleteAll and every insert.
     */
    final UserDao userDao;

    UserImportTask(String directory, String fileName, Handler handler, SQLiteDatabase database, UserDao userDao) {
        this.directory = directory;
        this.fileName = fileName;
        this.handler = handler;
        this.database = database;
        this.userDao = userDao;
    }

    @Override
    public void run() {

        String path = directory + "/" + fileName;
        // Outside the try so the IOException handler can name row i + 1. During the header loop it
        // holds a column index instead.
        int i = 0;
        try {
            Thread.sleep(50);
            System.currentTimeMillis();
            Log.d("importExcel", path);

            File file = new File(path);
            // A missing file ends the run before the transaction, leaving the stored users as they
            // were.
            if (!file.exists()) {
                Message message = new Message();
                message.what = 500;
                message.obj = path + "不存在";
                handler.sendMessage(message);
                return;
            }
            // HSSFWorkbook parses only binary .xls files. Any other format throws into a catch
            // handler.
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
            // A zero-based last row index of 40 gives 41 rows.
            int rows = sheet.getLastRowNum() + 1;//共多少行数据
            Log.e("FileUtils", "行数：" + rows);

            // Beginning here means an empty or broken sheet, found later, cannot leave the users
            // deleted and committed.
            database.beginTransaction();
            userDao.deleteAll();

            Row rowFirst = sheet.getRow(0);//第一行
            // Gives the width that every data row is read to. Header cells in A to D give 4.
            short colums = rowFirst.getLastCellNum();
            String[] titlename = new String[colums];//列数
            Cell cellFirst;
            for (i = 0; i < colums; i++) {
                cellFirst = rowFirst.getCell(i);
                String value = (cellFirst == null) ? "" : cellFirst.toString().trim();
                titlename[i] = value;

            }
            // Starts at 0, but the check below skips the header, so users come from index 1 on.
            for (i = 0; i < rows; i++) {
                // A row that was never written comes back null; its cells read as "", so it ends
                // the import like an empty number.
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

                    User user = new User();

                    // Number cells read as they show, so 1001 reads as "1001"; only single quotes
                    // and outer spaces are removed.
                    String user_no = (cellString[0] == null) ? "" : cellString[0].replace("'", "").trim();
                    // 编号为空时结束导入
                    if (user_no.equals("")) {
                        // Any rows after the first empty number are ignored. The users inserted
                        // before it are still committed.
                        break;
                    }
                    user.setUser_no(user_no);
                    // A header narrower than two columns makes this index throw, and the import
                    // ends uncommitted.
                    user.setUser_name(cellString[1]);
                    // The password and remark are taken from the third and fourth columns only
                    // when the header is that wide. Otherwise they are stored as "" rather than
                    // null.
                    if (cellString.length > 2) {
                        user.setUser_password(cellString[2]);
                    } else {
                        user.setUser_password("");
                    }
                    if (cellString.length > 3) {
                        user.setRemark(cellString[3]);
                    } else {
                        user.setRemark("");
                    }
                    userDao.insert(user);
                }
            }
            // Marked only after the loop, so a failure in any row commits nothing from this run.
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
