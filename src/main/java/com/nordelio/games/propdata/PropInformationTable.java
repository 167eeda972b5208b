/*
 * Saves and restores the player's prop state as a list of text lines: one header line of 34
 * integer fields, then one line per PropInformation entry. CommonPortConst.isNoSDCard picks the
 * store. When it is false, the lines go to a text file at PROP_INFO_PATH. When it is true, they go
 * to one string in the Const.GAME_NAME SharedPreferences, encoded and decoded by
 * OriginalDataProcess. load fills this instance and pads the list to at least 12 entries. write
 * rebuilds the same line layout from toString and each entry's toString. load appends to
 * mPropInformations without clearing it, so it expects a fresh instance.
 */
package com.nordelio.games.propdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordelio.games.common.CommonPortConst;
import com.nordelio.games.common.store.data.TablePath;
import com.nordelio.games.common.store.io.OriginalDataProcess;
import com.nordelio.games.common.store.io.Utils;
import com.nordelio.games.res.Const;

import java.util.ArrayList;

public class PropInformationTable {

	/**
	 * File path used only when isNoSDCard is false, built from the shared game directory plus a
	 * separator.
	 */
	public static String PROP_INFO_PATH = TablePath.GAME_PATH
			+ TablePath.SEPARATOR_PATH + "Props.txt";

	/**
	 * Key of the encoded table inside the preferences file named Const.GAME_NAME; checkPreferences
	 * and write must use the same key and file name or saved data will not be found.
	 */
	public static String PROP_PERFERENCES = "F2FWhackAMonkeyProp";

	/**
	 * Read from header fields 0 and 1; mSinkerType comes from field 6, after
	 * mLastOpenSublevelIndex, not beside the other type fields.
	 */
	public int mDogType = 0;

	public int mShieldType = 0;

	public int mSinkerType = 0;

	/**
	 * The three sinker flags are stored as ints; only the exact value 1 counts as enabled in the
	 * enableSinker methods, so 0, 2 or -1 all read as disabled.
	 */
	public int mEnableSinkerWood = 0;

	public int mEnableSinkerIron = 0;

	public int mEnableSinkerElectric = 0;

	public int mLastOpenSublevelIndex = 0;

	public ArrayList<PropInformation> mPropInformations = new ArrayList<PropInformation>();

	/**
	 * Header fields 7 through 33 are kept in declaration order; this class only stores and
	 * restores them and gives them no meaning.
	 */
	public int monkey_hunter_1 = 0;

	public int monkey_hunter_2 = 0;

	public int monkey_hunter_3 = 0;

	public int fruit_cutter_1 = 0;

	public int fruit_cutter_2 = 0;

	public int fruit_cutter_3 = 0;

	public int warrior = 0;

	public int fighter = 0;

	public int rambo = 0;

	public int hammer_apprentice = 0;

	public int hammer_engineer = 0;

	public int hammer_expert = 0;

	public int cast_apprentice = 0;

	public int cast_engineer = 0;

	public int cast_expert = 0;

	public int electric_apprentice = 0;

	public int electric_enginner = 0;

	public int electric_expert = 0;

	public int normal_dog_keeper = 0;

	public int senior_dog_keeper = 0;

	public int supper_dog_keeper = 0;

	public int energy_water_1 = 0;

	public int energy_water_2 = 0;

	public int energy_water_3 = 0;

	public int normal_defender = 0;

	public int senior_defender = 0;

	public int supper_defender = 0;

	public PropInformationTable() {
	}

	/**
	 * True only for the exact value 1 read from header field 2.
	 */
	public boolean enableSinkerWood() {
		return mEnableSinkerWood == 1;
	}

	public boolean enableSinkerIron() {
		return mEnableSinkerIron == 1;
	}

	public boolean enableSinkerElectric() {
		return mEnableSinkerElectric == 1;
	}

	/**
	 * Returns an empty string when nothing has been stored, because that is the default passed to
	 * getString; load treats empty as no saved data.
	 */
	public String checkPreferences(Context mContext) {
		SharedPreferences gamePreferences = mContext.getSharedPreferences(
				Const.GAME_NAME, Context.MODE_PRIVATE);
		return gamePreferences.getString(PROP_PERFERENCES, "");
	}

