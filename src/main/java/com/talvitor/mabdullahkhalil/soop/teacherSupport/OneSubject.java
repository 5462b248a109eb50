package com.talvitor.mabdullahkhalil.soop.teacherSupport;

/**
 * A subject of the child's class (id and name), as the class_subjects list gives it, for the
 * teacher support and practice test subject lists.
 */
public class OneSubject {
    private int id;
    private String sName;

    public OneSubject(int id, String sName) {
        this.id = id;
        this.sName = sName;
    }

    public int getId() {
        return id;
    }

    public String getsName() {
        return sName;
    }
}
