// Stand-in for the iFlytek MSC speech SDK (not served by any registry): the utility the app creates before the synthesizer; the stand-in contacts no speech service, so the parameters ("appid=...") are not needed.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private SpeechUtility() {
    }

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