	public void load(Context mContext) throws Exception {
		String[] data = null;
		// The same flag must hold its value between write and load, or load looks in the other
		// store and finds nothing.
		if (!CommonPortConst.isNoSDCard) {
			// A failed file read is swallowed, so data stays null and load falls through to the 12
			// default entries.
			try {
				data = Utils.readFile(PROP_INFO_PATH);
			} catch (Exception e) {
			}
		} else {
			String stream = checkPreferences(mContext);
			// Only a non-empty stored string is decoded; otherwise data stays null and the
			// defaults are used.
			if (stream != null && !stream.equals("")) {
				data = OriginalDataProcess.AES1282Strings(stream);
			}
		}

		// A null or zero-length result from either store takes the default branch below.
		if (data != null && data.length > 0) {
			try {
				// The first line is always the header; readHeader throws if it has fewer than 34
				// fields or a non-numeric one. That exception leaves load and can leave the list
				// partly filled.
				readHeader(data[0]);
				for (int i = 1; i < data.length; i++) {
					// Every later line becomes one PropInformation, built from the pieces
					// Utils.getSplitData returns for it, in file order.
					String[] item = Utils.getSplitData(data[i], 2);
					PropInformation prop = new PropInformation(item);
					mPropInformations.add(prop);
				}
			} catch (Exception e) {
				throw e;
			}

			// Pads short lists with entries named by their index and valued 0. For example, 5
			// loaded entries gain entries "5" to "11", giving 12; longer lists are left as they
			// are.
			if (mPropInformations.size() < 12) {
				int size = mPropInformations.size();
				for (int i = size; i < 12; i++) {
					mPropInformations.add(new PropInformation(String.valueOf(i),
							0));
				}
			}
		}
		// initial for all
		else {
			// No saved data: create entries "0" to "11", each with value 0.
			for (int i = 0; i < 12; i++) {
				mPropInformations
						.add(new PropInformation(String.valueOf(i), 0));
			}
		}
	}

