/*
 * Builds an .xls workbook with POI's HSSF classes from a list of scan records or a list of goods,
 * saves it to a file and reports the outcome through an Android Handler, not the return value.
 * Both export methods check the folder and join it with the file name. They then create one sheet,
 * optionally write a styled header row, write one row of text cells per list element and save.
 * Success sends what = 400 with the file path, while an empty folder or any exception or error
 * sends what = 500. The exporters call each private style helper once per export and share the
 * resulting style across cells.
 */
package com.jalnevel.sale.util;

import android.os.Handler;
import android.os.Message;

import com.jalnevel.sale.app.AppConfig;
import com.jalnevel.sale.bean.Goods;
import com.jalnevel.sale.bean.ScanInfo;
import com.jalnevel.sale.ui.BaseApplication;

import java.io.FileOutputStream;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Font;

/**
 * Excel 导出工具类
 */
public class ExcelExporter {

    /**
     * 导出扫描信息为 Excel
     */
    public static String exportScanInfos(List<ScanInfo> scanInfoList, String withTitle, boolean exportBatch,
            String exportPath, String exportFileName, Handler handler) {
        String msg = "";
        // An empty folder is reported at once with what = 500, and the same text is returned; this
        // is the only path whose return value is not the empty string.
        if (exportPath.isEmpty()) {
            Message m = new Message();
            m.what = 500;
            m.obj = exportPath + "is empty";
            handler.sendMessage(m);
            return exportPath + "is empty";
        }
        // From here on exportPath holds the full file path, so every later handler message starts
        // with it; e.g. folder "exports" and name "scan.xls" give "exports/scan.xls".
        exportPath += "/" + exportFileName;
        try {
            HSSFWorkbook wb = new HSSFWorkbook();
            HSSFSheet sheet = null;
            HSSFRow row = null;
            int rowNumber = 0;
            sheet = wb.createSheet("导出数据");
            row = sheet.createRow(0);
            // Each helper runs once per export, so the workbook gains two styles however many
            // cells are written; an .xls file caps how many cell styles it can hold.
            HSSFCellStyle columnTopStyle = getColumnTopStyle(wb);
            HSSFCellStyle style = getStyle(wb);
            row.setHeightInPoints(26);
            HSSFCell cell;
            // Only the exact string "Y" writes a header; any other value leaves rowNumber at 0, so
            // the first record is written on row 0.
            if (withTitle.equals("Y")) {
                // The names must stay in the same order as the cells written per record: 14
                // columns when batch export is on without batchNoOnly, 12 with batchNoOnly, and 11
                // without batch columns.
                String[] title = ("货号,条码,数量,价格," + (exportBatch ? (AppConfig.batchNoOnly ? "批号," : "批号,生产日期,有效日期,") : "") + "单号,单据类别,仓库编号,用户编号,厂商编号,备注,操作时间")
                        .split(",");
                int j = 0;
                for (String s : title) {
                    cell = row.createCell(j++);
                    cell.setCellValue(s);
                    cell.setCellStyle(columnTopStyle);
                }
                rowNumber++;
            }
            // A null or empty list still produces a file, holding only the header row or no rows
            // at all.
            if (scanInfoList != null && scanInfoList.size() > 0) {
                for (ScanInfo info : scanInfoList) {
                    int i = 0;
                    StringBuilder marketName;
                    marketName = new StringBuilder();
                    // Every record rewrites the width of each column it fills, so the widths saved
                    // in the file come from the last data row, not from the widest value.
                    row = sheet.createRow(rowNumber);
                    // A null field makes getBytes throw, which ends the whole export in the catch
                    // below with a what = 500 message; only the remark is guarded against null.
                    String str = info.getItem_subid();
                    cell = row.createCell(i++);
                    cell.setCellValue(str);
                    cell.setCellStyle(style);
                    // setColumnWidth counts in 1/256 of a character, so (bytes + 2) * 2 * 128
                    // equals (bytes + 2) * 256; a 13-byte barcode gives 3840, which is 15
                    // characters. Android's default charset is UTF-8, so a Chinese character
                    // counts as three bytes here.
                    sheet.setColumnWidth(i - 1, (str.getBytes().length + 2) * 2 * 128);
                    str = info.getBarcode();
                    cell = row.createCell(i++);
                    cell.setCellValue(str);
                    cell.setCellStyle(style);
                    sheet.setColumnWidth(i - 1, (str.getBytes().length + 2) * 2 * 128);
                    // intValue drops any fraction, so a quantity of 2.7 is written as "2".
                    str = String.valueOf(info.getQty().intValue());
                    cell = row.createCell(i++);
                    cell.setCellValue(str);
                    cell.setCellStyle(style);
                    sheet.setColumnWidth(i - 1, (str.getBytes().length + 2) * 2 * 128);
                    // String.valueOf stores the price as text, so the cell holds a string rather
                    // than a number.
                    str = String.valueOf(info.getPrice());
                    cell = row.createCell(i++);
                    cell.setCellValue(str);
                    cell.setCellStyle(style);
                    sheet.setColumnWidth(i - 1, (str.getBytes().length + 2) * 2 * 128);
                    // The batch cells are written under the same two conditions that built the
                    // header, which keeps each value under its title.
                    if (exportBatch) {
                        str = info.getBatch_no();
                        cell = row.createCell(i++);
                        cell.setCellValue(str);
                        cell.setCellStyle(style);
                        sheet.setColumnWidth(i - 1, (str.getBytes().length + 2) * 2 * 128);
                        if (!AppConfig.batchNoOnly) {
                            str = info.getProductDate();
                            cell = row.createCell(i++);
                            cell.setCellValue(str);
                            cell.setCellStyle(style);
                            sheet.setColumnWidth(i - 1, (str.getBytes().length + 2) * 2 * 128);
                            str = info.getExpireDate();
                            cell = row.createCell(i++);
                            cell.setCellValue(str);
                            cell.setCellStyle(style);
                            sheet.setColumnWidth(i - 1, (str.getBytes().length + 2) * 2 * 128);
                        }
                    }
                    str = info.getSheet_no();
                    cell = row.createCell(i++);
                    cell.setCellValue(str);
                    cell.setCellStyle(style);
                    sheet.setColumnWidth(i - 1, (str.getBytes().length + 2) * 2 * 128);
                    String type = "";
                    // Only codes 0, 1, 2, 10, 11 and 13 get a name; any other code leaves an empty
                    // cell, whose width works out to (0 + 2) * 256 = 512, two characters.
                    switch (info.getType()) {
                        case 0:
                            type = "入库";
                            break;
                        case 1:
                            type = "出库";
                            break;
                        case 2:
                            type = "盘点";
                            break;
                        case 10:
                            type = "采购退货";
                            break;
                        case 11:
                            type = "批发退货";
                            break;
                        case 13:
                            type = "标签采集";
                            break;
                    }
                    str = type;
                    cell = row.createCell(i++);
                    cell.setCellValue(str);
                    cell.setCellStyle(style);
                    sheet.setColumnWidth(i - 1, (str.getBytes().length + 2) * 2 * 128);
                    str = info.getBranch_no_in();
                    cell = row.createCell(i++);
                    cell.setCellValue(str);
                    cell.setCellStyle(style);
                    sheet.setColumnWidth(i - 1, (str.getBytes().length + 2) * 2 * 128);
                    str = info.getUser_no();
                    cell = row.createCell(i++);
                    cell.setCellValue(str);
                    cell.setCellStyle(style);
                    sheet.setColumnWidth(i - 1, (str.getBytes().length + 2) * 2 * 128);
                    str = info.getSupcust_no();
                    cell = row.createCell(i++);
                    cell.setCellValue(str);
                    cell.setCellStyle(style);
                    sheet.setColumnWidth(i - 1, (str.getBytes().length + 2) * 2 * 128);
                    // A null remark is written as an empty cell; a 300-byte remark is cut by the
                    // min below to 255 * 256 = 65280 units.
                    str = info.getRemark() == null ? "" : info.getRemark();
                    cell = row.createCell(i++);
                    cell.setCellValue(str);
                    cell.setCellStyle(style);
                    // A column is at most 255 characters wide, the most a sheet takes.
                    sheet.setColumnWidth(i - 1, Math.min(str.getBytes().length + 2, 255) * 2 * 128);
                    str = info.getOptime();
                    cell = row.createCell(i++);
                    cell.setCellValue(str);
                    cell.setCellStyle(style);
                    sheet.setColumnWidth(i - 1, (str.getBytes().length + 2) * 2 * 128);
                    rowNumber++;
                }
            }
            // FileUtils.createParentDirs runs before the stream opens, since a FileOutputStream
            // throws when its path cannot be opened.
            FileUtils.createParentDirs(exportPath);
            FileOutputStream fileOut = new FileOutputStream(exportPath);
            // The finally block closes the stream even when write or flush throws, and that
            // exception still reaches the catches below.
            try {
                wb.write(fileOut);
                fileOut.flush();
            } finally {
                fileOut.close();
            }
            // The broadcast and the success message run only after the file is fully written and
            // closed.
            BaseApplication.getInstance().broadcastScanFile(exportPath);
            Message m = new Message();
            m.what = 400;
            m.obj = exportPath + "导出成功";
            handler.sendMessage(m);
        } catch (Exception e) {
            Message m = new Message();
            m.what = 500;
            m.obj = exportPath + e.getMessage();
            handler.sendMessage(m);
        } catch (Throwable t) {
            // an error such as running out of memory is reported the same way
            Message m = new Message();
            m.what = 500;
            m.obj = exportPath + t.getMessage();
            handler.sendMessage(m);
        }
        // Returns the empty string after every attempt that passes the folder check, successful or
        // not, so callers must read the outcome from the handler.
        return msg;
    }

