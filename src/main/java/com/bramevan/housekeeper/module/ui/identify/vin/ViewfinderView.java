package com.bramevan.housekeeper.module.ui.identify.vin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.kernal.smartvisionocr.utils.KernalLSCXMLInformation;

import java.util.List;

/**
 * Overlay of the VIN scan screen: the box of the template field being read, placed by the
 * field's position and size (fractions of the picture), with the area around it dimmed and the
 * field's name as a hint.
 */
public class ViewfinderView extends View {
    /**
     * Index of the field being read in the template's field list; shared with the scan fragment.
     */
    public static int fieldsPosition = 0;

    private final List<KernalLSCXMLInformation.Field> mFields;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewfinderView(Context context, KernalLSCXMLInformation wlci, String templateType) {
        super(context);
        mFields = wlci.fieldType.get(templateType);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        KernalLSCXMLInformation.Field field = mFields.get(fieldsPosition);
        RectF frame = new RectF(field.leftPointX * width, field.leftPointY * height,
                (field.leftPointX + field.width) * width, (field.leftPointY + field.height) * height);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x99000000);
        canvas.drawRect(0, 0, width, frame.top, mPaint);
        canvas.drawRect(0, frame.bottom, width, height, mPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, mPaint);

        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(width / 24f);
        canvas.drawText("请将" + field.name + "置于框内", width / 2f, frame.bottom + mPaint.getTextSize() * 2, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
        mPaint.setColor(Color.GREEN);
        canvas.drawRect(frame, mPaint);
    }
}
