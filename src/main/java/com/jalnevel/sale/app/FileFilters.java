package com.jalnevel.sale.app;

/** Which entries of the interface file list are shown. */
public class FileFilters {

    /** Entries whose DLF2 equals this are hidden. */
    public static String excludedFlag = "1";
    /** "*" shows every group, any other value only the group of that first name. */
    public static String firstNameFilter = "*";
}
