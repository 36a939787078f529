/*
 * Stand-in for the Kernal smart vision OCR SDK's RecogResultModel, not the original library: one
 * template field's result as "name:value", and the field's type.
 */
package com.kernal.smartvisionocr.model;

public class RecogResultModel {
    public String resultValue;
    public String type;
}
