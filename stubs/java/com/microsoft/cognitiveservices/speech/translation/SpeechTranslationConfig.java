// Stand-in for the Azure Speech SDK's SpeechTranslationConfig (client-sdk's natives don't load under
// Robolectric): a SpeechConfig with the languages to translate into.
package com.microsoft.cognitiveservices.speech.translation;

import com.microsoft.cognitiveservices.speech.SpeechConfig;

import java.util.ArrayList;
import java.util.List;

public final class SpeechTranslationConfig extends SpeechConfig {
    private final List<String> targetLanguages = new ArrayList<>();

    private SpeechTranslationConfig(String credential, String credentialName, String region) {
        super(credential, credentialName, region);
    }

    public static SpeechTranslationConfig fromSubscription(String subscriptionKey, String region) {
        return new SpeechTranslationConfig(subscriptionKey, "subscriptionKey", region);
    }

    public static SpeechTranslationConfig fromAuthorizationToken(String authorizationToken, String region) {
        return new SpeechTranslationConfig(authorizationToken, "authorizationToken", region);
    }

    public void addTargetLanguage(String value) {
        if (!targetLanguages.contains(value)) targetLanguages.add(value);
    }

    public List<String> getTargetLanguages() {
        return new ArrayList<>(targetLanguages);
    }
}
