package com.widget.miaotu.ui.listener;

import com.widget.miaotu.model.ActivityModel;

/**活动listview点击事件******/
public interface ActivityListClickListener {
	//签到
	public void SignActivity(ActivityModel row);
	//取消订单
	public void CancleOrder(int pos,ActivityModel row);
	//收藏
	public void CollectData(int pos,ActivityModel row);
	//分享
	public void ShareData(int pos,ActivityModel row);
	//支付
	public void OrderPay(int pos,ActivityModel row,boolean pay);
}
