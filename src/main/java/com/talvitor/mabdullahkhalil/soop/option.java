/*
 * Serializable pair of an option's text and its number, oid.
 */
package com.talvitor.mabdullahkhalil.soop;

import java.io.Serializable;

public class option implements Serializable
{
    public String option;
    public int oid;
    public option(int oid, String option) {
        this.oid = oid;
        this.option = option;
    }
}
