/*
 * Lists the dialog kinds, each paired with a fixed index from 0 to 5 that getDialogIndex returns.
 */
package com.solroto.wutongshu.emun;

/**
 * 对话框类型枚举
 */
public enum   DialogEmun {
	DIALOG_NICKNAME(0),DIALOG_SEX(1),DIALOG_DESCRIPTION(2),DIALOG_PHONE(3),DIALOG_ADDRESS(4),DIALOG_PUBLISH(5);
	private int dialogIndex;
	
	public int getDialogIndex() {
		return dialogIndex;
	}

	private  DialogEmun(int dialogIndex) {
		this.dialogIndex = dialogIndex;
	}

}
