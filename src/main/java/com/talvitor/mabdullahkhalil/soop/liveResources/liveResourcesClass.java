/*
 * Holds one live resource as package-visible fields set once by the constructor. The getters
 * expose only some of them. title2, content_type, start_time, type and views_remaining can be
 * reached only through the fields, by code in this package.
 */
package com.talvitor.mabdullahkhalil.soop.liveResources;

/** One live resource of a student: a lecture link or a file a teacher uploaded for a subject. */
public class liveResourcesClass {
    String id, teacher_name, title, title2, subject_name, url, uploaded_at, content_type, start_time, status, type;
    boolean can_open;
    int views_remaining;

    /**
     * The parameter order differs from the field order: can_open comes before type, and
     * views_remaining comes last. Positional calls must follow this list.
     */
    liveResourcesClass(String id, String teacher_name, String title, String title2, String subject_name, String url,
                       String uploaded_at, String content_type, String start_time, String status, boolean can_open,
                       String type, int views_remaining) {
        this.id = id;
        this.teacher_name = teacher_name;
        this.title = title;
        this.title2 = title2;
        this.subject_name = subject_name;
        this.url = url;
        this.uploaded_at = uploaded_at;
        this.content_type = content_type;
        this.start_time = start_time;
        this.status = status;
        this.can_open = can_open;
        this.type = type;
        this.views_remaining = views_remaining;
    }

    public String getId() { return id; }

    public String getTeacherName() { return teacher_name; }

    public String getTitle() { return title; }

    public String getSubject() { return subject_name; }

    public String getUrl() { return url; }

    public String getUploadTime() { return uploaded_at; }

    public String getStatus() { return status; }

    /**
     * Returns the server's flag as given. Nothing here derives it from status or start_time.
     */
    public boolean getCan_open() { return can_open; }
}
