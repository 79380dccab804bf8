/*
 * Builds coloured and linked text for TextViews. setNoUnderLineWebLinks turns detected links into
 * clickable spans drawn without an underline. The get*Text methods join two or three strings and
 * give each consecutive segment its own foreground colour. All colours are resource ids resolved
 * through the MiaoTuAppcation instance's resources. A null string argument throws when its length
 * is taken.
 */
package com.widget.miaotu.ui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;

/**
 *
 * @类描述：文本Span化工具类
 */
public class TextSpanUtils {
    /**
     * color is a colour resource id, not an ARGB value; it is resolved before being used as the
     * link colour.
     */
    public static void setNoUnderLineWebLinks(TextView textView, int color) {
        Context context = textView.getContext();
        // Linkify.ALL detects web addresses, email addresses, phone numbers and map addresses, so
        // every kind ends up as a URLSpan.
        Linkify.addLinks(textView, Linkify.ALL);
        // The text is copied into a SpannableString so that its spans can be removed and replaced.
        Spannable s = new SpannableString(textView.getText());
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        // Each URLSpan is swapped for a URLSpanNoUnderLine over the same start and end with the
        // same URL. Only the drawing and click behaviour change.
        for (URLSpan span : spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            span = new URLSpanNoUnderLine(span.getURL());
            s.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(s);
        textView.setLinkTextColor(context.getResources().getColor(color));
        // Clicks on the spans are handled through MyLinkMovementMethod rather than the default
        // link movement.
        textView.setMovementMethod(MyLinkMovementMethod.getInstance());
    }


    /**
     * 默认灰色 后面红色
     */
    public static SpannableStringBuilder getRedText(String str1, String str2) {
        // For example, "Price: " and "12" colour characters 0–7 with font_color_2c2c2e and 7–9
        // with pro_price_e87975.
        SpannableStringBuilder builder = new SpannableStringBuilder(str1 + str2);

        ForegroundColorSpan grayspan = new ForegroundColorSpan(MiaoTuAppcation
                .getInstance().getResources()
                .getColor(R.color.font_color_2c2c2e));

        ForegroundColorSpan redspan = new ForegroundColorSpan(MiaoTuAppcation
                .getInstance().getResources()
                .getColor(R.color.pro_price_e87975));

        builder.setSpan(grayspan, 0, str1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(redspan, str1.length(), str1.length() + str2.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    public static SpannableStringBuilder getRedText(String str1, String str2,
                                                       String str3) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str1 + str2
                + str3);

        ForegroundColorSpan grayspan = new ForegroundColorSpan(MiaoTuAppcation
                .getInstance().getResources()
                .getColor(R.color.font_color_2c2c2e));

        ForegroundColorSpan redspan = new ForegroundColorSpan(MiaoTuAppcation
                .getInstance().getResources()
                .getColor(R.color.pro_price_e87975));

        builder.setSpan(grayspan, 0, str1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(redspan, str1.length(), str1.length() + str2.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The third segment gets a new span with the first segment's colour. Attaching the same
        // span object again would move it off the first segment instead of adding a second range.
        builder.setSpan(new ForegroundColorSpan(grayspan.getForegroundColor()), str1.length() + str2.length(), str1.length()
                        + str2.length() + str3.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }


    /**
     * Same layout as the three-part getRedText, but the middle segment uses R.color.main_bg.
     */
    public static SpannableStringBuilder getGreenText(String str1, String str2,
                                                       String str3) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str1 + str2
                + str3);

        ForegroundColorSpan grayspan = new ForegroundColorSpan(MiaoTuAppcation
                .getInstance().getResources()
                .getColor(R.color.font_color_2c2c2e));

        ForegroundColorSpan redspan = new ForegroundColorSpan(MiaoTuAppcation
                .getInstance().getResources()
                .getColor(R.color.main_bg));

        builder.setSpan(grayspan, 0, str1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(redspan, str1.length(), str1.length() + str2.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(new ForegroundColorSpan(grayspan.getForegroundColor()), str1.length() + str2.length(), str1.length()
                        + str2.length() + str3.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    /**
     * color1 and color2 are resource ids. The first and third segments use color1 and the middle
     * one uses color2.
     */
    public static SpannableStringBuilder getDifColorText(String str1, String str2,
                                                         String str3, int color1, int color2) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str1 + str2
                + str3);

        ForegroundColorSpan grayspan = new ForegroundColorSpan(MiaoTuAppcation
                .getInstance().getResources()
                .getColor(color1));

        ForegroundColorSpan redspan = new ForegroundColorSpan(MiaoTuAppcation
                .getInstance().getResources()
                .getColor(color2));

        builder.setSpan(grayspan, 0, str1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(redspan, str1.length(), str1.length() + str2.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(new ForegroundColorSpan(grayspan.getForegroundColor()), str1.length() + str2.length(), str1.length()
                        + str2.length() + str3.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    /**
     * 默认灰色 后面黑色
     */
    public static SpannableStringBuilder getGrayText(String str1, String str2) {
        // Labels with text_color_848388 and values with font_color_2c2c2e, the colour getRedText
        // uses for its label.
        SpannableStringBuilder builder = new SpannableStringBuilder(str1 + str2);

        ForegroundColorSpan grayspan = new ForegroundColorSpan(MiaoTuAppcation
                .getInstance().getResources()
                .getColor(R.color.text_color_848388));

        ForegroundColorSpan blackspan = new ForegroundColorSpan(MiaoTuAppcation
                .getInstance().getResources()
                .getColor(R.color.font_color_2c2c2e));

        builder.setSpan(grayspan, 0, str1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(blackspan, str1.length(), str1.length() + str2.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }


    /**
     * Keeps URLSpan's link colouring but turns the underline off after the parent has set up the
     * paint. onClick is empty, so tapping the span does not trigger URLSpan's default opening of
     * the URL.
     */
    public static class URLSpanNoUnderLine extends URLSpan {
        private String url;

        public URLSpanNoUnderLine(String url) {
            super(url);
            this.url = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
        }
    }
}
