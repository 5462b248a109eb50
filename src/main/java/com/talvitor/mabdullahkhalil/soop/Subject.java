package com.talvitor.mabdullahkhalil.soop;

import java.io.Serializable;

/** A course of a class, as courseAdapter lists it and the test screens pass it on. */
public class Subject implements Serializable {
    private final String sName;

    public Subject(String sName) { this.sName = sName; }

    public String getsName() { return sName; }
}
