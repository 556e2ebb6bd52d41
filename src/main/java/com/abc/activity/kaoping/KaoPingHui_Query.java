package com.abc.activity.kaoping;

/**
 * 今日考评汇总: the summary per grade of the chosen days (today when opened), with the grade
 * links and the SMS to the grade leaders of KaoPingHui_Grade.
 */
public class KaoPingHui_Query extends KaoPingHui_Grade {
	@Override
	public void initTitle() {
		super.initTitle();
		title.setTitle("今日考评汇总");
	}
}
