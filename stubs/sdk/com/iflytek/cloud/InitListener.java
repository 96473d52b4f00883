// Stand-in for the iFlytek MSC speech SDK (not served by any registry): init callback of SpeechSynthesizer.
package com.iflytek.cloud;

public interface InitListener {
    /**
     * @param code ErrorCode.SUCCESS when the synthesizer is ready
     */
    void onInit(int code);
}
