/*
 * Draws a 270-degree arc as a track, an accent arc over it that covers progress percent of that
 * sweep, and the percent in the centre; setProgress stores the value and asks for a redraw.
 */
package dev.smart.batterypro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The dashboard's battery level: an open arc filled to the percent, with the percent in its
 * middle.
 */
public class ArcProgress extends View {
    /**
     * Angles run clockwise from three o'clock, so the arc starts at the lower left and leaves a
     * 90-degree gap at the bottom.
     */
    private static final float START_ANGLE=135, SWEEP_ANGLE=270;
    private final Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rectF=new RectF();
    /**
     * Package-visible and unclamped; the dashboard tests read it directly.
     */
    int progress;

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress=progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One twelfth of the shorter side, e.g. 20 for a 240 by 240 view; the oval is inset by the
        // same amount so the thick stroke stays inside the view.
        float stroke=Math.min(getWidth(),getHeight())/12f;
        rectF.set(stroke,stroke,getWidth()-stroke,getHeight()-stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(getResources().getColor(R.color.textcolor));
        canvas.drawArc(rectF,START_ANGLE,SWEEP_ANGLE,false,paint);
        paint.setColor(getResources().getColor(R.color.colorAccent));
        // The sweep is a float; at 45 percent it is 270*45/100, or 121.5 degrees.
        canvas.drawArc(rectF,START_ANGLE,SWEEP_ANGLE*progress/100,false,paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getHeight()/5f);
        // The text keeps the accent colour left by the fill arc.
        canvas.drawText(progress+"%",getWidth()/2f,(getHeight()-paint.ascent()-paint.descent())/2f,paint);
    }
}
