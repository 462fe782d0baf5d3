/*
 * Serializable record with one getter and setter per field, holding an int identifier, a company
 * name, a weight-volume amount with its unit id text, freight with its unit id text, a bidding
 * time string and three int fields: i_isorder, i_bidding_state and i_o_identifier.
 */
package com.peltevio.Entity;

import java.io.Serializable;

public class Qiangdanshuliang implements Serializable {
    private int i_bgo_identifier;
    private String nvc_company;
    private double d_weight_volume;
    private String nvc_wvu_identifier;
    private double d_freight;
    /**
     * The unit ids are Strings, matching OrderList's types for the same names, so values pass
     * between the two without conversion.
     */
    private String nvc_tu_identifier;
    /**
     * Text time, not parsed.
     */
    private String nvc_bidding_time;
    /**
     * An int, not a boolean; any value can be stored, and 0 is the default when absent.
     */
    private int i_isorder;
    private int i_bidding_state;
    /**
     * Same name and type as OrderList.i_o_identifier, so a record can be matched to an order on
     * it; 0 if absent.
     */
    private int i_o_identifier;

    public int getI_bgo_identifier() {
        return i_bgo_identifier;
    }

    public void setI_bgo_identifier(int i_bgo_identifier) {
        this.i_bgo_identifier = i_bgo_identifier;
    }

    public String getNvc_company() {
        return nvc_company;
    }

    public void setNvc_company(String nvc_company) {
        this.nvc_company = nvc_company;
    }

    public double getD_weight_volume() {
        return d_weight_volume;
    }

    public void setD_weight_volume(double d_weight_volume) {
        this.d_weight_volume = d_weight_volume;
    }

    public String getNvc_wvu_identifier() {
        return nvc_wvu_identifier;
    }

    public void setNvc_wvu_identifier(String nvc_wvu_identifier) {
        this.nvc_wvu_identifier = nvc_wvu_identifier;
    }

    public double getD_freight() {
        return d_freight;
    }

    public void setD_freight(double d_freight) {
        this.d_freight = d_freight;
    }

    public String getNvc_tu_identifier() {
        return nvc_tu_identifier;
    }

    public void setNvc_tu_identifier(String nvc_tu_identifier) {
        this.nvc_tu_identifier = nvc_tu_identifier;
    }

    public String getNvc_bidding_time() {
        return nvc_bidding_time;
    }

    public void setNvc_bidding_time(String nvc_bidding_time) {
        this.nvc_bidding_time = nvc_bidding_time;
    }

    public int getI_isorder() {
        return i_isorder;
    }

    public void setI_isorder(int i_isorder) {
        this.i_isorder = i_isorder;
    }

    public int getI_bidding_state() {
        return i_bidding_state;
    }

    public void setI_bidding_state(int i_bidding_state) {
        this.i_bidding_state = i_bidding_state;
    }

    public int getI_o_identifier() {
        return i_o_identifier;
    }

    public void setI_o_identifier(int i_o_identifier) {
        this.i_o_identifier = i_o_identifier;
    }
}
