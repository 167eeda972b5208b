/*
 * Static tables of game values, grouped by kind: sinkers, props, energy water, fruit, monkeys,
 * dogs and shields. Each nested class defines int codes that start at 0 and double as indexes into
 * its arrays. Its getters return the array entry at that index, so a code outside an array's
 * length throws ArrayIndexOutOfBoundsException. All of this state is static, so the setters in
 * MonkeyType and ShieldType change the values every caller sees.
 */
package com.nordelio.games.entity;

public class Type {

	public static class SinkerType {

		/**
		 * Equals SINKER_HAND, so the default sinker is the hand.
		 */
		public static final int SINKER_DEFUALT = 0;

		public static final int SINKER_HAND = 0;
		public static final int SINKER_WOOD = 1;
		public static final int SINKER_IRON = 2;
		public static final int SINKER_ELECTRIC = 3;

		public static final int SINKER_TYPE_COUNT = 4;

		// 手部攻击，铁锤，铁板，电击器
		private static int[] SINKER_ATTACK = new int[] { 1, 2, 3, 4 };

		private static float[] ATTACK_RANGE = new float[] { 1.0f, 1.0f, 1.8f,
				2.2f };

		/**
		 * Indexes the table by sinker code; for example, SINKER_IRON (2) gives attack 3 and range
		 * 1.8.
		 */
		public static int getAttack(int pType) {
			return SINKER_ATTACK[pType];
		}

		public static float getAttackRange(int pType) {
			return ATTACK_RANGE[pType];
		}

	}

	// 道具
	public static class PropType {

		/**
		 * PROP_SINKER_HAND through PROP_SINKER_ELECTRIC reuse the SinkerType codes. Above 3 the
		 * two code sets overlap: PROP_SHIELD (5) equals PROP_DOG_MIDDLE and PROP_ENERGY (6) equals
		 * PROP_DOG_LARGE, so a code's meaning depends on which set the caller uses.
		 */
		public static final int DOG = 0, SHIELD = 1, ENERGY_WATER = 2,
				SINKER = 3;

		public static final int DISPLAY_IN_HUD_COUNT = 3;

		public static final int PROP_SINKER_HAND = 0, PROP_SINKER_WOOD = 1,
				PROP_SINKER_IRON = 2, PROP_SINKER_ELECTRIC = 3, PROP_DOG = 4,
				PROP_SHIELD = 5, PROP_ENERGY = 6;

		/**
		 * Codes 0 to 11 index PropPrice, PropUpdatePrice and StarLevel, each 12 long, matching
		 * TOTAL_COUNT.
		 */
		public static final int PROP_DOG_SMALL = 4, PROP_DOG_MIDDLE = 5,
				PROP_DOG_LARGE = 6, PROP_DOG_HOUND = 7,
				PROP_SHIELD_BAMBOO = 8, PROP_SHIELD_WOOD = 9,
				PROP_SHIELD_IRON = 10, PROP_ENERGY_WATER = 11;

		public static final int PROP_SHOP_TYPE_COUNT = 7;

		public static final int TOTAL_COUNT = 12; // if add one please set it

		// 购买价格
		public static int[] PropPrice = new int[] { 0, 50, 300, 800, 20, 50, 80,
				120, 20, 50, 80, 50 };

		// 升级价格
		public static int[] PropUpdatePrice = new int[] { 0, 0, 0, 0, 200, 500,
				1000, 1000, 200, 500, 1000, 0 };

		/**
		 * These arrays are public and mutable, so any class can change them. For example,
		 * PROP_DOG_HOUND (7) has star level 4, price 120 and upgrade price 1000.
		 */
		public static int[] StarLevel = new int[] { 0, 0, 0, 0, 1, 2, 3, 4, 1,
				2, 3, 1 };

		public static int getGold(int propType) {
			return PropPrice[propType];
		}

		public static int getStarLevel(int propType) {
			return StarLevel[propType];
		}

