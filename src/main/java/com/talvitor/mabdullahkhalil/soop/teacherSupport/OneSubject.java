// PLACEHOLDER: owned by results/reports helper; the lead keeps the owner's version
package com.talvitor.mabdullahkhalil.soop.teacherSupport;

public class OneSubject {
    private int id;
    private String sName;

    public OneSubject(int id, String sName) {
        this.id = id;
        this.sName = sName;
    }

    public int getId() { return id; }

    public String getsName() { return sName; }
}
