package com.widget.miaotu.ui.views.banner;

/** Makes a new Holder for each page of a ConvenientBanner. */
public interface CBViewHolderCreator<VH extends Holder<?>> {
    VH createHolder();
}
