package com.jalnevel.sale.util;

import com.jalnevel.sale.event.EventHelper;

public class ExportFileNamer {

    /** A new export file name, e.g. Export-20240101120000.xls. */
    public static String generate() {
        return "Export-" + EventHelper.getTimestamp() + ".xls";
    }
}
