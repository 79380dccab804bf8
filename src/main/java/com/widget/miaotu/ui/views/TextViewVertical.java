/*
 * setText stores the text and asks for both a new layout and a redraw, since the height depends on
 * the text's length. onMeasure sizes a single column: one sample character plus padding across,
 * and one font line per character down. onDraw draws each character at the column's centre, one
 * line height apart.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Draws its text top to bottom, one character per line, centred horizontally.
 */
public class TextViewVertical extends View {
    private final TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";

    public TextViewVertical(Context context) {
        this(context, null);
    }

    public TextViewVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        mPaint.setColor(0xFF515054);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        // Null becomes empty, so measuring and drawing never read a null string.
        mText = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    private float lineHeight() {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width of one sample character sets the column width for every character.
        int width = (int) Math.ceil(mPaint.measureText("中")) + getPaddingLeft() + getPaddingRight();
        // Example: a line height of 20 px and 4 characters with no padding give a height of 80 px.
        int height = (int) Math.ceil(lineHeight() * mText.length()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float lineHeight = lineHeight();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        // The column is centred vertically in the view.
        float y = getPaddingTop() + Math.max(0, (getHeight() - getPaddingTop() - getPaddingBottom()
                - lineHeight * mText.length()) / 2f) - mPaint.getFontMetrics().ascent;
        // y is the first character's baseline: ascent is negative, so subtracting it drops the
        // baseline one ascent below the top of the column. Math.max keeps text taller than the
        // view starting at the top padding.
        for (int i = 0; i < mText.length(); i++) {
            canvas.drawText(mText, i, i + 1, x, y + i * lineHeight, mPaint);
        }
    }
}
