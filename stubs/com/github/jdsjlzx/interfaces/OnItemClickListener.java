// Stand-in for the LRecyclerView library, which no registry serves: item clicks, reported at the
// position in the wrapped (inner) adapter.
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
