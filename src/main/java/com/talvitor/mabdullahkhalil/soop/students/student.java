/*
 * Holds one student's details as plain public fields that only the constructor sets, with getters
 * for name, grade, initials and picture and a setter for the picture alone. It is Serializable, so
 * a whole instance can travel in an Intent extra or a Bundle.
 */
package com.talvitor.mabdullahkhalil.soop.students;

import java.io.Serializable;

/** A child of the logged-in parent, as the home cards and the profile show it. */
public class student implements Serializable {
    public String name;
    public String sid;
    public String id;
    public String grade;
    public String totalAttendance;
    public String presents;
    public String absents;
    public String leaves;
    public String parent_id;
    /**
     * Initials are worked out by the caller, not here; studentCards keeps the first letters of at
     * most two words of the name.
     */
    public String initials;
    public boolean feePending;
    public int unreadNotifications;
    public String profile_picture;
    public String section;

    /**
     * Arguments are positional and twelve of the fourteen are Strings, so swapping two of them
     * still compiles; keep every caller in this exact order.
     */
    public student(String name, String sid, String id, String grade, String totalAttendance, String presents,
                   String absents, String leaves, String parent_id, String initials, boolean feePending,
                   int unreadNotifications, String profile_picture, String section) {
        this.name = name;
        this.sid = sid;
        this.id = id;
        this.grade = grade;
        this.totalAttendance = totalAttendance;
        this.presents = presents;
        this.absents = absents;
        this.leaves = leaves;
        this.parent_id = parent_id;
        this.initials = initials;
        this.feePending = feePending;
        this.unreadNotifications = unreadNotifications;
        this.profile_picture = profile_picture;
        this.section = section;
    }

    public String getName() { return name; }

    public String getGrade() { return grade; }

    public String getInitials() { return initials; }

    public String getProfile_picture() { return profile_picture; }

    public void setProfile_picture(String profile_picture) { this.profile_picture = profile_picture; }
}
