// Stand-in for the host server's per-thread invocation state: the current session and user,
// which the caller (host, example or test) sets for its thread.
package com.wm.app.b2b.server;

public class InvokeState {

    private static final ThreadLocal<InvokeState> STATE = ThreadLocal.withInitial(InvokeState::new);

    private Session session;
    private User user;

    public static InvokeState getCurrentState() {
        return STATE.get();
    }

    public Session getSession() {
        return session;
    }

    public static Session getCurrentSession() {
        return STATE.get().session;
    }

    public static void setCurrentSession(Session session) {
        STATE.get().session = session;
    }

    public static User getCurrentUser() {
        return STATE.get().user;
    }

    public static void setCurrentUser(User user) {
        STATE.get().user = user;
    }
}
