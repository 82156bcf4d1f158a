/*
 * Checks the Excel import and export helpers against the app's DAO session and database, writing
 * and reading .xls files with POI in a temporary folder. Each import or export call reports
 * through one shared Await.Box, and the test reads the next message from it, expecting what 400 on
 * success and 500 on failure. The import test runs the kinds in sequence, so later checks see the
 * rows left by earlier imports. The export test writes workbooks and reads their cells back.
 */
package com.jalnevel.sale.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnevel.sale.Await;
import com.jalnevel.sale.bean.Goods;
import com.jalnevel.sale.bean.ScanInfo;
import com.jalnevel.sale.dao.DaoSession;
import com.jalnevel.sale.dao.SupcustDao;
import com.jalnevel.sale.ui.BaseApplication;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ImportExportTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private DaoSession dao;
    private String dir;
    /**
     * Shared by every call in a test; its messages list keeps them all in the order they arrived.
     */
    private final Await.Box box = new Await.Box();

    @Before
    public void setUp() {
        dao = BaseApplication.getInstance().getDaoSession();
        dir = folder.getRoot().getPath();
    }

    /** A null row is left out of the sheet; a Double is a number cell. */
    private void workbook(String name, Object[]... rows) throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet sheet = wb.createSheet();
        for (int i = 0; i < rows.length; i++) {
            Row row = rows[i] == null ? null : sheet.createRow(i);
            for (int j = 0; row != null && j < rows[i].length; j++) {
                // Any other value is taken to be a String.
                if (rows[i][j] instanceof Double) {
                    row.createCell(j).setCellValue((Double) rows[i][j]);
                } else {
                    row.createCell(j).setCellValue((String) rows[i][j]);
                }
            }
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            wb.write(out);
        }
    }

    private static HSSFSheet read(String path) throws Exception {
        // The whole workbook is read before the stream is closed, so the returned sheet stays
        // usable.
        try (FileInputStream in = new FileInputStream(path)) {
            return new HSSFWorkbook(in).getSheetAt(0);
        }
    }

    @Test
    public void importsEachKindFromXls() throws Exception {
        android.database.sqlite.SQLiteDatabase db = BaseApplication.getInstance().getDatabase();
        workbook("goods.xls", new String[]{"编号", "条码", "品名", "规格", "单位", "库存", "进价", "售价", "优惠价"},
                new String[]{"1001", "690001", "可乐", "500ml", "瓶", "12", "2.5", "3.5", "3"}, null,
                new String[]{"1002", "690002", "雪碧", "500ml", "瓶", "12", "2.5", "3.5", "3"});
        // goods.xls has its header in row 0 and the item 1001 in row 1; row 3 is never reached.
        ImportLauncher.startGoodsImport(db, dao.getGoodsDao(), dir, "goods.xls", false, box);
        assertEquals(400, box.next().what);
        // a missing row ends the import, as a row with no code and barcode does
        assertEquals(1, dao.getGoodsDao().count());
        Goods goods = dao.getGoodsDao().loadAll().get(0);
        assertEquals("690001", goods.getBarcode());
        // The price comes from the 售价 column, 3.5, and not from 进价 or 优惠价.
        assertEquals(3.5, goods.getOutprice(), 0.001);

        workbook("users.xls", new String[]{"编号", "名称", "密码"}, new String[]{"0101", "张三", "123"},
                new Object[]{102.0, "李四", 456.0});
        ImportLauncher.startUserImport(db, dao.getUserDao(), dir, "users.xls", false, box);
        assertEquals(400, box.next().what);
        assertEquals("张三", dao.getUserDao().loadAll().get(0).getUser_name());
        // number cells are read as they show
        assertEquals("102 456", dao.getUserDao().loadAll().get(1).getUser_no() + " " + dao.getUserDao().loadAll().get(1).getUser_password());

        workbook("sup.xls", new String[]{"编号", "名称", "备注"}, new String[]{"S01", "供应商甲", ""});
        // The type argument separates suppliers (S) from customers (C) in one table.
        ImportLauncher.startSupcustImport(db, dao.getSupcustDao(), dir, "sup.xls", "S", false, box);
        assertEquals(400, box.next().what);
        workbook("cust.xls", new String[]{"编号", "名称", "备注"}, new String[]{"C01", "客户乙", ""});
        ImportLauncher.startSupcustImport(db, dao.getSupcustDao(), dir, "cust.xls", "C", false, box);
        assertEquals(400, box.next().what);
        // importing customers replaces customers only
        assertEquals("供应商甲", dao.getSupcustDao().queryBuilder()
                .where(SupcustDao.Properties.Type.eq("S")).unique().getSupcust_name());
        // One supplier and one customer.
        assertEquals(2, dao.getSupcustDao().count());

        // The gap in row 2 stops the import again, so only 二号仓 is kept, and the branch count later
        // is 1.
        workbook("branch.xls", new String[]{"编号", "名称", "地址"}, new String[]{"0002", "二号仓", "东街"}, null,
                new String[]{"0003", "三号仓", "西街"});
        ImportLauncher.startBranchImport(db, dao.getBranchDao(), dir, "branch.xls", false, box);
        assertEquals(400, box.next().what);
        assertEquals("二号仓", dao.getBranchDao().loadAll().get(0).getBranch_name());

        // a missing file and a file that is not .xls fail and keep the rows already there
        ImportLauncher.startUserImport(db, dao.getUserDao(), dir, "none.xls", false, box);
        assertEquals(500, box.next().what);
        // A file with an .xls name but plain text, so reading it as a workbook fails.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "text.xls"))) {
            out.write("not a workbook".getBytes());
        }
        ImportLauncher.startUserImport(db, dao.getUserDao(), dir, "text.xls", false, box);
        assertEquals(500, box.next().what);
        ImportLauncher.startBranchImport(db, dao.getBranchDao(), dir, "text.xls", false, box);
        assertEquals(500, box.next().what);
        ImportLauncher.startSupcustImport(db, dao.getSupcustDao(), dir, "text.xls", "S", false, box);
        assertEquals(500, box.next().what);
        // The counts are those from before the failed calls: 2 users, 1 branch, 2 suppliers and
        // customers.
        assertEquals(2, dao.getUserDao().count());
        assertEquals(1, dao.getBranchDao().count());
        assertEquals(2, dao.getSupcustDao().count());
    }

    @Test
    public void exportsScanRecordsAndGoods() throws Exception {
        ScanInfo info = new ScanInfo();
        info.setItem_subid("1001");
        info.setBarcode("690001");
        info.setQty(3.0);
        info.setPrice(2.5);
        info.setBatch_no("B1");
        info.setProductDate("2026-01-01");
        info.setExpireDate("2027-01-01");
        info.setSheet_no("RK0001");
        info.setType(0);
        info.setBranch_no_in("0001");
        info.setUser_no("000000");
        info.setSupcust_no("S01");
        info.setRemark("");
        info.setOptime("2026-12-16 08:00:00");
        // With true the batch columns come in, and 批号 takes column 4; the bill number moves to
        // column 7.
        ExcelExporter.exportScanInfos(Collections.singletonList(info), "Y", true, dir, "batch.xls", box);
        assertEquals(400, box.next().what);
        HSSFSheet sheet = read(dir + "/batch.xls");
        Row header = sheet.getRow(0);
        Row first = sheet.getRow(1);
        assertEquals("批号", header.getCell(4).toString());
        assertEquals("B1", first.getCell(4).toString());
        assertEquals("RK0001", first.getCell(7).toString());

        info.setRemark(null);
        // With false the bill number stays in column 4, and a record given twice gives two data
        // rows, checked in row 2; a null remark does not stop the export.
        ExcelExporter.exportScanInfos(Arrays.asList(info, info), "Y", false, dir, "plain.xls", box);
        assertEquals(400, box.next().what);
        sheet = read(dir + "/plain.xls");
        assertEquals("单号", sheet.getRow(0).getCell(4).toString());
        assertEquals("RK0001", sheet.getRow(2).getCell(4).toString());

        Goods goods = new Goods();
        goods.setItem_subid("1001");
        goods.setBarcode("690001");
        goods.setGoodsname("可乐");
        goods.setSpec("500ml");
        goods.setUnit("瓶");
        // A 100-character remark.
        goods.setRemark(String.join("", Collections.nCopies(100, "长")));
        goods.setStock_qty(12.0);
        goods.setStock_limit_qty(1.0);
        goods.setPurchase_limit_qty(2.0);
        goods.setInprice(2.5);
        goods.setOutprice(3.5);
        goods.setOutprice2(3.0);
        ExcelExporter.exportGoods(Collections.singletonList(goods), "Y", dir, "goods.xls", box);
        assertEquals(400, box.next().what);
        sheet = read(dir + "/goods.xls");
        assertEquals("可乐", sheet.getRow(1).getCell(2).toString());

        // An empty folder makes the export fail with 500.
        ExcelExporter.exportGoods(Collections.singletonList(goods), "商品", "", "none.xls", box);
        assertEquals(500, box.next().what);
        // The first message in the box comes from the first export of this test (batch.xls), not
        // from the failed one.
        assertTrue(box.messages.get(0).obj.toString().endsWith("导出成功"));
    }
}
