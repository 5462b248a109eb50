package com.talvitor.mabdullahkhalil.soop.noticeBoard;

/**
 * One notice board announcement: its title, when it was put up, and its text.
 */
public class NoticeBoard {
    private String title, time, description;

    public NoticeBoard(String title, String time, String description) {
        this.title = title;
        this.time = time;
        this.description = description;
    }

    public String getTitle() { return title; }

    public String getTime() { return time; }

    public String getDescription() { return description; }
}
