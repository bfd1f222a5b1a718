// Stand-in for the Azure Speech SDK's EventHandler (com.microsoft.cognitiveservices.speech:client-sdk,
// whose Android natives don't load under Robolectric): a listener of one recognizer event.
package com.microsoft.cognitiveservices.speech.util;

public interface EventHandler<T> {
    void onEvent(Object sender, T e);
}
