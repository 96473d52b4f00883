// Stand-in for the iFlytek MSC speech SDK (not served by any registry): the error type of SynthesizerListener.onCompleted (the stand-in always completes with null).
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
