/*
 * Represents one feed entry, either a forum topic or a promotion, parsed from and written back to
 * JSON. fromJson calls parseJson, which picks a branch from the "type" string and fills only that
 * kind's fields, while toJson writes every field whatever the type. Timestamps are held in
 * milliseconds in memory and in seconds in JSON, and both kinds keep their pictures in one list.
 */
package com.elmetia.model;

import com.lanvotec.util.KTLog;
import com.elmetia.core.ItemModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedItem implements ItemModel {
    private String type;
    private String iconUrl;
    private String title;
    private String description;
    private long topicId;
    private UserProfile creator;
    private String content;
    private long createTime;
    private ArrayList<String> imageUrls;
    private String platform;
    private String subtype;
    private int replyCount;
    private int likeCount;
    private long modifyTime;
    private String downloadUrl;
    private int downCount;
    private int topped;
    private int locked;

    public static FeedItem fromJson(JSONObject json) {
        FeedItem topic = new FeedItem();
        topic.parseJson(json);
        return topic;
    }

    /**
     * Any other or missing "type", or a null object, leaves every field at its default, including
     * a null type and a null imageUrls.
     */
    void parseJson(JSONObject json) {
        if (json != null && "topic".equals(json.optString("type"))) {
            type = "topic";
            platform = json.optString("platform");
            topicId = json.optLong("topic_id");
            JSONObject jcreator = json.optJSONObject("creator");
            if (jcreator != null) {
                creator = UserProfile.fromJson(jcreator);
            }
            content = json.optString("content");
            likeCount = json.optInt("like_count");
            downCount = json.optInt("down");
            // The server sends seconds; multiplying gives milliseconds, e.g. 1700000000 becomes
            // 1700000000000.
            createTime = json.optLong("create_time") * 1000;
            modifyTime = json.optLong("modify_time") * 1000;
            topped = json.optInt("topped");
            locked = json.optInt("locked");
            JSONArray images = json.optJSONArray("images");
            int len = images == null ? 0 : images.length();
            // Rebuilt on each parse, so images from an earlier parse are dropped; a topic with no
            // "images" array gets an empty list.
            imageUrls = new ArrayList<String>();
            for (int i = 0; i < len; i++) {
                // Each array element is expected to be an object; its "url" is read, and a missing
                // url adds an empty string.
                String url = images.optJSONObject(i).optString("url");
                imageUrls.add(url);
            }

            replyCount = json.optInt("reply_count");

        } else if (json != null && "promotion".equals(json.optString("type"))) {
            type = "promotion";
            iconUrl = json.optString("icon_url");
            title = json.optString("title");
            description = json.optString("description");
            subtype = json.optString("subtype");
            downloadUrl = json.optString("download_url");

            // Promotions take their pictures from "screenshots" but store them in the same
            // imageUrls list a topic uses for "images".
            JSONArray images = json.optJSONArray("screenshots");
            int len = images == null ? 0 : images.length();
            imageUrls = new ArrayList<String>();
            for (int i = 0; i < len; i++) {
                String url = images.optJSONObject(i).optString("url");
                imageUrls.add(url);
            }
        }
    }

    /**
     * Writes the union of topic and promotion fields; fields still null are left out by
     * JSONObject.put, while numeric fields always appear, even as 0.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("download_url", downloadUrl);
            json.put("icon_url", iconUrl);
            json.put("title", title);
            json.put("description", description);
            json.put("subtype", subtype);
            json.put("platform", platform);
            json.put("topic_id", topicId);
            json.put("topped", topped);
            json.put("locked", locked);
            // The creator is written only when set, as a nested object from UserProfile.toJson.
            if (creator != null) {
                json.put("creator", creator.toJson());
            }
            json.put("content", content);
            json.put("like_count", likeCount);
            json.put("down", downCount);
            // Converts back to seconds, e.g. 1700000000000 ms gives 1700000000, matching what
            // parseJson multiplies by 1000.
            json.put("create_time", (int) (createTime / 1000));
            json.put("modify_time", (int) (modifyTime / 1000));

            int len = imageUrls == null ? 0 : imageUrls.size();
            JSONArray images = new JSONArray();
            for (int i = 0; i < len; i++) {
                JSONObject jimg = new JSONObject();
                jimg.put("url", imageUrls.get(i));
                images.put(jimg);
            }
            // The same array goes under both keys, so parseJson can read it back whichever branch
            // the stored type selects.
            json.put("images", images);
            json.put("screenshots", images);
            json.put("reply_count", replyCount);

        } catch (JSONException e) {
            // On failure the partly filled object is still returned.
            KTLog.e("TopicModel", "toJson failed", e);
        }
        return json;
    }

    @Override
    public String getIdentity() {
        // Promotions carry no topic_id, so each parsed promotion reports "0" unless setTopicId or
        // setTopicIdValue assigns one.
        return String.valueOf(topicId);
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public UserProfile getCreator() {
        return creator;
    }

    public void setCreator(UserProfile creator) {
        this.creator = creator;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyNum) {
        this.replyCount = replyNum;
    }

    public long getTopicId() {
        return topicId;
    }

    /**
     * Sets the same field as setTopicId.
     */
    public void setTopicIdValue(long topicId) {
        this.topicId = topicId;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeNum) {
        this.likeCount = likeNum;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * Returns the raw "topped" integer from JSON rather than a boolean.
     */
    public int getToppedFlag() {
        return topped;
    }

    public int getLockedFlag() {
        return locked;
    }
}
