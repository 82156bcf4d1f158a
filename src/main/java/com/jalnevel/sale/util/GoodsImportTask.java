/*
 * Runs on a background thread to replace the goods table with the rows of the first sheet of an
 * .xls file, reporting to a Handler with what = 400 on success and what = 500 on failure. Inside
 * one database transaction it deletes all goods through GoodsDao, then inserts each data row as a
 * Goods. Row 0 fixes the column count and is never imported, and reading stops at the first row
 * whose code and barcode are both empty. Any exception ends the transaction without marking it
 * successful, so SQLite rolls back and the earlier delete is undone.
 */
package com.jalnevel.sale.util;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jalnevel.sale.bean.Goods;
import com.jalnevel.sale.dao.GoodsDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

/**
 * 商品 Excel 导入线程
 */
final class GoodsImportTask implements Runnable {
    final String importDir;
    final String importFileName;
    final Handler handler;
    /**
     * The transaction is opened on db, so the delete and inserts made through goodsDao fall inside
     * it only if goodsDao uses this same database.
     */
    final SQLiteDatabase db;
    final GoodsDao goodsDao;

    GoodsImportTask(String importDir, String importFileName,
            Handler handler, SQLiteDatabase db, GoodsDao goodsDao) {
        super();
        this.importDir = importDir;
        this.importFileName = importFileName;
        this.handler = handler;
        this.db = db;
        this.goodsDao = goodsDao;
    }

