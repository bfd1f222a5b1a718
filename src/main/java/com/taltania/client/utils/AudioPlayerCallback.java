/*
 * Callback a player invokes when audio playback starts and ends.
 */
package com.taltania.client.utils;

/**
 * 音频播放开始与结束的回调
 */
public interface AudioPlayerCallback {
    void playOver();

    void playStart();
}
