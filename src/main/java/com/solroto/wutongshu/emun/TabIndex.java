/*
 * Five tab positions, each holding its own index from 0 to 4.
 */
package com.solroto.wutongshu.emun;

/**
 * 标签索引枚举
 */
public enum TabIndex {
	TAB_0(0),TAB_1(1),TAB_2(2),TAB_3(3),TAB_4(4);
	private int index;

	private TabIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
	
}
