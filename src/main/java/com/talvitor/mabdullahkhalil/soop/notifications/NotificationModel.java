package com.talvitor.mabdullahkhalil.soop.notifications;

import com.google.gson.annotations.SerializedName;

/**
 * One notification as the notifications endpoint sends it (read by Gson). A question notification
 * also names the question, its subject and the screen it belongs to.
 */
public class NotificationModel {
    private String type, text, title;
    @SerializedName("created_at") private String createdAt;
    @SerializedName("owner_screen_id") private String ownerScreenId;
    @SerializedName("owner_screen_type") private String ownerScreenType;
    @SerializedName("section_id") private String sectionId;
    @SerializedName("subject_id") private String subjectId;
    @SerializedName("question_id") private String questionId;
    @SerializedName("table_name") private String tableName;

    public String getType() { return type; }

    public String getText() { return text; }

    public String getTitle() { return title; }

    public String getCreatedAt() { return createdAt; }

    public String getOwnerScreenId() { return ownerScreenId; }

    public String getOwnerScreenType() { return ownerScreenType; }

    public String getSectionId() { return sectionId; }

    public String getSubjectId() { return subjectId; }

    public String getQuestionId() { return questionId; }

    public String getTableName() { return tableName; }
}
