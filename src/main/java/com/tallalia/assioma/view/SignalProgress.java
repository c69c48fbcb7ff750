/*
 * Draws a horizontal row of five square signal bars, graying the leftmost ones and coloring the
 * rest by rectangleAmount. The count and color come from XML attributes, or from defaults when
 * none are given. Paints are built once in the constructor and reused by every draw.
 */
package com.tallalia.assioma.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.tallalia.assioma.R;

public class SignalProgress extends View {

    private Paint signalPaint;
    private Paint inactivePaint;

    private int rectangleAmount;
    private int signalColor;

    public SignalProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before initPaints, which copies signalColor into the paint.
        readAttributes(attrs);
        initPaints();
    }

    private void drawBars(Canvas canvas){
        // Each bar is a 10dp square placed every 15dp, leaving a 5dp gap; at density 2 that gives
        // 20px squares at x = 0, 30, 60, 90, 120.
        float lineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F, getResources().getDisplayMetrics());
        float lineSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.0F, getResources().getDisplayMetrics());
        float xPosition = 0;
        // bars are drawn left to right, highest index first; bars above rectangleAmount are inactive
        for(int i = 5; i > 0; i--){
            // With rectangleAmount 3, i = 5 and 4 (the two leftmost bars) are gray and i = 3, 2, 1
            // are colored; 5 or more colors all, 0 or less none.
            Paint painter =  i > rectangleAmount ? inactivePaint : signalPaint;
            canvas.drawRect(xPosition, 0.0F, xPosition + lineWidth, lineWidth, painter);
            xPosition += lineSpacing;
        }
    }

    private void initPaints() {
        signalPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        signalPaint.setColor(signalColor);
        signalPaint.setStrokeJoin(Paint.Join.ROUND);
        signalPaint.setStrokeCap(Paint.Cap.ROUND);
        signalPaint.setStrokeWidth(20.0F);

        // Copying signalPaint keeps every setting, so only the color differs.
        inactivePaint = new Paint(signalPaint);
        inactivePaint.setColor(Color.parseColor("#959595"));
    }

    private void readAttributes(AttributeSet attrs) {

        if(attrs != null){

            final TypedArray attributes = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.SignalProgress, 0, 0);

            try {
                rectangleAmount = attributes.getInteger(R.styleable.SignalProgress_rectangleAmount, 5);
                signalColor = attributes.getInteger(R.styleable.SignalProgress_signalColor, ContextCompat.getColor(getContext(), R.color.ble));
            } finally {
                // Recycling in finally releases the TypedArray even if reading an attribute
                // throws.
                attributes.recycle();
            }
        }else{
            rectangleAmount = 5;
            signalColor = ContextCompat.getColor(getContext(), R.color.ble) ;
        }

    }

    private void resetView() {
        clearAnimation();
        postInvalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        resetView();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        drawBars(canvas);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        setMeasuredDimension(width, height);

    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {

        super.onVisibilityChanged(changedView, visibility);

    }

    /**
     * Only stores the value; no invalidate is requested here, so the bars change on the next draw.
     */
    public void setRectangleAmount(int signalValue) {
        rectangleAmount = signalValue;
    }

}
