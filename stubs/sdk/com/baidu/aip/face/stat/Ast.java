// Stand-in for the Baidu face SDK statistics (not served by any registry): counts detection hits locally and sends nothing.
package com.baidu.aip.face.stat;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Ast {
    private static final Ast INSTANCE = new Ast();

    private final Map<String, Integer> hits = new HashMap<>();

    private Ast() {
    }

    public static Ast getInstance() {
        return INSTANCE;
    }

    public synchronized void faceHit(String tag) {
        Integer count = hits.get(tag);
        hits.put(tag, count == null ? 1 : count + 1);
        Log.d("Ast", "faceHit " + tag + " x" + hits.get(tag));
    }
}
