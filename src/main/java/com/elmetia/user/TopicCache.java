package com.elmetia.user;

import com.elmetia.model.FeedItem;

/**
 * Tells the topic lists of a topic that changed (action 4, the FeedItem) or was deleted (action
 * 2, its id).
 */
public class TopicCache extends ObservableModel {
    private static TopicCache instance;

    public static synchronized TopicCache getInstance() {
        if (instance == null) {
            instance = new TopicCache();
        }
        return instance;
    }

    public void addListener(ChangeListener listener) {
        registerListener(listener);
    }

    /**
     * A null topic is one the logged-in user has just published, whose data the caller does not
     * have: the lists hear of a topic by that user.
     */
    public void cacheTopic(FeedItem topic) {
        if (topic == null) {
            // This FeedItem carries only the creator. Its other fields keep FeedItem's defaults.
            topic = new FeedItem();
            topic.setCreator(UserManager.getInstance().getCurUser());
        }
        // Action 4 carries a FeedItem and action 2 a String id. Listeners must check the action
        // before casting obj.
        notifyAction(4, topic);
    }

    public void removeTopic(String topicId) {
        notifyAction(2, topicId);
    }

    private void notifyAction(int action, Object data) {
        DataChange dataChange = new DataChange();
        dataChange.action = action;
        dataChange.data = data;
        notifyListeners(dataChange);
    }

    @Override
    protected Class getListenerClass() {
        return ChangeListener.class;
    }

    @Override
    protected void notifyListener(DataChange dataChange, Object listener) {
        ((ChangeListener) listener).onActionResult(dataChange.action, dataChange.data);
    }

    public interface ChangeListener {
        boolean onActionResult(int action, Object obj);
    }
}
