// Stand-in for the Alibaba NUI SDK's Constants (vendor AAR, in no registry): the mode and log level
// the app hands to NativeNui.
package com.alibaba.idst.nui;

public class Constants {
    public enum ModeType {
        MODE_TTS
    }

    public enum LogLevel {
        LOG_LEVEL_VERBOSE
    }
}
