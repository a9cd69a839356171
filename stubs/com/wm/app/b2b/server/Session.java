// Stand-in for the host server's user session: an id and named values.
package com.wm.app.b2b.server;

import com.softwareag.g11n.util.iContext;

import java.util.HashMap;
import java.util.Map;

public class Session {

    private final String sessionID;
    // A null value is kept, as Config may store a null related document id.
    private final Map<String, Object> values = new HashMap<>();
    private iContext context;

    public Session(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public void remove(String key) {
        values.remove(key);
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value == null ? null : value.toString();
    }

    // True only when the value is the text "true".
    public boolean getBoolean(String key) {
        return "true".equals(getString(key));
    }

    public void setIContext(iContext context) {
        this.context = context;
    }

    public iContext getIContext() {
        return context;
    }
}
