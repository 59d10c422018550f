/*
 * Holds a short topic listing parsed by fromJson: ids, counts, text, a url and an optional creator
 * profile. Timestamps are turned from seconds into milliseconds, and the topic id serves as the
 * identity.
 */
package com.elmetia.model;

import com.elmetia.core.ItemModel;

import org.json.JSONObject;

public class TopicSummary implements ItemModel {
    private long topicId;
    private long createTime;
    private long modifyTime;
    private String content;
    private String url;
    private int replyCount;
    private int likeCount;
    private UserProfile creator;

    public static final TopicSummary fromJson(JSONObject json) {
        TopicSummary model = new TopicSummary();
        model.parseJson(json);
        return model;
    }

    void parseJson(JSONObject json) {
        if (json != null) {
            topicId = json.optLong("topic_id");
            url = json.optString("url");
            // Example: create_time 1700000000 is stored as 1700000000000 ms; a missing value stays
            // 0.
            createTime = json.optLong("create_time") * 1000;
            modifyTime = json.optLong("modify_time") * 1000;
            content = json.optString("content");
            replyCount = json.optInt("reply_count");
            likeCount = json.optInt("like_count");
            JSONObject jcreator = json.optJSONObject("creator");
            if (jcreator != null) {
                // UserProfile.fromJson also loads the creator's new-status preference, so parsing
                // may read shared preferences.
                creator = UserProfile.fromJson(jcreator);
            }
        }
    }

    public long getTopicId() {
        return topicId;
    }

    public String getUrl() {
        return url;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public String getContent() {
        return content;
    }

    public int getLikeCount() {
        return likeCount;
    }

    @Override
    public String getIdentity() {
        // A null object leaves topicId at 0, so the identity is "0".
        return String.valueOf(topicId);
    }

    public UserProfile getCreator() {
        return creator;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }
}
