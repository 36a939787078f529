/*
 * Stand-in for the YM driving licence OCR SDK's OcrEngine, not the original library. It answers
 * as the engine does without a valid licence: an image is refused (JiazInfo's state 8, not
 * authorised) and nothing is read. It makes and checks no key.
 */
package com.ymjz.ocr;

import android.content.Context;

import com.ymjz.vo.JiazInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class OcrEngine {

    public JiazInfo getJZInfo(Context context, String imagePath) throws IOException {
        if (imagePath == null || !new File(imagePath).isFile()) {
            throw new FileNotFoundException(imagePath);
        }
        return new JiazInfo();
    }
}
