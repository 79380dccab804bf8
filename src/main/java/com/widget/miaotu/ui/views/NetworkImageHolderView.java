/*
 * The banner calls createView to build one SimpleDraweeView for this holder, with a placeholder
 * and centre-crop scaling. It then calls UpdateUI to load each page's URL into that same view, so
 * createView must run before UpdateUI.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.banner.Holder;

/**
 * Banner page showing one image URL, cropped to fill the page.
 */
public class NetworkImageHolderView implements Holder<String> {
    private SimpleDraweeView imageView;

    @Override
    public View createView(Context context) {
        imageView = new SimpleDraweeView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        imageView.getHierarchy().setPlaceholderImage(R.drawable.default_200);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // A URL that ValidateHelper finds empty is skipped, so the view keeps its placeholder or
        // the image it showed last.
        if (ValidateHelper.isNotEmptyString(data)) {
            imageView.setImageURI(Uri.parse(data));
        }
    }
}
