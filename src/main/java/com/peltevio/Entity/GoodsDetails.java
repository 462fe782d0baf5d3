/*
 * Holds one detail record as plain fields, each with a getter and setter that store or return the
 * value unchanged, and nests a list of Unloadlist records that each carry their own region ids,
 * address, contact, time and coordinate pair. Being Serializable, a whole record, list included,
 * can be put in an intent or bundle as long as the list implementation is serializable too.
 * Nothing here validates or converts values: fields a source leaves out keep Java defaults, so
 * ints read 0, doubles 0.0, the boolean false, and strings and the list null.
 */
package com.peltevio.Entity;

import java.io.Serializable;
import java.util.List;

public class GoodsDetails implements Serializable {
    /**
     * Huoyuanjiaoyi declares a field with the same name and int type, so values from the two
     * records can be compared directly.
     */
    private int i_st_identifier;
    private int i_ui_identifier;
    private String nvc_Company;
    private String nvc_commodity_name;
    private String nvc_goodcate;
    private String nvc_goodtype;
    /**
     * Stored as an int while nvc_weight_volume beside it is text; neither is checked against the
     * other here.
     */
    private int i_wvu_identifier;
    private String nvc_weight_volume;
    private int i_weight_unit_identifier;
    /**
     * These three amounts are binary floating point, so decimal values such as 0.1 are held
     * approximately and any rounding for display belongs to the caller.
     */
    private double d_volume_value;
    private double d_number_value;
    private String nvc_number_unit;
    private double d_except_account;
    /**
     * An int here, whereas OrderList and Qiangdanshuliang keep nvc_tu_identifier as a String, so
     * copying between these records needs a conversion.
     */
    private int i_tu_identifier;
    private String nvc_tu_unit;
    private boolean is_end_price;
    private int i_ct_identifier;
    /**
     * Origin and destination each have a plain field plus a separate _address field, all held as
     * given.
     */
    private String nvc_originating;
    private String nvc_originating_address;
    private String nvc_destination;
    private String nvc_destination_address;
    private String nvc_contact;
    private String nvc_contact_phone;
    /**
     * Send and end times are plain strings with no date parsing here, so their format is whatever
     * the source supplied.
     */
    private String nvc_send_time;
    private String nvc_end_time;
    /**
     * Car model and car length share names with Yunlijiaoyi's fields; all three vehicle fields
     * here are free text.
     */
    private String nvc_CarModel;
    private String nvc_CarLong;
    private String nvc_TransportType;
    /**
     * Receipt type and bidding state are raw ints with no named constants in this class, so each
     * code's meaning sits with whoever compares it.
     */
    private int i_receipt_type;
    private String nvc_supply_details;
    private int i_bidding_state;
    /**
     * Null until set; the getter returns this same list object, so changes made through it change
     * the record.
     */
    private List<Unloadlist> unloadlist;

    public int getI_st_identifier() {
        return i_st_identifier;
    }

    public void setI_st_identifier(int i_st_identifier) {
        this.i_st_identifier = i_st_identifier;
    }

    public int getI_ui_identifier() {
        return i_ui_identifier;
    }

    public void setI_ui_identifier(int i_ui_identifier) {
        this.i_ui_identifier = i_ui_identifier;
    }

    public String getNvc_Company() {
        return nvc_Company;
    }

    public void setNvc_Company(String nvc_Company) {
        this.nvc_Company = nvc_Company;
    }

    public String getNvc_commodity_name() {
        return nvc_commodity_name;
    }

    public void setNvc_commodity_name(String nvc_commodity_name) {
        this.nvc_commodity_name = nvc_commodity_name;
    }

    public String getNvc_goodcate() {
        return nvc_goodcate;
    }

    public void setNvc_goodcate(String nvc_goodcate) {
        this.nvc_goodcate = nvc_goodcate;
    }

    public String getNvc_goodtype() {
        return nvc_goodtype;
    }

