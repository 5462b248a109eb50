/*
 * Serializable record of one exercise: its question count, timing, marks, totals and flags for
 * attempt, solving and result visibility. It is reached mostly through plain getters and setters.
 * Two constructors fill the same core fields. Only the longer one also sets ExSubject and
 * topicName, so objects built with the shorter one leave those null. Any field added later must
 * also be serializable, or serializing an instance fails.
 */
package com.talvitor.mabdullahkhalil.soop;

import java.io.Serializable;

public class Exercise implements Serializable {
    public int eid;
    public int noOfQuestions;
    public String startTime;
    public String endTime;
    public int grand_total;
    public String ExSubject;
    /**
     * The flags are boxed Boolean and can be null; unboxing a null one in a condition throws
     * NullPointerException.
     */
    public Boolean attempted;
    public String status;
    public String exerciseName;
    public int marks;
    public Boolean showResult;
    public Boolean canSolve;
    public String topicName;

    public int getMarks() {
        return marks;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setMarks(int marks) {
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Boolean getShowResult() {
        return showResult;
    }

    public void setShowResult(Boolean showResult) {
        this.showResult = showResult;
    }

    public Boolean getCanSolve() {
        return canSolve;
    }

    public void setCanSolve(Boolean canSolve) {
        this.canSolve = canSolve;
    }

    /**
     * Leaves every field at its default: ints 0, Strings and Booleans null.
     */
    public Exercise() {

    }

    /**
     * Callers must keep this argument order. startTime and endTime are adjacent Strings, and marks
     * and grand_total are both ints, so swapped arguments still compile without error.
     */
    public Exercise(int eid, String exerciseName, int noOfQuestions, Boolean attempted, String status, Boolean canSolve, int marks, String startTime, String endTime, Boolean showResult, int grand_total) {
        this.eid = eid;
        this.exerciseName = exerciseName;
        this.attempted = attempted;
        this.noOfQuestions = noOfQuestions;
        this.status = status;
        this.canSolve = canSolve;
        this.marks = marks;
        this.startTime = startTime;
        this.endTime = endTime;
        this.showResult = showResult;
        this.grand_total = grand_total;
    }
    /**
     * Same as the previous constructor, with ExSubject and topicName appended as the last two
     * arguments; both are Strings, so swapping them is not caught.
     */
    public Exercise(int eid, String exerciseName, int noOfQuestions, Boolean attempted, String status, Boolean canSolve, int marks, String startTime, String endTime, Boolean showResult, int grand_total, String ExSubject, String topicName) {
        this.eid = eid;
        this.exerciseName = exerciseName;
        this.attempted = attempted;
        this.noOfQuestions = noOfQuestions;
        this.status = status;
        this.canSolve = canSolve;
        this.marks = marks;
        this.startTime = startTime;
        this.endTime = endTime;
        this.showResult = showResult;
        this.grand_total = grand_total;
        this.ExSubject = ExSubject;
        this.topicName = topicName;
    }

    public int getEid() {
        return eid;
    }

    public void setEid(int eid) {
        this.eid = eid;
    }

    public Boolean getAttempted() {
        return attempted;
    }

    public void setAttempted(Boolean attempted) {
        this.attempted = attempted;
    }

    public String getExerciseName() {
        return exerciseName;
    }

    public void setExerciseName(String exerciseName) {
        this.exerciseName = exerciseName;
    }

    public int getNoOfQuestions() {
        return noOfQuestions;
    }

    public void setNoOfQuestions(int noOfQuestions) {
        this.noOfQuestions = noOfQuestions;
    }

    public int getGrand_total() {
        return grand_total;
    }

    public void setGrand_total(int grand_total) {
        this.grand_total = grand_total;
    }

    public String getExSubject() {
        return ExSubject;
    }

    /**
     * The field keeps its capitalised name ExSubject, so the lowercase parameter does not shadow
     * it and no this qualifier is needed.
     */
    public void setExSubject(String exSubject) {
        ExSubject = exSubject;
    }
}
