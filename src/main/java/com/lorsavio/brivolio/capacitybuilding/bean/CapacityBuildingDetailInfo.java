/*
 * Holds one capacity-building detail record as plain mutable fields behind matching getters and
 * setters, with no validation or derived values; each setter stores exactly the value it is given.
 */
package com.lorsavio.brivolio.capacitybuilding.bean;

public class CapacityBuildingDetailInfo {

    private String capacityGuid;
    private String name;
    private String suffix;
    private String url;
    private String empName;
    private String examId;
    /**
     * Unlike the String fields, which stay null until they are set, dataTime is a primitive long
     * and reads as 0 before setDataTime is called.
     */
    private long dataTime;

    public String getCapacityGuid() {
        return capacityGuid;
    }

    public long getDataTime() {
        return dataTime;
    }

    public String getEmpName() {
        return empName;
    }

    public String getExamId() {
        return examId;
    }

    public String getName() {
        return name;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getUrl() {
        return url;
    }

    public void setCapacityGuid(String capacityGuid) {
        this.capacityGuid = capacityGuid;
    }

    public void setDataTime(long dataTime) {
        this.dataTime = dataTime;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
