/*
 * Plain data holder for one online assignment: subject, name, total and obtained marks, start and
 * end times, status flags, a link and a list of submitted file links. Three constructors each fill
 * a different subset of fields. Whatever a constructor skips stays null, or 0 for id, until its
 * setter is called. Getters and setters read and write the fields directly, with no checks or
 * conversion, so marks and times stay as the strings they were given.
 */
package com.talvitor.mabdullahkhalil.soop.onlineassignment;

import java.util.ArrayList;

public class OnlineAssignment {
    /**
     * No constructor sets this, so it is null until setSubmissionUrls runs. The setter keeps the
     * caller's own list, so later changes to that list show through here.
     */
    ArrayList<String> submissionUrls;

    public ArrayList<String> getSubmissionUrls() {
        return submissionUrls;
    }

    public void setSubmissionUrls(ArrayList<String> submissionUrls) {
        this.submissionUrls = submissionUrls;
    }

    int id;
    String subject;
    String file_type;
    String name;
    String marks;
    String startTime;
    String endTime;
    /**
     * attempted and canSolve are boxed Booleans and may be null, and unboxing a null one in a
     * condition throws NullPointerException.
     */
    Boolean attempted;
    String status;
    Boolean canSolve;
    String url;
    String obtainedMarks;

    public String getObtainedMarks() {
        return obtainedMarks;
    }

    public void setObtainedMarks(String obtainedMarks) {
        this.obtainedMarks = obtainedMarks;
    }

    /**
     * Only this constructor fills obtainedMarks. It comes between marks and startTime, so callers
     * must keep that order among the String arguments.
     */
    public OnlineAssignment(int id, String subject, String name, String marks, String obtainedMarks, String startTime, String endTime, Boolean attempted, String status, Boolean canSolve, String url) {
        this.id = id;
        this.subject = subject;
        this.name = name;
        this.marks = marks;
        this.obtainedMarks = obtainedMarks;
        this.startTime = startTime;
        this.endTime = endTime;
        this.attempted = attempted;
        this.status = status;
        this.canSolve = canSolve;
        this.url = url;
    }

    /**
     * Same as the eleven-argument form but without obtainedMarks, which stays null until
     * setObtainedMarks is called.
     */
    public OnlineAssignment(int id, String subject, String name, String marks, String startTime, String endTime, Boolean attempted, String status, Boolean canSolve, String url) {
        this.id = id;
        this.subject = subject;
        this.name = name;
        this.marks = marks;
        this.startTime = startTime;
        this.endTime = endTime;
        this.attempted = attempted;
        this.status = status;
        this.canSolve = canSolve;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMarks() {
        return marks;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Boolean getAttempted() {
        return attempted;
    }

    public void setAttempted(Boolean attempted) {
        this.attempted = attempted;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Boolean getCanSolve() {
        return canSolve;
    }

    public void setCanSolve(Boolean canSolve) {
        this.canSolve = canSolve;
    }

    /**
     * Leaves url and obtainedMarks null, so getUrl returns null for objects built this way.
     */
    public OnlineAssignment(int id, String subject, String name, String marks, String startTime, String endTime, Boolean attempted, String status, Boolean canSolve) {
        this.id = id;
        this.subject = subject;
        this.name = name;
        this.marks = marks;
        this.startTime = startTime;
        this.endTime = endTime;
        this.attempted = attempted;
        this.status = status;
        this.canSolve = canSolve;
    }

    /**
     * No constructor assigns file_type, so this setter is the only way to set it.
     */
    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }
}
