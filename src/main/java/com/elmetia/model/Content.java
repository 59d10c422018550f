/*
 * Wraps the "content" string of a JSON object; fromJson creates the instance and parseJson copies
 * the text, leaving it null when the object is null.
 */
package com.elmetia.model;

import com.elmetia.core.ItemModel;

import org.json.JSONObject;

public class Content implements ItemModel {
    private String text;
    
    public static final Content fromJson(JSONObject json) {
        Content model = new Content();
        model.parseJson(json);
        return model;
    }

    void parseJson(JSONObject json) {
        if(json!= null) {
            text = json.optString("content");
        }
    }
    
    @Override
    public String getIdentity() {
       return null;
    }
    
    public String getText() {
        return text;
    }

}
