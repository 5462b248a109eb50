package com.talvitor.mabdullahkhalil.soop;

import java.io.Serializable;

/** A student of the test screens, or a subject (id and name) in the live resources' subject list. */
public class Student implements Serializable {
    private final String id;
    private final String name;
    private String profile_picture = "";

    public Student(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() { return id; }

    public String getName() { return name; }

    public String getProfile_picture() { return profile_picture; }
}