		public static int getUpdateGold(int propType) {
			return PropUpdatePrice[propType];
		}

	}

	public static class EnergyWaterType {

		public static final int ENERGYWATER = 0;

		public static final int ENERGYWATER_TYPE_COUNT = 1;

		private static int[] bonus = new int[] { 20 };

		/**
		 * ENERGYWATER (0) gives a bonus of 20.
		 */
		public static int getEnergyBonus(int pType) {
			return bonus[pType];
		}

	}

	public static class FruitType {

		public static final int FRUIT_DEFUALT = 0;

		public static final int FRUIT_BANANA = 0;
		public static final int FRUIT_WATERMELON = 1;
		public static final int FRUIT_COCONUT = 2;
		public static final int FRUIT_PINEAPPLE = 3;

		public static final int FRUIT_TYPE_COUNT = 4;

		// 香蕉，西瓜，椰子，菠萝
		private static int[] bonus = new int[] { 1, 4, 2, 2 };

		private static int[] attack = new int[] { 1, 2, 3, 4 };

		/**
		 * FRUIT_WATERMELON (1) gives bonus 4 and attack 2.
		 */
		public static int getBonus(int pType) {
			return bonus[pType];
		}

		public static int getAttack(int pType) {
			return attack[pType];
		}
	}

	public static class MonkeyType {

		public static final int MONKEY_DEFUALT = 0; // 默认小猴子

		public static final int MONKEY_SMALL = 0;
		public static final int MONKEY_MIDDLE = 1;
		public static final int MONKEY_LARGE = 2;
		public static final int MONKEY_KING = 3;
		public static final int UNCLE_TOM = 4;

		/**
		 * UNCLE_TOM (4) shares these tables with the monkeys; MONKEY_KING (3) gives bonus 10, can
		 * throw, and has defense 4.
		 */
		private static int[] bonus = new int[] { 1, 2, 4, 10, 5 };

		private static boolean[] canThrow = new boolean[] { false, true,
				false, true, false };

		private static int[] defense = new int[] { 1, 2, 3, 4, 1 };

		public static final int MONKEY_TYPE_COUNT = 5;

		public static int getBonus(int pType) {
			return bonus[pType];
		}

		public static int getDefense(int pType) {
			return defense[pType];
		}

		public static boolean getCanThrow(int pType) {
			return canThrow[pType];
		}

		/**
		 * Replaces the array reference itself, so an array shorter than 5 makes getDefense throw
		 * for the higher codes.
		 */
		public static void setDefense(int[] defense) {
			MonkeyType.defense = defense;
		}

		public static void setCanThrow(boolean[] canThrow) {
			MonkeyType.canThrow = canThrow;
		}

	}

	public static class DogType {

		public static final int DOG_DEFUALT = 0;

		/**
		 * These codes are PROP_DOG_SMALL through PROP_DOG_HOUND minus 4.
		 */
		public static final int DOG_SMALL = 0;
		public static final int DOG_MIDDLE = 1;
		public static final int DOG_LARGE = 2;
		public static final int DOG_HOUND = 3;

		public static final int DOG_TYPE_COUNT = 4;

	}

	public static class ShieldType {

		public static final int SHIELD_DEFUALT = 0;

		/**
		 * Adding 8 to these codes gives PROP_SHIELD_BAMBOO through PROP_SHIELD_IRON.
		 */
		public static final int SHIELD_BAMBOO = 0;
		public static final int SHIELD_WOOD = 1;
		public static final int SHIELD_IRON = 2;

		public static final int SHIELD_TYPE_COUNT = 3;

		private static int[] defense = new int[] { 10, 40, 80 };

		public static int getDefense(int pType) {
			return defense[pType];
		}

		/**
		 * Replaces the array reference, so every later getDefense call reads the new array.
		 */
		public static void setDefense(int[] defense) {
			ShieldType.defense = defense;
		}
	}

}
