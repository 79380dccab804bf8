package com.widget.miaotu.ui.listener;

import com.widget.miaotu.model.MiaomuModel;

/**删除我的苗木 回调 ****/
public interface MySeedingListener {
	/**删除苗木信息********/
	public abstract void DeleteData(int pos,MiaomuModel model);
}
