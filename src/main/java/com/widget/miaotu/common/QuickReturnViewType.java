/*
 * Enumerates five view-type choices: header, footer, both, and two named styles.
 */
package com.widget.miaotu.common;

public enum QuickReturnViewType {
    HEADER,
    FOOTER,
    BOTH,
    GOOGLE_PULS,
    TWITTER
}
