/*
 * Serializable row record with a getter and setter per field, holding an integer identifier, a
 * commodity name, origin and destination with their addresses, one more address, a value with its
 * unit text, further amounts as doubles and a send time as text. Several fields match GoodsDetails
 * by name and type, while d_value, nvc_unit and nvc_dumping_ground_address appear only here.
 */
package com.peltevio.Entity;

import java.io.Serializable;

public class Huoyuanjiaoyi implements Serializable {
    /**
     * Same name and type as GoodsDetails.i_st_identifier, so the two records can be compared on
     * it.
     */
    private int i_st_identifier;
    private String nvc_commodity_name;
    private String nvc_originating;
    private String nvc_originating_address;
    private String nvc_destination;
    private String nvc_destination_address;
    /**
     * A third address string with no same-named field in GoodsDetails.
     */
    private String nvc_dumping_ground_address;
    /**
     * A double kept beside the nvc_unit text; nothing here combines or converts them.
     */
    private double d_value;
    private String nvc_unit;
    private int i_wvu_identifier;
    private String nvc_weight_volume;
    /**
     * Floating point, so decimal amounts are approximate and rounding for display is left to
     * readers.
     */
    private double d_except_account;
    private int i_tu_identifier;
    /**
     * Plain text time; no format is enforced, and an absent value stays null.
     */
    private String nvc_send_time;

    public int getI_st_identifier() {
        return i_st_identifier;
    }

    public void setI_st_identifier(int i_st_identifier) {
        this.i_st_identifier = i_st_identifier;
    }

    public String getNvc_commodity_name() {
        return nvc_commodity_name;
    }

    public void setNvc_commodity_name(String nvc_commodity_name) {
        this.nvc_commodity_name = nvc_commodity_name;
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

    public String getNvc_dumping_ground_address() {
        return nvc_dumping_ground_address;
    }

    public void setNvc_dumping_ground_address(String nvc_dumping_ground_address) {
        this.nvc_dumping_ground_address = nvc_dumping_ground_address;
    }

    public double getD_value() {
        return d_value;
    }

    public void setD_value(double d_value) {
        this.d_value = d_value;
    }

    public String getNvc_unit() {
        return nvc_unit;
    }

    public void setNvc_unit(String nvc_unit) {
        this.nvc_unit = nvc_unit;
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

    public String getNvc_send_time() {
        return nvc_send_time;
    }

    public void setNvc_send_time(String nvc_send_time) {
        this.nvc_send_time = nvc_send_time;
    }
}
