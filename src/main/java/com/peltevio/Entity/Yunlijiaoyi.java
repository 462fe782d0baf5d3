/*
 * Serializable record with a getter and setter per field, holding an int identifier, origin and
 * destination, car model and car length, a residual capacity with its unit text and a depart time.
 */
package com.peltevio.Entity;

import java.io.Serializable;

public class Yunlijiaoyi implements Serializable {
    /**
     * Named like the i_ct_identifier fields in Contact and GoodsDetails; all three are ints.
     */
    private int i_ct_identifier;
    private String nvc_originating;
    private String nvc_destination;
    /**
     * Car model and length are free text, sharing names with GoodsDetails' fields, so no numeric
     * comparison of lengths happens here.
     */
    private String nvc_CarModel;
    private String nvc_CarLong;
    /**
     * A double, so fractional capacities are allowed and held approximately; the unit is only text
     * and never checked.
     */
    private double d_residual_capacity;
    private String nvc_capacity_unit;
    /**
     * Text time, unparsed.
     */
    private String nvc_depart_time;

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

    public String getNvc_destination() {
        return nvc_destination;
    }

    public void setNvc_destination(String nvc_destination) {
        this.nvc_destination = nvc_destination;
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

    public double getD_residual_capacity() {
        return d_residual_capacity;
    }

    public void setD_residual_capacity(double d_residual_capacity) {
        this.d_residual_capacity = d_residual_capacity;
    }

    public String getNvc_capacity_unit() {
        return nvc_capacity_unit;
    }

    public void setNvc_capacity_unit(String nvc_capacity_unit) {
        this.nvc_capacity_unit = nvc_capacity_unit;
    }

    public String getNvc_depart_time() {
        return nvc_depart_time;
    }

    public void setNvc_depart_time(String nvc_depart_time) {
        this.nvc_depart_time = nvc_depart_time;
    }
}
