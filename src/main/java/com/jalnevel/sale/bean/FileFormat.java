/*
 * A plain row bean in which each row stands for one column. The columns of a format are the rows
 * that share its format name, ordered by col_index.
 */
package com.jalnevel.sale.bean;

/**
 * One column of an exported file format: the format name ("EXPORT" for scan lines, "GoodsIn" for goods),
 * the 0-based column position, the header title and the source column of the table. Table FILE_FORMAT.
 */
public class FileFormat {

    private Long id;
    private String format;
    private int col_index;
    private String title;
    private String field;

    public FileFormat() {
    }

    /**
     * Leaves id null, so a row built here has no key until one is set.
     */
    public FileFormat(String format, int col_index, String title, String field) {
        this.format = format;
        this.col_index = col_index;
        this.title = title;
        this.field = field;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getFormat() { return format; }
    public void setFormat(String format) { this.format = format; }
    public int getCol_index() { return col_index; }
    public void setCol_index(int col_index) { this.col_index = col_index; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getField() { return field; }
    public void setField(String field) { this.field = field; }
}
