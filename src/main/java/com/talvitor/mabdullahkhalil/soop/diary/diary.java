package com.talvitor.mabdullahkhalil.soop.diary;

/**
 * One diary entry or circular as the announcements endpoint sends it. A circular has an empty
 * subject; an entry without an attachment has an empty file path.
 */
public class diary {
    private String teacher, title, time, description, filePath, fileType, subject;

    public diary(String teacher, String title, String time, String description, String filePath, String fileType, String subject) {
        this.teacher = teacher;
        this.title = title;
        this.time = time;
        this.description = description;
        this.filePath = filePath;
        this.fileType = fileType;
        this.subject = subject;
    }

    public String getTeacher() { return teacher; }

    public String getTitle() { return title; }

    public String getTime() { return time; }

    public String getDescription() { return description; }

    public String getFilePath() { return filePath; }

    public String getFileType() { return fileType; }

    public String getSubject() { return subject; }
}