    /**
     * 导出商品为 Excel
     */
    public static String exportGoods(List<Goods> goodsList, String withTitle, String exportPath, String exportFileName,
            Handler handler) {
        String msg = "";
        // The same folder check, path joining and what = 400 or 500 messages as in the scan export
        // apply here.
        if (exportPath.isEmpty()) {
            Message m = new Message();
            m.what = 500;
            m.obj = exportPath + "is empty";
            handler.sendMessage(m);
            return exportPath + "is empty";
        }
        exportPath += "/" + exportFileName;
        try {
            HSSFWorkbook wb = new HSSFWorkbook();
            HSSFSheet sheet = null;
            HSSFRow row = null;
            int rowNumber = 0;
            sheet = wb.createSheet("导出商品");
            row = sheet.createRow(0);
            HSSFCellStyle columnTopStyle = getColumnTopStyle(wb);
            HSSFCellStyle style = getStyle(wb);
            row.setHeightInPoints(26);
            HSSFCell cell;
            // The 12 fixed names match the 12 cells written per goods record, in the column order
            // GoodsImportTask reads back, so a file written here with its header can be imported
            // again.
            if (withTitle.equals("Y")) {
                String[] title = ("商品编号,条码,品名,规格,单位,库存,进价,售价,优惠价,库存报警数量,进货提醒数量,备注").split(",");
                int j = 0;
                for (String s : title) {
                    cell = row.createCell(j++);
                    cell.setCellValue(s);
                    cell.setCellStyle(columnTopStyle);
                }
                rowNumber++;
            }
            if (goodsList != null && goodsList.size() > 0) {
                for (Goods goods : goodsList) {
                    int i = 0;
                    StringBuilder marketName;
                    marketName = new StringBuilder();
                    // As in the scan export, each row resets the widths of all 12 columns, so the
                    // last goods row decides them.
                    row = sheet.createRow(rowNumber);
                    String str = goods.getItem_subid();
                    cell = row.createCell(i++);
                    cell.setCellValue(str);
                    cell.setCellStyle(style);
                    sheet.setColumnWidth(i - 1, (str.getBytes().length + 2) * 2 * 128);
                    str = goods.getBarcode();
                    cell = row.createCell(i++);
                    cell.setCellValue(str);
                    cell.setCellStyle(style);
                    sheet.setColumnWidth(i - 1, (str.getBytes().length + 2) * 2 * 128);
                    str = goods.getGoodsname();
                    cell = row.createCell(i++);
                    cell.setCellValue(str);
                    cell.setCellStyle(style);
                    sheet.setColumnWidth(i - 1, (str.getBytes().length + 2) * 2 * 128);
                    str = goods.getSpec();
                    cell = row.createCell(i++);
                    cell.setCellValue(str);
                    cell.setCellStyle(style);
                    sheet.setColumnWidth(i - 1, (str.getBytes().length + 2) * 2 * 128);
                    str = goods.getUnit();
                    cell = row.createCell(i++);
                    cell.setCellValue(str);
                    cell.setCellStyle(style);
                    sheet.setColumnWidth(i - 1, (str.getBytes().length + 2) * 2 * 128);
                    // The stock and both limit quantities are written as whole numbers via
                    // intValue, e.g. 3.5 becomes "3", while the three prices go through
                    // String.valueOf.
                    str = String.valueOf(goods.getStock_qty().intValue());
                    cell = row.createCell(i++);
                    cell.setCellValue(str);
                    cell.setCellStyle(style);
                    sheet.setColumnWidth(i - 1, (str.getBytes().length + 2) * 2 * 128);
                    str = String.valueOf(goods.getInprice());
                    cell = row.createCell(i++);
                    cell.setCellValue(str);
                    cell.setCellStyle(style);
                    sheet.setColumnWidth(i - 1, (str.getBytes().length + 2) * 2 * 128);
                    str = String.valueOf(goods.getOutprice());
                    cell = row.createCell(i++);
                    cell.setCellValue(str);
                    cell.setCellStyle(style);
                    sheet.setColumnWidth(i - 1, (str.getBytes().length + 2) * 2 * 128);
                    str = String.valueOf(goods.getOutprice2());
                    cell = row.createCell(i++);
                    cell.setCellValue(str);
                    cell.setCellStyle(style);
                    sheet.setColumnWidth(i - 1, (str.getBytes().length + 2) * 2 * 128);
                    str = String.valueOf(goods.getStock_limit_qty().intValue());
                    cell = row.createCell(i++);
                    cell.setCellValue(str);
                    cell.setCellStyle(style);
                    sheet.setColumnWidth(i - 1, (str.getBytes().length + 2) * 2 * 128);
                    str = String.valueOf(goods.getPurchase_limit_qty().intValue());
                    cell = row.createCell(i++);
                    cell.setCellValue(str);
                    cell.setCellStyle(style);
                    sheet.setColumnWidth(i - 1, (str.getBytes().length + 2) * 2 * 128);
                    // A null remark becomes an empty cell, and its width is capped at 255
                    // characters below.
                    str = goods.getRemark() == null ? "" : goods.getRemark();
                    cell = row.createCell(i++);
                    cell.setCellValue(str);
                    cell.setCellStyle(style);
                    // A column is at most 255 characters wide, the most a sheet takes.
                    sheet.setColumnWidth(i - 1, Math.min(str.getBytes().length + 2, 255) * 2 * 128);
                    rowNumber++;
                }
            }
            // Writing, closing, the broadcast and the success message follow the same order as in
            // the scan export.
            FileUtils.createParentDirs(exportPath);
            FileOutputStream fileOut = new FileOutputStream(exportPath);
            try {
                wb.write(fileOut);
                fileOut.flush();
            } finally {
                fileOut.close();
            }
            BaseApplication.getInstance().broadcastScanFile(exportPath);
            Message m = new Message();
            m.what = 400;
            m.obj = exportPath + "导出成功";
            handler.sendMessage(m);
        } catch (Exception e) {
            Message m = new Message();
            m.what = 500;
            m.obj = exportPath + e.getMessage();
            handler.sendMessage(m);
        } catch (Throwable t) {
            // an error such as running out of memory is reported the same way
            Message m = new Message();
            m.what = 500;
            m.obj = exportPath + t.getMessage();
            handler.sendMessage(m);
        }
        return msg;
    }

    /**
     * 获取Excel顶部样式
     */
    private static HSSFCellStyle getColumnTopStyle(HSSFWorkbook workbook) {
        // Makes a new style and font on each call, both registered in the workbook, giving
        // 10-point text, a bold weight, a fixed colour index, a background colour index and
        // centered alignment for the header cells.
        HSSFCellStyle style = workbook.createCellStyle();
        Font font = workbook.createFont();
        font.setFontHeightInPoints((short) 10);
        font.setBoldweight((short) 600);
        font.setColor((short) 56);
        style.setFillBackgroundColor((short) 22);
        style.setAlignment(HSSFCellStyle.ALIGN_CENTER);
        style.setFont(font);
        return style;
    }

    /**
     * 获取Excel通用样式
     */
    private static HSSFCellStyle getStyle(HSSFWorkbook workbook) {
        // Returns a new style with the workbook defaults; all data cells of one export share this
        // single instance.
        HSSFCellStyle style = workbook.createCellStyle();
        return style;
    }
}
