// Stand-in for the Azure Speech SDK's SpeechSynthesisOutputFormat (client-sdk's natives don't load
// under Robolectric).
package com.microsoft.cognitiveservices.speech;

public enum SpeechSynthesisOutputFormat {
    Raw16Khz16BitMonoPcm
}
