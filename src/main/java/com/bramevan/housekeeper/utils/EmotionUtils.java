package com.bramevan.housekeeper.utils;

import com.bramevan.housekeeper.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Chat emotions: the bracketed name sent as text, e.g. "[微笑]", and its image. The map keeps
 * this order, which is the order of the emotion picker.
 */
public class EmotionUtils {

    public static final Map<String, Integer> EMOTION_STATIC_MAP = new LinkedHashMap<>();

    static {
        EMOTION_STATIC_MAP.put("[微笑]", R.drawable.emotion_01);
        EMOTION_STATIC_MAP.put("[撇嘴]", R.drawable.emotion_02);
        EMOTION_STATIC_MAP.put("[色]", R.drawable.emotion_03);
        EMOTION_STATIC_MAP.put("[发呆]", R.drawable.emotion_04);
        EMOTION_STATIC_MAP.put("[得意]", R.drawable.emotion_05);
        EMOTION_STATIC_MAP.put("[流泪]", R.drawable.emotion_06);
        EMOTION_STATIC_MAP.put("[害羞]", R.drawable.emotion_07);
        EMOTION_STATIC_MAP.put("[闭嘴]", R.drawable.emotion_08);
        EMOTION_STATIC_MAP.put("[睡]", R.drawable.emotion_09);
        EMOTION_STATIC_MAP.put("[大哭]", R.drawable.emotion_10);
        EMOTION_STATIC_MAP.put("[尴尬]", R.drawable.emotion_11);
        EMOTION_STATIC_MAP.put("[发怒]", R.drawable.emotion_12);
        EMOTION_STATIC_MAP.put("[调皮]", R.drawable.emotion_13);
        EMOTION_STATIC_MAP.put("[呲牙]", R.drawable.emotion_14);
        EMOTION_STATIC_MAP.put("[惊讶]", R.drawable.emotion_15);
        EMOTION_STATIC_MAP.put("[难过]", R.drawable.emotion_16);
        EMOTION_STATIC_MAP.put("[酷]", R.drawable.emotion_17);
        EMOTION_STATIC_MAP.put("[冷汗]", R.drawable.emotion_18);
        EMOTION_STATIC_MAP.put("[抓狂]", R.drawable.emotion_19);
        EMOTION_STATIC_MAP.put("[吐]", R.drawable.emotion_20);
        EMOTION_STATIC_MAP.put("[偷笑]", R.drawable.emotion_21);
        EMOTION_STATIC_MAP.put("[愉快]", R.drawable.emotion_22);
        EMOTION_STATIC_MAP.put("[白眼]", R.drawable.emotion_23);
    }
}
