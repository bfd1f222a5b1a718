// Stand-in for the Azure Speech SDK's SessionEventArgs (client-sdk's natives don't load under
// Robolectric): the session a sessionStarted/sessionStopped event belongs to.
package com.microsoft.cognitiveservices.speech;

public class SessionEventArgs {
    private final String sessionId;

    protected SessionEventArgs(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    @Override
    public String toString() {
        return "SessionId: " + sessionId + ".";
    }
}
