package com.nordelio.games.common;

/**
 * One entry of the ranking list; an unused slot has the name "" and the score 0.
 */
public class RankingItem {

	private String mName;

	private int mScore;

	public RankingItem(String name, int score) {
		mName = name;
		mScore = score;
	}

	public String getName() {
		return mName;
	}

	public int getScore() {
		return mScore;
	}
}
