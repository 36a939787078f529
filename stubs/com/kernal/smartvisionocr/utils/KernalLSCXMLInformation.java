/*
 * Stand-in for the Kernal smart vision OCR SDK's KernalLSCXMLInformation, not the original
 * library: the parsed template configuration (see Utills).
 */
package com.kernal.smartvisionocr.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KernalLSCXMLInformation {

    public List<Template> template = new ArrayList<>();
    /**
     * Fields of every template, keyed by template type.
     */
    public Map<String, List<Field>> fieldType = new HashMap<>();

    public static class Template {
        public String templateType;
        public String templateName;
        public boolean isSelected;
    }

    /**
     * One field to read. The position and size are fractions of the preview frame.
     */
    public static class Field {
        public String name;
        public String type;
        public String ocrId;
        public float leftPointX;
        public float leftPointY;
        public float width;
        public float height;
    }
}
