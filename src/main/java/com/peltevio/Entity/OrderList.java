/*
 * Serializable record for one order, exposed through a getter and setter per field. Next to the
 * current freight, weight-volume, unit ids and order account it keeps a parallel set of old
 * values, so both can be held at once; nothing here computes one from the other. States, receipt
 * and account types and i_isevaluate are raw ints, is_delayd and is_objhandle are booleans with
 * isIs getters, and every time is text.
 */
package com.peltevio.Entity;

import java.io.Serializable;

public class OrderList implements Serializable {
    private int i_o_identifier;
    /**
     * Order and minor state are raw int codes with no named constants here; both read 0 when
     * absent.
     */
    private int i_order_state;
    private int i_minor_state;
    /**
     * Carrier and sender each come as an int id plus a name string, stored independently, so the
     * name is never looked up from the id.
     */
    private int i_carrier_identifier;
    private String nvc_carrier_name;
    private int i_sender_identifier;
    private String nvc_sender_name;
    private String nvc_goods_name;
    private String nvc_send_time;
    /**
     * Freight and the other amounts are doubles, so decimal money values are approximate and
     * rounding for display is up to the caller.
     */
    private double d_freight;
    /**
     * Unit ids are Strings here, unlike GoodsDetails where i_tu_identifier and i_wvu_identifier
     * are ints, so copying between them needs conversion.
     */
    private String nvc_tu_identifier;
    private double d_weight_volume;
    private String nvc_wvu_identifier;
    /**
     * The old fields mirror the current ones one for one; setting a current value leaves its old
     * counterpart untouched.
     */
    private double d_oldfreight;
    private String nvc_oldtu_identifier;
    private double d_oldweight_volume;
    private String nvc_oldwvu_identifier;
    /**
     * Old and current order accounts are separate values; neither is derived from freight and
     * weight-volume in this class.
     */
    private double d_oldorder_account;
    private double d_order_account;
    /**
     * A single String, so several ids, if present, share one text value and splitting it is left
     * to the reader.
     */
    private String nvc_unitIds;
    private int i_receipt_type;
    /**
     * Also a single String; this class does not fix how many images it names.
     */
    private String nvc_receipt_images;
    private int i_account_type;
    /**
     * Two confirm-arrive-time strings are kept, with nvc_ and dt_ prefixes; they are set
     * separately and can hold different text.
     */
    private String nvc_confirm_arrive_time;
    private String dt_confirm_arrive_time;
    /**
     * Primitive booleans default to false when the source leaves them out.
     */
    private boolean is_delayd;
    private boolean is_objhandle;
    /**
     * An int rather than a boolean, so values besides 0 and 1 can be stored.
     */
    private int i_isevaluate;

    public int getI_o_identifier() {
        return i_o_identifier;
    }

    public void setI_o_identifier(int i_o_identifier) {
        this.i_o_identifier = i_o_identifier;
    }

    public int getI_order_state() {
        return i_order_state;
    }

    public void setI_order_state(int i_order_state) {
        this.i_order_state = i_order_state;
    }

    public int getI_minor_state() {
        return i_minor_state;
    }

    public void setI_minor_state(int i_minor_state) {
        this.i_minor_state = i_minor_state;
    }

    public int getI_carrier_identifier() {
        return i_carrier_identifier;
    }

    public void setI_carrier_identifier(int i_carrier_identifier) {
        this.i_carrier_identifier = i_carrier_identifier;
    }

    public String getNvc_carrier_name() {
        return nvc_carrier_name;
    }

    public void setNvc_carrier_name(String nvc_carrier_name) {
        this.nvc_carrier_name = nvc_carrier_name;
    }

    public int getI_sender_identifier() {
        return i_sender_identifier;
    }

    public void setI_sender_identifier(int i_sender_identifier) {
        this.i_sender_identifier = i_sender_identifier;
    }

    public String getNvc_sender_name() {
        return nvc_sender_name;
    }

    public void setNvc_sender_name(String nvc_sender_name) {
        this.nvc_sender_name = nvc_sender_name;
    }

    public String getNvc_goods_name() {
        return nvc_goods_name;
    }

    public void setNvc_goods_name(String nvc_goods_name) {
        this.nvc_goods_name = nvc_goods_name;
    }

    public String getNvc_send_time() {
        return nvc_send_time;
    }

    public void setNvc_send_time(String nvc_send_time) {
        this.nvc_send_time = nvc_send_time;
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

    public double getD_oldfreight() {
        return d_oldfreight;
    }

    public void setD_oldfreight(double d_oldfreight) {
        this.d_oldfreight = d_oldfreight;
    }

    public String getNvc_oldtu_identifier() {
        return nvc_oldtu_identifier;
    }

    public void setNvc_oldtu_identifier(String nvc_oldtu_identifier) {
        this.nvc_oldtu_identifier = nvc_oldtu_identifier;
    }

    public double getD_oldweight_volume() {
        return d_oldweight_volume;
    }

    public void setD_oldweight_volume(double d_oldweight_volume) {
        this.d_oldweight_volume = d_oldweight_volume;
    }

    public String getNvc_oldwvu_identifier() {
        return nvc_oldwvu_identifier;
    }

    public void setNvc_oldwvu_identifier(String nvc_oldwvu_identifier) {
        this.nvc_oldwvu_identifier = nvc_oldwvu_identifier;
    }

    public double getD_oldorder_account() {
        return d_oldorder_account;
    }

    public void setD_oldorder_account(double d_oldorder_account) {
        this.d_oldorder_account = d_oldorder_account;
    }

    public double getD_order_account() {
        return d_order_account;
    }

    public void setD_order_account(double d_order_account) {
        this.d_order_account = d_order_account;
    }

    public String getNvc_unitIds() {
        return nvc_unitIds;
    }

    public void setNvc_unitIds(String nvc_unitIds) {
        this.nvc_unitIds = nvc_unitIds;
    }

    public int getI_receipt_type() {
        return i_receipt_type;
    }

    public void setI_receipt_type(int i_receipt_type) {
        this.i_receipt_type = i_receipt_type;
    }

    public String getNvc_receipt_images() {
        return nvc_receipt_images;
    }

    public void setNvc_receipt_images(String nvc_receipt_images) {
        this.nvc_receipt_images = nvc_receipt_images;
    }

    public int getI_account_type() {
        return i_account_type;
    }

    public void setI_account_type(int i_account_type) {
        this.i_account_type = i_account_type;
    }

    public String getNvc_confirm_arrive_time() {
        return nvc_confirm_arrive_time;
    }

    public void setNvc_confirm_arrive_time(String nvc_confirm_arrive_time) {
        this.nvc_confirm_arrive_time = nvc_confirm_arrive_time;
    }

    public String getDt_confirm_arrive_time() {
        return dt_confirm_arrive_time;
    }

    public void setDt_confirm_arrive_time(String dt_confirm_arrive_time) {
        this.dt_confirm_arrive_time = dt_confirm_arrive_time;
    }

    /**
     * Named isIs_delayd, the field name with an is prefix, so callers use that exact name.
     */
    public boolean isIs_delayd() {
        return is_delayd;
    }

    public void setIs_delayd(boolean is_delayd) {
        this.is_delayd = is_delayd;
    }

    public boolean isIs_objhandle() {
        return is_objhandle;
    }

    public void setIs_objhandle(boolean is_objhandle) {
        this.is_objhandle = is_objhandle;
    }

    public int getI_isevaluate() {
        return i_isevaluate;
    }

    public void setI_isevaluate(int i_isevaluate) {
        this.i_isevaluate = i_isevaluate;
    }
}
