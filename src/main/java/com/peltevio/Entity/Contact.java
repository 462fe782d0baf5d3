/*
 * Serializable record of one contact's integer identifier, name and mobile number. ContactActivity
 * parses a JSON array into these, shows the name and mobile in each row and can return one whole
 * object in a result intent.
 */
package com.peltevio.Entity;

import java.io.Serializable;

public class Contact implements Serializable {
    private int i_ct_identifier;
    private String nvc_contact;
    private String nvc_mobile;

    public int getI_ct_identifier() {
        return i_ct_identifier;
    }

    public void setI_ct_identifier(int i_ct_identifier) {
        this.i_ct_identifier = i_ct_identifier;
    }

    public String getNvc_contact() {
        return nvc_contact;
    }

    public void setNvc_contact(String nvc_contact) {
        this.nvc_contact = nvc_contact;
    }

    public String getNvc_mobile() {
        return nvc_mobile;
    }

    public void setNvc_mobile(String nvc_mobile) {
        this.nvc_mobile = nvc_mobile;
    }
}
