/*
 * A fastjson bean: each object in list.txt becomes one FileBean through these setters.
 */
package com.jalnevel.sale.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One entry of the interface-file list list.txt (JSON read by fastjson): the file name, the two
 * group levels it is shown under, and DLF2, a flag that hides the entry when it equals
 * FileFilters.excludedFlag.
 */
public class FileBean {

    private String name;
    private String firstName;
    private String secondName;
    private String DLF2;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getSecondName() { return secondName; }
    public void setSecondName(String secondName) { this.secondName = secondName; }
    /**
     * Pins the JSON key to exactly DLF2 instead of the property name fastjson would derive from
     * getDLF2. The setter carries the same name, so reading and writing agree.
     */
    @JSONField(name = "DLF2")
    public String getDLF2() { return DLF2; }
    @JSONField(name = "DLF2")
    public void setDLF2(String DLF2) { this.DLF2 = DLF2; }
}
