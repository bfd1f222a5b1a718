// Stand-in for the Azure Speech SDK's ResultReason (client-sdk's natives don't load under Robolectric).
package com.microsoft.cognitiveservices.speech;

public enum ResultReason {
    NoMatch,
    Canceled,
    RecognizingSpeech,
    RecognizedSpeech,
    TranslatingSpeech,
    TranslatedSpeech
}