    public void setNvc_goodtype(String nvc_goodtype) {
        this.nvc_goodtype = nvc_goodtype;
    }

    public int getI_wvu_identifier() {
        return i_wvu_identifier;
    }

    public void setI_wvu_identifier(int i_wvu_identifier) {
        this.i_wvu_identifier = i_wvu_identifier;
    }

    public String getNvc_weight_volume() {
        return nvc_weight_volume;
    }

    public void setNvc_weight_volume(String nvc_weight_volume) {
        this.nvc_weight_volume = nvc_weight_volume;
    }

    public int getI_weight_unit_identifier() {
        return i_weight_unit_identifier;
    }

    public void setI_weight_unit_identifier(int i_weight_unit_identifier) {
        this.i_weight_unit_identifier = i_weight_unit_identifier;
    }

    public double getD_volume_value() {
        return d_volume_value;
    }

    public void setD_volume_value(double d_volume_value) {
        this.d_volume_value = d_volume_value;
    }

    public double getD_number_value() {
        return d_number_value;
    }

    public void setD_number_value(double d_number_value) {
        this.d_number_value = d_number_value;
    }

    public String getNvc_number_unit() {
        return nvc_number_unit;
    }

    public void setNvc_number_unit(String nvc_number_unit) {
        this.nvc_number_unit = nvc_number_unit;
    }

    public double getD_except_account() {
        return d_except_account;
    }

    public void setD_except_account(double d_except_account) {
        this.d_except_account = d_except_account;
    }

    public int getI_tu_identifier() {
        return i_tu_identifier;
    }

    public void setI_tu_identifier(int i_tu_identifier) {
        this.i_tu_identifier = i_tu_identifier;
    }

    public String getNvc_tu_unit() {
        return nvc_tu_unit;
    }

    public void setNvc_tu_unit(String nvc_tu_unit) {
        this.nvc_tu_unit = nvc_tu_unit;
    }

    /**
     * Named after the field itself rather than with a get or isIs prefix like OrderList's boolean
     * getters; callers must use this exact name.
     */
    public boolean is_end_price() {
        return is_end_price;
    }

    public void setIs_end_price(boolean is_end_price) {
        this.is_end_price = is_end_price;
    }

    public int getI_ct_identifier() {
        return i_ct_identifier;
    }

    public void setI_ct_identifier(int i_ct_identifier) {
        this.i_ct_identifier = i_ct_identifier;
    }

    public String getNvc_originating() {
        return nvc_originating;
    }

    public void setNvc_originating(String nvc_originating) {
        this.nvc_originating = nvc_originating;
    }

    public String getNvc_originating_address() {
        return nvc_originating_address;
    }

    public void setNvc_originating_address(String nvc_originating_address) {
        this.nvc_originating_address = nvc_originating_address;
    }

    public String getNvc_destination() {
        return nvc_destination;
    }

    public void setNvc_destination(String nvc_destination) {
        this.nvc_destination = nvc_destination;
    }

    public String getNvc_destination_address() {
        return nvc_destination_address;
    }

    public void setNvc_destination_address(String nvc_destination_address) {
        this.nvc_destination_address = nvc_destination_address;
    }

    public String getNvc_contact() {
        return nvc_contact;
    }

    public void setNvc_contact(String nvc_contact) {
        this.nvc_contact = nvc_contact;
    }

    public String getNvc_contact_phone() {
        return nvc_contact_phone;
    }

    public void setNvc_contact_phone(String nvc_contact_phone) {
        this.nvc_contact_phone = nvc_contact_phone;
    }

    public String getNvc_send_time() {
        return nvc_send_time;
    }

    public void setNvc_send_time(String nvc_send_time) {
        this.nvc_send_time = nvc_send_time;
    }

    public String getNvc_end_time() {
        return nvc_end_time;
    }

    public void setNvc_end_time(String nvc_end_time) {
        this.nvc_end_time = nvc_end_time;
    }

