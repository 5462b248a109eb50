package com.talvitor.mabdullahkhalil.soop;

/** A note the student wrote for a lecture, with the clock time it was written at. */
public class LectureNotesModel {
    int id;
    String note, time_stamp, created_at;

    public LectureNotesModel(int id, String note, String time_stamp, String created_at) {
        this.id = id;
        this.note = note;
        this.time_stamp = time_stamp;
        this.created_at = created_at;
    }

    public String getNote() { return note; }

    public String getTime_stamp() { return time_stamp; }

    public String getCreated_at() { return created_at; }
}
