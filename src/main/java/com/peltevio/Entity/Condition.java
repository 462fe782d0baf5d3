/*
 * Plain Serializable record of an integer id, a name and an integer parentid, with one getter and
 * setter per field and no checks on values; unset ints stay 0 and the name stays null.
 */
package com.peltevio.Entity;

import java.io.Serializable;

public class Condition implements Serializable {
    private int id;
    private String name;
    private int parentid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getParentid() {
        return parentid;
    }

    public void setParentid(int parentid) {
        this.parentid = parentid;
    }
}
