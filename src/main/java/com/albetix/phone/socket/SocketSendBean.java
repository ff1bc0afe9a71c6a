/*
 * Wraps one outgoing message in a fixed envelope. The constructor builds the envelope once, each
 * param() call writes into its single inner message object, and create() returns the envelope for
 * sending.
 */
package com.albetix.phone.socket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One outgoing "broadcast" message: {retcode, retmsg, msg: [ {fields} ]}.
 */
public class SocketSendBean {

    private JSONObject mResult;
    private JSONObject mMsg;

    public SocketSendBean() {
        mResult = new JSONObject();
        mMsg = new JSONObject();
        try {
            mResult.put("retcode", "000000");
            mResult.put("retmsg", "ok");
            JSONArray msgArray = new JSONArray();
            // The array holds a reference to mMsg, so fields that param() adds later still appear
            // inside mResult.
            msgArray.put(mMsg);
            mResult.put("msg", msgArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public SocketSendBean param(String key, String value) {
        return put(key, value);
    }

    public SocketSendBean param(String key, int value) {
        return put(key, value);
    }

    public SocketSendBean param(String key, float value) {
        // Floats are stored as strings, so 1.5f is sent as "1.5" and not as a JSON number.
        return put(key, String.valueOf(value));
    }

    public SocketSendBean param(String key, boolean value) {
        return put(key, value);
    }

    public SocketSendBean param(String key, JSONObject value) {
        return put(key, value);
    }

    private SocketSendBean put(String key, Object value) {
        try {
            mMsg.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Returns the live envelope itself, so any later param() call still changes what the caller
     * holds.
     */
    public JSONObject create() {
        return mResult;
    }
}
