package com.nordelio.games.propdata;

import com.nordelio.games.common.store.data.TablePath;

/**
 * One prop the player owns, stored as two values: its id and its count.
 */
public class PropInformation {

	private String mId;

	private int mCount;

	/**
	 * Reads the values in the order toString writes them; a count that is not a number throws.
	 */
	public PropInformation(String[] fields) {
		this(fields[0], Integer.parseInt(fields[1]));
	}

	public PropInformation(String id, int count) {
		mId = id;
		mCount = count;
	}

	public int getCount() {
		return mCount;
	}

	public void setCount(int count) {
		mCount = count;
	}

	@Override
	public String toString() {
		return mId + TablePath.SEPARATOR_ITEM + mCount + TablePath.SEPARATOR_ITEM;
	}
}
