/*
 * Stand-in for the Kernal smart vision OCR SDK's Utills, not the original library: reads and
 * writes the template configuration file in the app's files directory. copyFile puts the
 * stand-in's own configuration there (one VIN template) when none exists yet.
 */
package com.kernal.smartvisionocr.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Utills {

    private static final String CONFIG_FILE = "appTemplateConfig.xml";
    private static final String DEFAULT_CONFIG = "<templates>"
            + "<template type=\"VIN\" name=\"VIN\" selected=\"true\">"
            + "<field name=\"VIN\" type=\"VIN\" ocrId=\"VIN\" x=\"0.05\" y=\"0.4\" width=\"0.9\" height=\"0.12\"/>"
            + "</template></templates>";

    public static void copyFile(Activity activity) {
        File file = new File(activity.getFilesDir(), CONFIG_FILE);
        if (file.exists()) return;
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(DEFAULT_CONFIG.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * With onlySelected, the template list holds only the selected templates. Fields are read for
     * every template. A missing or broken file gives empty lists.
     */
    public static KernalLSCXMLInformation parseXmlFile(Context context, String name, boolean onlySelected) {
        KernalLSCXMLInformation info = new KernalLSCXMLInformation();
        try (InputStream in = new FileInputStream(new File(context.getFilesDir(), name))) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            List<KernalLSCXMLInformation.Field> fields = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                if ("template".equals(parser.getName())) {
                    KernalLSCXMLInformation.Template template = new KernalLSCXMLInformation.Template();
                    template.templateType = parser.getAttributeValue(null, "type");
                    template.templateName = parser.getAttributeValue(null, "name");
                    template.isSelected = Boolean.parseBoolean(parser.getAttributeValue(null, "selected"));
                    if (!onlySelected || template.isSelected) info.template.add(template);
                    fields = new ArrayList<>();
                    info.fieldType.put(template.templateType, fields);
                } else if ("field".equals(parser.getName()) && fields != null) {
                    KernalLSCXMLInformation.Field field = new KernalLSCXMLInformation.Field();
                    field.name = parser.getAttributeValue(null, "name");
                    field.type = parser.getAttributeValue(null, "type");
                    field.ocrId = parser.getAttributeValue(null, "ocrId");
                    field.leftPointX = Float.parseFloat(parser.getAttributeValue(null, "x"));
                    field.leftPointY = Float.parseFloat(parser.getAttributeValue(null, "y"));
                    field.width = Float.parseFloat(parser.getAttributeValue(null, "width"));
                    field.height = Float.parseFloat(parser.getAttributeValue(null, "height"));
                    fields.add(field);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Writes the templates in info's list, with their fields, back to the file.
     */
    public static void updateXml(Context context, KernalLSCXMLInformation info, String name) {
        try (OutputStream out = new FileOutputStream(new File(context.getFilesDir(), name))) {
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(out, "UTF-8");
            serializer.startDocument("UTF-8", null);
            serializer.startTag(null, "templates");
            for (KernalLSCXMLInformation.Template template : info.template) {
                serializer.startTag(null, "template");
                serializer.attribute(null, "type", template.templateType);
                serializer.attribute(null, "name", template.templateName);
                serializer.attribute(null, "selected", String.valueOf(template.isSelected));
                List<KernalLSCXMLInformation.Field> fields = info.fieldType.get(template.templateType);
                for (int i = 0; fields != null && i < fields.size(); i++) {
                    KernalLSCXMLInformation.Field field = fields.get(i);
                    serializer.startTag(null, "field");
                    serializer.attribute(null, "name", field.name);
                    serializer.attribute(null, "type", field.type);
                    serializer.attribute(null, "ocrId", field.ocrId);
                    serializer.attribute(null, "x", String.valueOf(field.leftPointX));
                    serializer.attribute(null, "y", String.valueOf(field.leftPointY));
                    serializer.attribute(null, "width", String.valueOf(field.width));
                    serializer.attribute(null, "height", String.valueOf(field.height));
                    serializer.endTag(null, "field");
                }
                serializer.endTag(null, "template");
            }
            serializer.endTag(null, "templates");
            serializer.endDocument();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
