/*
 * Orders SortModel items by their sort-letter string and puts any item whose letters are exactly
 * "#" after all others. For example, "B" sorts before "#", and two "#" items compare equal.
 */
package com.widget.miaotu.common;

import com.widget.miaotu.model.SortModel;

import java.util.Comparator;

/**
 * 拼音比较器
 */
public class PinyinComparator implements Comparator<SortModel>
{

	@Override
	public int compare(SortModel o1, SortModel o2)
	{
		if (o2.getSortLetters().equals("#") && !o1.getSortLetters().equals("#"))
		{
			return -1;
		} else if (o1.getSortLetters().equals("#") && !o2.getSortLetters().equals("#"))
		{
			return 1;
		} else
		{
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}