    @Override
    public void run() {
        int i = 0;
        String excelfilename = importDir + "/" + importFileName;
        try {
            Thread.sleep(50L);
            System.currentTimeMillis();
            Log.d("importExcel", excelfilename);

            File file = new File(excelfilename);
            // A missing file is reported before any transaction starts, so the goods table is left
            // as it was.
            if (!file.exists()) {
                Message msg = new Message();
                msg.what = 500;
                msg.obj = excelfilename + "不存在";
                handler.sendMessage(msg);
                return;
            }
            // HSSFWorkbook reads only the binary .xls format; any other file makes the constructor
            // throw, which is reported by one of the catches below.
            HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(file));
            System.out.println("总数:" + wb.getNumberOfSheets());

            if (1 > wb.getNumberOfSheets()) {
                Message msg = new Message();
                msg.what = 500;
                msg.obj = excelfilename + "工作表至少要有一个";
                handler.sendMessage(msg);
                return;
            }
            HSSFSheet sheet = wb.getSheetAt(0);
            int rows = sheet.getLastRowNum() + 1; // 一共有多少行，+1 是因为从 0 开始的
            Log.e("FileUtils", "行数：" + rows);
            // The transaction begins only after the file checks, which is why the catch blocks
            // test inTransaction before ending it.
            db.beginTransaction();

            // Since everything is deleted before any row is read, a failure on a later row must
            // roll back to keep the old goods; this is why the delete sits inside the transaction.
            goodsDao.deleteAll();

            // 第一行，获取到有多少列
            Row row = sheet.getRow(0);
            // getLastCellNum is one past the last cell index, so a header with 12 filled cells
            // gives 12 columns, and cells past that width in data rows are ignored. An empty sheet
            // has no row 0, so row is null here and the import fails with a rollback.
            short colums = row.getLastCellNum(); // 获取列的个数，也就是列数
            String[] title = new String[colums]; // 第一行遍历出列数之后，创建数组，此数组就是第一行内容
            for (int j = 0; j < colums; j++) {
                Cell cell = row.getCell(j);
                title[j] = (cell == null ? "" : cell.toString().trim());
            }

            // 第二行开始取数据，遇到货号和条码都为空的行即停止
            for (i = 0; i < rows; i++) {
                row = sheet.getRow(i);
                if (i == 251)
                    System.out.println("251");
                if (i == 0) {
                    continue;
                }
                // content is sized from the header, so a header narrower than five columns makes
                // the reads of content[0] to content[4] below throw and fail the import, while
                // missing columns 5 to 8 fall into the parse catches and become 0.
                String[] content = new String[colums];
                // 构造 content 开始
                for (int j = 0; j < colums; j++) {
                    // A row that does not exist in the sheet makes getRow return null; its cells
                    // read as "", so it ends reading like a row with no code and barcode.
                    Cell cell = (row == null) ? null : row.getCell(j);
                    content[j] = (cell == null ? "" : cell.toString().trim());
                }
                // 构造 content 结束
                Goods goods = new Goods();
                // Column 0 fills both item_id and item_subid, and apostrophes are removed from
                // code and barcode, e.g. "'6901" becomes "6901".
                goods.setItem_id((content[0] == null ? "" : content[0]).replace("'", ""));
                goods.setItem_subid((content[0] == null ? "" : content[0]).replace("'", ""));
                goods.setBarcode((content[1] == null ? "" : content[1]).replace("'", ""));
                // Rows after the first empty one are never read, even if they hold data.
                if ((goods.getItem_subid().equals("") && goods.getBarcode().equals(""))) {
                    break;
                }
                goods.setGoodsname(content[2]);
                goods.setSpec(content[3]);
                goods.setUnit(content[4]);
                Double stockQty = 0.0;
                try {
                    // A blank or non-numeric cell becomes 0.0 instead of failing the row; e.g. ""
                    // or "abc" gives 0.0 and "12.50" gives 12.5.
                    stockQty = Double.parseDouble(content[5].trim());
                } catch (Exception e) {
                    stockQty = 0.0;
                }
                goods.setStock_qty(stockQty);
                goods.setQty(0.0);
                Double inPrice = 0.0;
                try {
                    inPrice = Double.parseDouble(content[6].trim());
                } catch (Exception e) {
                    inPrice = 0.0;
                }
                goods.setInprice(inPrice);

                Double outPrice = 0.0;
                try {
                    outPrice = Double.parseDouble(content[7].trim());
                } catch (Exception e) {
                    outPrice = 0.0;
                }
                goods.setOutprice(outPrice);

                Double outPrice2 = 0.0;
                try {
                    outPrice2 = Double.parseDouble(content[8].trim());
                } catch (Exception e) {
                    outPrice2 = 0.0;
                }
                goods.setOutprice2(outPrice2);

                Double stockLimitQty = 0.0;
                // Columns 9 to 11 are optional, so a 9-column header leaves both limits at 0 and
                // the remark empty.
                if (content.length > 9) {
                    try {
                        stockLimitQty = Double.parseDouble(content[9].trim());
                    } catch (Exception e) {
                        stockLimitQty = 0.0;
                    }
                }
                goods.setStock_limit_qty(stockLimitQty);
                Double purchaseLimitQty = 0.0;
                if (content.length > 10) {
                    try {
                        purchaseLimitQty = Double.parseDouble(content[10].trim());
                    } catch (Exception e) {
                        purchaseLimitQty = 0.0;
                    }
                }
                goods.setPurchase_limit_qty(purchaseLimitQty);
                if (content.length > 11) {
                    goods.setRemark(content[11]);
                } else {
                    goods.setRemark("");
                }
                // Every imported item gets a unit factor of 1 and, from above, a working quantity
                // of 0.
                goods.setUnit_factor(1.0d);
                goodsDao.insert(goods);
            }
            // Marking success before endTransaction commits the delete and all inserts together.
            db.setTransactionSuccessful();
            db.endTransaction();
            Message msg = new Message();
            msg.what = 400;
            msg.obj = excelfilename + "加载成功";
            handler.sendMessage(msg);
            return;
        } catch (IOException e) {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            e.printStackTrace();
            Message msg = new Message();
            msg.what = 500;
            // i is the 0-based index of the row being read, so i + 1 is the row number a
            // spreadsheet shows; an IOException while opening the file reports row 1.
            msg.obj = excelfilename + "第" + (i + 1) + "/行出错";
            handler.sendMessage(msg);
            return;
        } catch (Exception e) {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            e.printStackTrace();
            Message msg = new Message();
            msg.what = 500;
            // Any other failure reports the path plus the exception message; endTransaction
            // without success rolls back the delete.
            msg.obj = excelfilename + e.getMessage();
            handler.sendMessage(msg);
            return;
        }
    }
}
