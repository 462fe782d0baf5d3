/*
 * Serializable record of an int uid, int province, city and county ids, and text fields for a load
 * time, contact, phone, a coordinate pair and an address, each with a plain getter and setter.
 */
package com.peltevio.Entity;

import java.io.Serializable;

public class Xiehuo implements Serializable {
    private int uid;
    /**
     * Holds the same shapes of data as GoodsDetails.Unloadlist under different names, such as
     * provinceid for i_province and mapxhx for nvc_baidu_mapxh_x, so conversion between them is
     * field by field.
     */
    private int provinceid;
    private int cityid;
    private int countyid;
    private String loadtime;
    private String contact;
    private String phone;
    /**
     * Coordinates are strings; any numeric use needs parsing by the reader, and an absent value
     * stays null.
     */
    private String mapxhx;
    private String mapxhy;
    private String unloadaddress;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(int provinceid) {
        this.provinceid = provinceid;
    }

    public int getCityid() {
        return cityid;
    }

    public void setCityid(int cityid) {
        this.cityid = cityid;
    }

    public int getCountyid() {
        return countyid;
    }

    public void setCountyid(int countyid) {
        this.countyid = countyid;
    }

    public String getLoadtime() {
        return loadtime;
    }

    public void setLoadtime(String loadtime) {
        this.loadtime = loadtime;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMapxhx() {
        return mapxhx;
    }

    public void setMapxhx(String mapxhx) {
        this.mapxhx = mapxhx;
    }

    public String getMapxhy() {
        return mapxhy;
    }

    public void setMapxhy(String mapxhy) {
        this.mapxhy = mapxhy;
    }

    public String getUnloadaddress() {
        return unloadaddress;
    }

    public void setUnloadaddress(String unloadaddress) {
        this.unloadaddress = unloadaddress;
    }
}
