package com.lanvotec.plugin;

/**
 * Hands the result of a plugin action to the caller's callback. A null callback takes nothing.
 */
public class KTPluginExecutor {

    public interface Callback {
        void onExecutionSuccess(Object result);

        void onExecutionFailure(KTPluginError error);
    }

    /**
     * Runs the callback at once on the calling thread. Nothing is posted elsewhere.
     */
    public static void dispatchExecutionSuccess(Callback callback, Object result) {
        if (callback != null) {
            callback.onExecutionSuccess(result);
        }
    }

    public static void dispatchExecutionFailure(Callback callback, KTPluginError error) {
        if (callback != null) {
            callback.onExecutionFailure(error);
        }
    }
}