    public String getNvc_CarModel() {
        return nvc_CarModel;
    }

    public void setNvc_CarModel(String nvc_CarModel) {
        this.nvc_CarModel = nvc_CarModel;
    }

    public String getNvc_CarLong() {
        return nvc_CarLong;
    }

    public void setNvc_CarLong(String nvc_CarLong) {
        this.nvc_CarLong = nvc_CarLong;
    }

    public String getNvc_TransportType() {
        return nvc_TransportType;
    }

    public void setNvc_TransportType(String nvc_TransportType) {
        this.nvc_TransportType = nvc_TransportType;
    }

    public int getI_receipt_type() {
        return i_receipt_type;
    }

    public void setI_receipt_type(int i_receipt_type) {
        this.i_receipt_type = i_receipt_type;
    }

    public String getNvc_supply_details() {
        return nvc_supply_details;
    }

    public void setNvc_supply_details(String nvc_supply_details) {
        this.nvc_supply_details = nvc_supply_details;
    }

    public int getI_bidding_state() {
        return i_bidding_state;
    }

    public void setI_bidding_state(int i_bidding_state) {
        this.i_bidding_state = i_bidding_state;
    }

    public List<Unloadlist> getUnloadlist() {
        return unloadlist;
    }

    /**
     * Stores the caller's list object itself, not a copy.
     */
    public void setUnloadlist(List<Unloadlist> unloadlist) {
        this.unloadlist = unloadlist;
    }

    /**
     * Static, so instances hold no hidden reference to a GoodsDetails and serialize on their own;
     * Serializable so the list's elements can be written with the outer record.
     */
    public static class Unloadlist implements Serializable {
        private int i_unload_identifier;
        /**
         * Province, city and county are int ids; Xiehuo has int fields named provinceid, cityid
         * and countyid instead, so moving data across means copying field by field.
         */
        private int i_province;
        private int i_city;
        private int i_county;
        private String nvc_unload_address;
        private String nvc_contact;
        private String nvc_phone;
        /**
         * Load time is text, not a parsed date.
         */
        private String nvc_load_time;
        /**
         * The x and y coordinates are kept as strings, so any numeric parsing is left to the code
         * that reads them.
         */
        private String nvc_baidu_mapxh_x;
        private String nvc_baidu_mapxh_y;

        public int getI_unload_identifier() {
            return i_unload_identifier;
        }

        public void setI_unload_identifier(int i_unload_identifier) {
            this.i_unload_identifier = i_unload_identifier;
        }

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

        public String getNvc_unload_address() {
            return nvc_unload_address;
        }

        public void setNvc_unload_address(String nvc_unload_address) {
            this.nvc_unload_address = nvc_unload_address;
        }

        public String getNvc_contact() {
            return nvc_contact;
        }

        public void setNvc_contact(String nvc_contact) {
            this.nvc_contact = nvc_contact;
        }

        public String getNvc_phone() {
            return nvc_phone;
        }

        public void setNvc_phone(String nvc_phone) {
            this.nvc_phone = nvc_phone;
        }

        public String getNvc_load_time() {
            return nvc_load_time;
        }

        public void setNvc_load_time(String nvc_load_time) {
            this.nvc_load_time = nvc_load_time;
        }

        public String getNvc_baidu_mapxh_x() {
            return nvc_baidu_mapxh_x;
        }

        public void setNvc_baidu_mapxh_x(String nvc_baidu_mapxh_x) {
            this.nvc_baidu_mapxh_x = nvc_baidu_mapxh_x;
        }

        /**
         * As with every String field here, a missing value stays null.
         */
        public String getNvc_baidu_mapxh_y() {
            return nvc_baidu_mapxh_y;
        }

        public void setNvc_baidu_mapxh_y(String nvc_baidu_mapxh_y) {
            this.nvc_baidu_mapxh_y = nvc_baidu_mapxh_y;
        }
    }
}
