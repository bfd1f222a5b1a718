// Stand-in for the Azure Speech SDK's SpeechConfig (client-sdk's natives don't load under Robolectric,
// and its cloud service can't be reached here): the credentials (checked for presence only, as the
// SDK does before connecting), the recognition language, en-US unless set, and the synthesis voice.
package com.microsoft.cognitiveservices.speech;

public class SpeechConfig implements AutoCloseable {
    private String speechRecognitionLanguage = "en-US";
    private String speechSynthesisVoiceName;

    protected SpeechConfig(String credential, String credentialName, String region) {
        if (credential == null || credential.trim().isEmpty()) throw new IllegalArgumentException(credentialName);
        if (region == null || region.trim().isEmpty()) throw new IllegalArgumentException("region");
    }

    public static SpeechConfig fromSubscription(String subscriptionKey, String region) {
        return new SpeechConfig(subscriptionKey, "subscriptionKey", region);
    }

    public static SpeechConfig fromAuthorizationToken(String authorizationToken, String region) {
        return new SpeechConfig(authorizationToken, "authorizationToken", region);
    }

    public void setSpeechRecognitionLanguage(String value) {
        speechRecognitionLanguage = value;
    }

    public String getSpeechRecognitionLanguage() {
        return speechRecognitionLanguage;
    }

    /** The voice SpeechSynthesizer speaks with, such as "en-US-JennyNeural". */
    public void setSpeechSynthesisVoiceName(String value) {
        speechSynthesisVoiceName = value;
    }

    public String getSpeechSynthesisVoiceName() {
        return speechSynthesisVoiceName;
    }

    /** Recognition gives no audio, so the format of synthesized audio is not kept. */
    public void setSpeechSynthesisOutputFormat(SpeechSynthesisOutputFormat format) {
    }

    @Override
    public void close() {
    }
}
