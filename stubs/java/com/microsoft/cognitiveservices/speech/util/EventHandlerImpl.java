// Stand-in for the Azure Speech SDK's EventHandlerImpl (client-sdk's natives don't load under
// Robolectric): one recognizer event and its listeners, called on the recognizer's thread.
package com.microsoft.cognitiveservices.speech.util;

import java.util.concurrent.CopyOnWriteArrayList;

public final class EventHandlerImpl<T> {
    private final CopyOnWriteArrayList<EventHandler<T>> listeners = new CopyOnWriteArrayList<>();

    public void addEventListener(EventHandler<T> listener) {
        listeners.add(listener);
    }

    public void fireEvent(Object sender, T e) {
        for (EventHandler<T> listener : listeners) listener.onEvent(sender, e);
    }
}
