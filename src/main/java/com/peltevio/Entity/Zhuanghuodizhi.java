/*
 * Serializable holder for one address record: three integer region fields, several free-text
 * address and contact strings, and two map fields kept as strings. It has no logic of its own, so
 * any caller reads and writes it field by field through the getters and setters.
 */
package com.peltevio.Entity;

import java.io.Serializable;

public class Zhuanghuodizhi implements Serializable {
    /**
     * The three region ints default to 0 until set, and nothing here checks them against the
     * unionaddr or nvc_address text.
     */
    private int i_province;
    private int i_city;
    private int i_county;
    private String unionaddr;
    private String nvc_address;
    private String nvc_contact_name;
    private String nvc_contact_phone;
    private String nvc_baidu_map_x;
    private String nvc_baidu_map_y;

    public int getI_province() {
        return i_province;
    }

    public void setI_province(int i_province) {
        this.i_province = i_province;
    }

    public int getI_city() {
        return i_city;
    }

    public void setI_city(int i_city) {
        this.i_city = i_city;
    }

    public int getI_county() {
        return i_county;
    }

    public void setI_county(int i_county) {
        this.i_county = i_county;
    }

    public String getUnionaddr() {
        return unionaddr;
    }

    public void setUnionaddr(String unionaddr) {
        this.unionaddr = unionaddr;
    }

    public String getNvc_address() {
        return nvc_address;
    }

    public void setNvc_address(String nvc_address) {
        this.nvc_address = nvc_address;
    }

    public String getNvc_contact_name() {
        return nvc_contact_name;
    }

    public void setNvc_contact_name(String nvc_contact_name) {
        this.nvc_contact_name = nvc_contact_name;
    }

    public String getNvc_contact_phone() {
        return nvc_contact_phone;
    }

    public void setNvc_contact_phone(String nvc_contact_phone) {
        this.nvc_contact_phone = nvc_contact_phone;
    }

    public String getNvc_baidu_map_x() {
        return nvc_baidu_map_x;
    }

    public void setNvc_baidu_map_x(String nvc_baidu_map_x) {
        this.nvc_baidu_map_x = nvc_baidu_map_x;
    }

    public String getNvc_baidu_map_y() {
        return nvc_baidu_map_y;
    }

    public void setNvc_baidu_map_y(String nvc_baidu_map_y) {
        this.nvc_baidu_map_y = nvc_baidu_map_y;
    }
}
