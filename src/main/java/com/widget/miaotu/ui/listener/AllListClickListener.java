package com.widget.miaotu.ui.listener;

/**动态详情listview点击事件******/
public interface AllListClickListener {
	//点赞
	public void AgreeData(int pos,Object rows);
	//取消我赞的话题
	public void CancleCollect(int pos,Object rows);
	//收藏
	public void CollectData(int pos,Object rows);
	//编辑
	public void UpdateData(int pos,Object rows);
	//分享
	public void ShareData(int pos,Object rows);
	//删除
	public void DeleteData(int pos,Object rows);
	//评论
	public void CommentData(int pos,Object rows,boolean comment);
	//点击头像
	public void ClickHead(int pos,String userId);
}
