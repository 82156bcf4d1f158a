/*
 * Runs on a worker thread and replaces the stored branches with the rows of the first sheet of the
 * .xls workbook at directory/fileName. The header row sets how many columns each later row is read
 * as. Each later row becomes a Branch inserted through branchDao, until the first row whose number
 * is empty. The clear and the inserts sit inside one transaction on database, which is marked
 * successful only after the loop. The handler gets what 400 on success, or what 500 with a text
 * naming the path and the problem.
 */
package com.jalnevel.sale.util;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jalnevel.sale.bean.Branch;
import com.jalnevel.sale.dao.BranchDao;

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
final class BranchImportTask implements Runnable {

    /**
     * Set once by the constructor. database must be the connection branchDao writes through, so
     * that the transaction below covers its delete and its inserts.
     */
    final String directory;
    final String fileName;
    final Handler handler;
    final SQLiteDatabase database;
    final BranchDao branchDao;

    BranchImportTask(String directory, String fileName, Handler handler, SQLiteDatabase database, BranchDao branchDao) {
        this.directory = directory;
        this.fileName = fileName;
        this.handler = handler;
        this.database = database;
        this.branchDao = branchDao;
    }

    @Override
    public void run() {

        String path = directory + "/" + fileName;
        // Declared outside the try so the IOException handler can report i + 1. i is still 0 while
        // the workbook is opened, so a read failure reports row 1.
        int i = 0;
        try {
            Thread.sleep(50);
            System.currentTimeMillis();
            Log.d("importExcel", path);

            File file = new File(path);
            // A missing file is reported before any database work starts, so the stored branches
            // are left untouched.
            if (!file.exists()) {
                Message message = new Message();
                message.what = 500;
                message.obj = path + "不存在";
                handler.sendMessage(message);
                return;
            }
            // HSSFWorkbook reads only the binary .xls format. Any other content throws here and
            // goes to one of the catch handlers.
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
            // getLastRowNum is zero-based, so a sheet whose last row is index 250 gives 251 rows.
            int rows = sheet.getLastRowNum() + 1;//共多少行数据
            Log.e("FileUtils", "行数：" + rows);

            // Once the transaction has begun, every exit must end it. The success path does so,
            // and each catch does so after checking inTransaction.
            database.beginTransaction();
            branchDao.deleteAll();

            Row rowFirst = sheet.getRow(0);//第一行
            // getLastCellNum is one past the last cell index, so a header that fills columns A to
            // D gives 4.
            short colums = rowFirst.getLastCellNum();
            String[] titlename = new String[colums];//列数
            Cell cellFirst;
            for (i = 0; i < colums; i++) {
                cellFirst = rowFirst.getCell(i);
                String value = (cellFirst == null) ? "" : cellFirst.toString().trim();
                titlename[i] = value;

            }
            // Row 0 is visited but skipped by the check below, so data starts at row index 1.
            for (i = 0; i < rows; i++) {
                Row row = sheet.getRow(i);
                if (i == 251) {
                    System.out.println("251");
                }
                if (i != 0) {//排除标题行
                    // Missing cells, and every cell of a missing row, become "", so no element is
                    // null and a missing row ends the import like a blank number. A number cell
                    // reads as it shows, 1001 as "1001".
                    String[] cellString = new String[colums];//列数
                    Cell cell;
                    for (int j = 0; j < colums; j++) {
                        cell = (row == null) ? null : row.getCell(j);
                        String value = (cell == null) ? "" : new DataFormatter().formatCellValue(cell).trim();
                        cellString[j] = value;
                    }

                    Branch branch = new Branch();

                    // replace removes every single quote, not just a leading one, so A'01 is
                    // stored as A01.
                    String branch_no = (cellString[0] == null) ? "" : cellString[0].replace("'", "").trim();
                    // 编号为空时结束导入
                    if (branch_no.equals("")) {
                        // Rows below the first blank number are never read, even if they hold
                        // data. The branches inserted before it are still committed.
                        break;
                    }
                    branch.setBranch_no(branch_no);
                    // With a header under two columns wide, this index throws, and the generic
                    // handler ends the transaction without marking it successful.
                    branch.setBranch_name(cellString[1]);
                    // The address and remark come from the third and fourth columns only when the
                    // header is that wide. Otherwise they are stored as "" rather than null.
                    if (cellString.length > 2) {
                        branch.setBranch_address(cellString[2]);
                    }else {
                        branch.setBranch_address("");
                    }
                    if (cellString.length > 3) {
                        branch.setRemark(cellString[3]);
                    } else {
                        branch.setRemark("");
                    }
                    branchDao.insert(branch);
                }
            }
            // Marking success only after the whole loop means an exception in any row leaves
            // nothing committed from this run.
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
