/*
 * Stand-in for the YM vehicle licence OCR SDK's OcrEngine, not the original library. It has no
 * engine: an image is "recognised" as the licence text a run or test handed over beforehand with
 * setRecognizedText (a JSON object, see VehicleInfo). Each handed text is recognised once;
 * without one the image reads as no licence.
 */
package com.ym.vehicle.ocr;

import android.content.Context;

import com.ym.vehicle.vo.VehicleInfo;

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

    public VehicleInfo getVehicleInfo(Context context, String imagePath) throws IOException {
        if (imagePath == null || !new File(imagePath).isFile()) {
            throw new FileNotFoundException(imagePath);
        }
        return new VehicleInfo(takeRecognizedText());
    }
}