	public void write(Context mContext) throws Exception {
		// One slot for the header plus one per entry, so entry i lands at line i + 1, matching how
		// load reads them back.
		String[] data = new String[mPropInformations.size() + 1];
		data[0] = toString();

		for (int i = 0; i < mPropInformations.size(); i++) {
			data[i + 1] = mPropInformations.get(i).toString();
		}

		if (data != null && data.length > 0) {
			if (!CommonPortConst.isNoSDCard) {
				Utils.writeFile(PROP_INFO_PATH, data);
			} else {
				SharedPreferences gamePreferences = mContext
						.getSharedPreferences(Const.GAME_NAME,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = gamePreferences.edit();
				// The whole line array is packed into a single encoded string; commit writes it
				// synchronously before returning.
				editor.putString(PROP_PERFERENCES, OriginalDataProcess
						.Strings2AES128(data));
				editor.commit();
			}
		}
	}

	public void readHeader(String data) {
		// String.split treats SEPARATOR_ITEM as a regular expression, and the field order below
		// must match toString exactly; toString's trailing separator yields no extra field.
		String[] str = data.split(TablePath.SEPARATOR_ITEM);

		// A missing index throws ArrayIndexOutOfBoundsException and a non-numeric field throws
		// NumberFormatException; fields already assigned keep their new values.
		mDogType = Integer.parseInt(str[0]);
		mShieldType = Integer.parseInt(str[1]);
		mEnableSinkerWood = Integer.parseInt(str[2]);
		mEnableSinkerIron = Integer.parseInt(str[3]);
		mEnableSinkerElectric = Integer.parseInt(str[4]);
		mLastOpenSublevelIndex = Integer.parseInt(str[5]);
		mSinkerType = Integer.parseInt(str[6]);

		monkey_hunter_1 = Integer.parseInt(str[7]);
		monkey_hunter_2 = Integer.parseInt(str[8]);
		monkey_hunter_3 = Integer.parseInt(str[9]);
		fruit_cutter_1 = Integer.parseInt(str[10]);
		fruit_cutter_2 = Integer.parseInt(str[11]);
		fruit_cutter_3 = Integer.parseInt(str[12]);
		warrior = Integer.parseInt(str[13]);
		fighter = Integer.parseInt(str[14]);
		rambo = Integer.parseInt(str[15]);
		hammer_apprentice = Integer.parseInt(str[16]);
		hammer_engineer = Integer.parseInt(str[17]);
		hammer_expert = Integer.parseInt(str[18]);
		cast_apprentice = Integer.parseInt(str[19]);
		cast_engineer = Integer.parseInt(str[20]);
		cast_expert = Integer.parseInt(str[21]);
		electric_apprentice = Integer.parseInt(str[22]);
		electric_enginner = Integer.parseInt(str[23]);
		electric_expert = Integer.parseInt(str[24]);
		normal_dog_keeper = Integer.parseInt(str[25]);
		senior_dog_keeper = Integer.parseInt(str[26]);
		supper_dog_keeper = Integer.parseInt(str[27]);
		energy_water_1 = Integer.parseInt(str[28]);
		energy_water_2 = Integer.parseInt(str[29]);
		energy_water_3 = Integer.parseInt(str[30]);
		normal_defender = Integer.parseInt(str[31]);
		senior_defender = Integer.parseInt(str[32]);
		supper_defender = Integer.parseInt(str[33]);

	}

	/**
	 * Every value is followed by a separator, including the last. split drops the trailing empty
	 * piece, so readHeader still sees exactly 34 fields. A new field must go at the same index
	 * in both methods.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append(mDogType).append(TablePath.SEPARATOR_ITEM).append(mShieldType)
				.append(TablePath.SEPARATOR_ITEM).append(mEnableSinkerWood)
				.append(TablePath.SEPARATOR_ITEM).append(mEnableSinkerIron)
				.append(TablePath.SEPARATOR_ITEM).append(mEnableSinkerElectric)
				.append(TablePath.SEPARATOR_ITEM).append(mLastOpenSublevelIndex)
				.append(TablePath.SEPARATOR_ITEM)
				.append(mSinkerType)
				.append(TablePath.SEPARATOR_ITEM)
				.append(monkey_hunter_1)
				.append(TablePath.SEPARATOR_ITEM)
				.append(monkey_hunter_2)
				.append(TablePath.SEPARATOR_ITEM)
				.append(monkey_hunter_3)
				.append(TablePath.SEPARATOR_ITEM)
				.append(fruit_cutter_1)
				.append(TablePath.SEPARATOR_ITEM)
				.append(fruit_cutter_2)
				.append(TablePath.SEPARATOR_ITEM)
				.append(fruit_cutter_3)
				.append(TablePath.SEPARATOR_ITEM)
				.append(warrior)
				.append(TablePath.SEPARATOR_ITEM)
				.append(fighter)
				.append(TablePath.SEPARATOR_ITEM)
				.append(rambo)
				.append(TablePath.SEPARATOR_ITEM)
				.append(hammer_apprentice)
				.append(TablePath.SEPARATOR_ITEM)
				.append(hammer_engineer)
				.append(TablePath.SEPARATOR_ITEM)
				.append(hammer_expert)
				.append(TablePath.SEPARATOR_ITEM)
				.append(cast_apprentice)
				.append(TablePath.SEPARATOR_ITEM)
				.append(cast_engineer)
				.append(TablePath.SEPARATOR_ITEM)
				.append(cast_expert)
				.append(TablePath.SEPARATOR_ITEM)
				.append(electric_apprentice)
				.append(TablePath.SEPARATOR_ITEM)
				.append(electric_enginner)
				.append(TablePath.SEPARATOR_ITEM)
				.append(electric_expert)
				.append(TablePath.SEPARATOR_ITEM)
				.append(normal_dog_keeper)
				.append(TablePath.SEPARATOR_ITEM)
				.append(senior_dog_keeper)
				.append(TablePath.SEPARATOR_ITEM)
				.append(supper_dog_keeper)
				.append(TablePath.SEPARATOR_ITEM)
				.append(energy_water_1)
				.append(TablePath.SEPARATOR_ITEM)
				.append(energy_water_2)
				.append(TablePath.SEPARATOR_ITEM)
				.append(energy_water_3)
				.append(TablePath.SEPARATOR_ITEM)
				.append(normal_defender)
				.append(TablePath.SEPARATOR_ITEM)
				.append(senior_defender)
				.append(TablePath.SEPARATOR_ITEM)
				.append(supper_defender)
				.append(TablePath.SEPARATOR_ITEM);

		return sb.toString();
	}

}
