/*
 * Stand-in for the YM driving licence OCR SDK's OcrEngine, not the original library. It has no
 * engine: an image is "recognised" as the licence text a run or test handed over beforehand with
 * setRecognizedText (a JSON object, see JiazInfo). Each handed text is recognised once; without
 * one the image reads as no licence.
 */
package com.ymjz.ocr;

import android.content.Context;

import com.ymjz.vo.JiazInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class OcrEngine {

    private static String sText;

    public static synchronized void setRecognizedText(String text) {
        sText = text;
    }

    private static synchronized String takeRecognizedText() {
        String text = sText;
        sText = null;
        return text;
    }

    public JiazInfo getJZInfo(Context context, String imagePath) throws IOException {
        if (imagePath == null || !new File(imagePath).isFile()) {
            throw new FileNotFoundException(imagePath);
        }
        return new JiazInfo(takeRecognizedText());
    }
}
