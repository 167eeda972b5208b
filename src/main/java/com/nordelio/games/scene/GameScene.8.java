package com.nordelio.games.scene;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.entity.Type;
import com.nordelio.games.res.Resource;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.LoopShapeModifier;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.shape.modifier.RotationModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.MathUtils;
import org.anddev.andengine.util.modifier.IModifier;

public class GameScene extends F2FScene {
	
	private Dog mDogSprite;
	private Font mFont;
	private float mMapScale_Width;
	private float mMapScale_Height;

	private boolean mFreeDog = false;

	/**
	 * 水果被切割
	 * 
	 */
	public class FruitCut {

		/** 切割左侧 **/
		private FruitAnimation left;
		/** 切割右侧 **/
		private FruitAnimation right;
		/** 水果种类 **/
		private int mType;
		/** 下落速度 **/
		private float dropSpeedy = 0.0f;
		private float dropSpeedx = 0.0f;

		public FruitCut(int pType) {
			mType = pType;
		}

		public boolean isVisible() {
			return left != null && left.isVisible() && right != null
					&& right.isVisible();
		}

		public void reset() {
			if (left != null && right != null) {
				left.setVisible(true);
				right.setVisible(true);
			}
		}

		/**
		 * Both halves are created on the first cut only and reused on later cuts, so mType must
		 * stay a valid index into the FRUIT_CUT array for the life of this object.
		 */
		public void cut(final float pX, final float pY, final float pScale) {

			final float px = 0f;
			final float py = 0f;

			// 下落速度
			dropSpeedy = (float) (MathUtils.random(150, 250) * mMapScale_Height);

			float width;
			float height;

			if (left == null) {

				TiledTextureRegion[] ttr = GameScene.this.mContext.mResource
						.getArrayTiledTextureRegionByKey(Resource.TILEDTURE.FRUIT_CUT.mKey);

				width = ttr[mType].getTileWidth() * mMapScale_Width;
				height = ttr[mType].getTileHeight() * mMapScale_Height;

				// Each half gets its own cloned region, so the two halves can show different
				// frames of the same sheet.
				TiledTextureRegion region = ttr[mType].clone();

				left = new FruitAnimation(px, py, width, height, region);
				TiledTextureRegion region1 = ttr[mType].clone();
				right = new FruitAnimation(px, py, width, height, region1);

				getTopLayer().addEntity(left);
				getTopLayer().addEntity(right);
			}

			width = left.getWidth();
			height = left.getHeight();

			// The left half plays the first run of tiles and the right half the rest. Each
			// duration array needs one entry per frame, e.g. type 2 uses 7 frames (0 to 6) and 4
			// frames (7 to 10). Other types are not animated.
			switch (mType) {
			case 0:
				left.animate(new long[] { 100, 100, 100, 100, 100 }, 0, 4,
						true);
				right.animate(new long[] { 100, 100, 100, 100, 100 }, 5, 9,
						true);
				break;
			case 1:
				left.animate(new long[] { 100, 100, 100, 100, 100, 100, 100,
						100, 100, 100 }, 0, 9, true);
				right.animate(new long[] { 100, 100, 100, 100, 100, 100, 100,
						100, 100, 100 }, 10, 19, true);
				break;
			case 2:
				left.animate(new long[] { 100, 100, 100, 100, 100, 100, 100 },
						0, 6, true);
				right.animate(new long[] { 100, 100, 100, 100 }, 7, 10, true);
				break;
			case 3:
				left.animate(new long[] { 100, 100, 100, 100, 100, 100 }, 0, 5,
						true);
				right.animate(new long[] { 100, 100, 100, 100, 100, 100 }, 6,
						11, true);
				break;
			default:
				break;
			}

			// 切割位置
			final float px1 = pX - width;// 实际位置还要以width为计算基准，由重开中点得到
			final float px2 = pX;
			final float py1 = pY - height / 2;// 实际位置还要以height为计算基准，由重开中点得到
			final float py2 = pY - height / 2;

			left.setPosition(px1, py1);
			left.setVisible(true);
			right.setPosition(px2, py2);
			right.setVisible(true);

			left.setScale(pScale);
			right.setScale(pScale);

			// 分散距离
			final float distance = MathUtils.random(0.1f * (float) width,
					0.3f * (float) width);
			final float targetx1 = px1 - distance;
			final float targetx2 = px2 + distance;
			final float targety1 = py1;
			final float targety2 = py2;

			// 下落时x轴速度
			dropSpeedx = (float) (MathUtils.random(0, 15) * mMapScale_Width);
			final float moveTime = 0.2f;

			// The listener reads dropSpeedx and dropSpeedy when the move finishes. A new cut
			// within 0.2 s therefore changes the fall speed of halves that are still spreading.
			left.addShapeModifier(new SequenceShapeModifier(
					new IShapeModifier.IShapeModifierListener() {
						@Override
						public void onModifierFinished(
								IModifier<IShape> pModifier, IShape pItem) {
							FruitAnimation sprite = (FruitAnimation) pItem;
							if (sprite != null) {
								// The left half drifts left and the right half drifts right, so
								// they keep separating as they fall.
								sprite.setVelocity(-dropSpeedx, dropSpeedy);
							}
						}
					}, new MoveModifier(moveTime, px1, targetx1, py1, targety1)));

			right.addShapeModifier(new SequenceShapeModifier(
					new IShapeModifier.IShapeModifierListener() {
						@Override
						public void onModifierFinished(
								IModifier<IShape> pModifier, IShape pItem) {
							FruitAnimation sprite = (FruitAnimation) pItem;
							if (sprite != null) {
								sprite.setVelocity(dropSpeedx, dropSpeedy);
							}
						}
					}, new MoveModifier(moveTime, px2, targetx2, py2, targety2)));
		}

		/**
		 * this contains position and animation
		 * 
		 */
		public class FruitAnimation extends AnimatedSprite {

			public FruitAnimation(final float pX, final float pY,
					final float pTileWidth, final float pTileHeight,
					final TiledTextureRegion pTiledTextureRegion) {
				super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
			}

			/**
			 * Once a half falls below the screen it stops and hides. Hidden halves skip updates
			 * entirely, and reset() shows them again without restoring motion.
			 */
			@Override
			protected void onManagedUpdate(final float pSecondsElapsed) {
				if (isVisible()) {
					if (getY() > CommonConst.CAMERA_HEIGHT) {
						setVelocity(0f, 0f);
						accelerate(0f, 0f);
						stopAnimation();
						setVisible(false);
					}
					super.onManagedUpdate(pSecondsElapsed);
				}
			}
		}
	}

	public class Sinker extends AnimatedSprite {

		/**
		 * 伤害类型
		 */
		public int mType = 0;
		/**
		 * 伤害能量
		 */
		public int mAttack = 1;
		/**
		 * 攻击范围
		 */
		public float mAttackRange = 1.0f;

		public Sinker(float pX, float pY, float pTileWidth, float pTileHeight,
				TiledTextureRegion pTiledTextureRegion) {
			super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
		}

		public void initialize(int pType) {
			mType = pType;
			mAttack = Type.SinkerType.getAttack(pType);
			mAttackRange = Type.SinkerType.getAttackRange(pType);

			// Types 0 to 2 show a single fixed tile. Type 3 loops tiles 6 to 8 at 200 ms each.
			switch (mType) {
			case 0:
				setCurrentTileIndex(0);
				break;
			case 1:
				setCurrentTileIndex(2);
				break;
			case 2:
				setCurrentTileIndex(4);
				break;
			case 3:
				animate(new long[] { 200, 200, 200 }, 6, 8, true);
				break;
			default:
				break;
			}
		}
	}

	public class Fruit extends Sprite {

		// 水果种类
		public int mType = 0;
		// 伤害值
		public int mAttack = 1;

		public boolean dropOnShield = false;
		// 下落速度
		public float dropSpeedy = 0.0f;
		public float dropSpeedx = 0.0f;

		// 水果包络
		private Line line1, line2;

		public Fruit(float pX, float pY, float pTileWidth, float pTileHeight,
				TextureRegion pTiledTextureRegion) {
			super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
			// 下落速度
			dropSpeedy = (float) MathUtils.random(200, 250) * mMapScale_Height;
		}

		/**
		 * 掉入盾牌
		 */
		private void dropFruitByShield() {
			dropOnShield = true;

			if (CommonConst.GAME_MUSIC_ON) {
				mContext.mResource
						.playSound(Resource.SOUNDTURE.SOUND_CRASH_SHIELD);
			}

			// 旋转并缩小
			RotationModifier rm = new RotationModifier(2.5f, 0, 720);

			// Loops forever at two turns per 2.5 s, until onManagedUpdate clears modifiers.
			addShapeModifier(new LoopShapeModifier(rm));

			setScale(0.8f);

			// The sideways speed is between -100 and 100 before scaling, e.g. a random value of
			// 150 gives 50.
			dropSpeedx = MathUtils.random(0, 200) - 100;
			dropSpeedx *= mMapScale_Height;
			setVelocity(dropSpeedx, dropSpeedy);
		}

		@Override
		protected void onManagedUpdate(final float pSecondsElapsed) {
			if (isVisible()) {
				// Leaving the screen ends the rotation loop and clears dropOnShield, so the fruit
				// can drop again.
				if (getY() > CommonConst.CAMERA_HEIGHT) {
					setVelocity(0f, 0f);
					clearShapeModifiers();

					setVisible(false);

					dropOnShield = false;
				}
				super.onManagedUpdate(pSecondsElapsed);
			}
		}

		/**
		 * 水果碰撞包络
		 */
		private boolean collidesWithLine(final Line pLine) {

			// 水果碰撞包络，line1竖向，line2横向
			line1.setPosition(getX() + getWidth() / 2, getY(), getX()
					+ getWidth() / 2, getY() + getHeight());
			// Both lines are moved to the current position before testing. This makes a cross
			// through the centre. It needs initialize() to have created the lines first.
			line2.setPosition(getX(), getY() + getHeight() / 2, getX()
					+ getWidth(), getY() + getHeight() / 2);

			return pLine.collidesWith(line1) || pLine.collidesWith(line2);
		}

		public void initialize(int pType) {
			mType = pType;
			mAttack = Type.FruitType.getAttack(pType);

			// The lines are only collision helpers. They are added to the layer but kept hidden.
			line1 = new Line(getX() + getWidth() / 2, getY(), getX()
					+ getWidth() / 2, getY() + getHeight());
			getTopLayer().addEntity(line1);
			line1.setVisible(false);

			line2 = new Line(getX(), getY() + getHeight() / 2, getX()
					+ getWidth(), getY() + getHeight() / 2);
			getTopLayer().addEntity(line2);
			line2.setVisible(false);
		}
	}

	public class Dog extends AnimatedSprite {

		public int mType = 0;

		public Dog(float pX, float pY, float pTileWidth, float pTileHeight,
				TiledTextureRegion pTiledTextureRegion) {
			super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
		}

		public void initialize(int pType) {
			mType = pType;

			switch (mType) {
			case 0:
				setCurrentTileIndex(mContext.mResource.DOG_SMALL_START_INDEX);
				break;
			case 1:
				setCurrentTileIndex(mContext.mResource.DOG_MIDDLE_START_INDEX);
				break;
			case 2:
				setCurrentTileIndex(mContext.mResource.DOG_LARGE_START_INDEX);
				break;
			case 3:
				setCurrentTileIndex(mContext.mResource.DOG_HOUND_START_INDEX);
				break;
			default:
				break;
			}
		}

		public void doFree() {
			float px = 0;
			// Starts on the left edge at a random height that keeps the sprite at least one height
			// from the top and two from the bottom.
			float py = MathUtils.random(getHeight(), CommonConst.CAMERA_HEIGHT
					- getHeight() * 2);

			// Position and speed are set on mDogSprite, while the animation below runs on this
			// instance.
			mDogSprite.setPosition(px, py);
			mDogSprite.setVisible(true);
			mDogSprite.setVelocityX(300f * mMapScale_Width);

			switch (mType) {
			case 0:
				animate(new long[] { 200, 200 },
						mContext.mResource.DOG_SMALL_START_INDEX,
						mContext.mResource.DOG_SMALL_START_INDEX + 1, true);
				break;
			case 1:
				animate(new long[] { 200, 200 },
						mContext.mResource.DOG_MIDDLE_START_INDEX,
						mContext.mResource.DOG_MIDDLE_START_INDEX + 1, true);
				break;
			case 2:
				animate(new long[] { 200, 200 },
						mContext.mResource.DOG_LARGE_START_INDEX,
						mContext.mResource.DOG_LARGE_START_INDEX + 1, true);
				break;
			case 3:
				animate(new long[] { 200, 200 },
						mContext.mResource.DOG_HOUND_START_INDEX,
						mContext.mResource.DOG_HOUND_START_INDEX + 1, true);
				break;
			default:
				break;
			}
		}

		@Override
		protected void onManagedUpdate(float pSecondsElapsed) {
			if (isVisible()) {
				// Once past the right edge the dog hides and mFreeDog is cleared.
				if (getX() > CommonConst.CAMERA_WIDTH) {
					setVelocityX(0f);
					stopAnimation();
					setVisible(false);

					mFreeDog = false;
				}
				super.onManagedUpdate(pSecondsElapsed);
			}
		}
	}

	public class Shield extends AnimatedSprite {

		public int mType = 0;
		public int mDefense = 1;
		public boolean isAnimation = false;
		public int mDefenseTotal = 1; // 防御总值，当前防御值除以总值。进行显示

		private ChangeableText mTextDefense = null;

		public Shield(float pX, float pY, float pTileWidth, float pTileHeight,
				TiledTextureRegion pTiledTextureRegion) {
			super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
		}

		public void initialize(int pType) {
			mType = pType;
			mDefenseTotal = mDefense = Type.ShieldType.getDefense(pType);

			// 初始化防护值显示
			String str = String.valueOf(mDefense * 100 / mDefenseTotal) + "%";
			// The text can hold up to 100 characters, so later setText calls do not outgrow it.
			mTextDefense = new ChangeableText(0, 0, mFont, str, 100);
			float px = getX() + getWidth() / 2 - mTextDefense.getWidth() / 2
					+ 10 * mMapScale_Width;
			float py = getY() + getHeight() / 2;
			mTextDefense.setPosition(px, py);
			mTextDefense.setColor(1f, 1f, 0);
			mTextDefense.setScale(1.8f);
			mTextDefense.clearShapeModifiers();
			// Pulses once, 1.0 to 1.5 and back over 1 s, then hides the text.
			mTextDefense.addShapeModifier(new LoopShapeModifier(
					new IShapeModifier.IShapeModifierListener() {
						@Override
						public void onModifierFinished(
								IModifier<IShape> pShapeModifier, IShape pItem) {
							mTextDefense.setVisible(false);
						}
					}, 1, new SequenceShapeModifier(new ScaleModifier(0.5f,
							1.0f, 1.5f), new ScaleModifier(0.5f, 1.5f, 1.0f))));

			switch (mType) {
			case 0:
				setCurrentTileIndex(mContext.mResource.SHIELD_BAMBOO_START_INDEX);
				break;
			case 1:
				setCurrentTileIndex(mContext.mResource.SHIELD_WOOD_START_INDEX);
				break;
			case 2:
				setCurrentTileIndex(mContext.mResource.SHIELD_IRON_START_INDEX);
				break;
			default:
				break;
			}
		}

		public void resetShield() {
			// Only the current value is restored. mDefenseTotal keeps the value from initialize().
			mDefense = Type.ShieldType.getDefense(mType);

			String str = String.valueOf(mDefense * 100 / mDefenseTotal) + "%";
			mTextDefense.setText(str);
		}

		/**
		 * 更新防护值，因为防护值变化时，同时显示，所以只修改值，不修改位置大小
		 */
		private void updateDefenseValue() {
			mTextDefense.setVisible(true);

			String str = String.valueOf(mDefense * 100 / mDefenseTotal) + "%";
			mTextDefense.setText(str);

			// Clearing first stops repeated hits from stacking pulses.
			mTextDefense.clearShapeModifiers();
			mTextDefense.addShapeModifier(new LoopShapeModifier(
					new IShapeModifier.IShapeModifierListener() {
						@Override
						public void onModifierFinished(
								IModifier<IShape> pShapeModifier, IShape pItem) {
							mTextDefense.setVisible(false);
						}
					}, 1, new SequenceShapeModifier(new ScaleModifier(0.5f,
							1.0f, 1.5f), new ScaleModifier(0.5f, 1.5f, 1.0f))));
		}

		/**
		 * 盾牌消失，包括防护值显示
		 */
		private void disappear() {
			clearShapeModifiers();
			setVisible(false);
			mTextDefense.clearShapeModifiers();
			mTextDefense.setVisible(false);
		}

		public void doUse() {
			float px = (CommonConst.CAMERA_WIDTH - this.getWidth()) / 2;
			float py = CommonConst.CAMERA_HEIGHT - this.getHeight();
			setPosition(px, py);
			setVisible(true);
			mTextDefense.setVisible(true);

			// The breathing scale loops forever, until disappear() clears it.
			LoopShapeModifier lsm = new LoopShapeModifier(
					new SequenceShapeModifier(
							new ScaleModifier(0.5f, 1f, 0.8f),
							new ScaleModifier(0.5f, 0.8f, 1f)));
			addShapeModifier(lsm);
		}
	}

	/*********************************** 创建能量精灵 ******************************/

	public class EnergyWater extends AnimatedSprite {

		// 能量类型
		public int mType = 0;
		// 能量值
		public int mEnertyBonus = 10;

		public EnergyWater(float pX, float pY, float pTileWidth,
				float pTileHeight, TiledTextureRegion pTiledTextureRegion) {
			super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
		}

		public void initialize(int pType) {
			mType = pType;
			mEnertyBonus = Type.EnergyWaterType.getEnergyBonus(pType);
		}

		public void doUse() {
			float px = (CommonConst.CAMERA_WIDTH - this.getWidth()) / 2;
			float py = (CommonConst.CAMERA_HEIGHT - this.getHeight()) / 2;
			setPosition(px, py);
			setVisible(true);

			// A loop count of 0 plays the frames once. The energy is granted only when the
			// animation ends.
			animate(200, 0, new IAnimationListener() {
				@Override
				public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
					addJackEnergy();
					pAnimatedSprite.setVisible(false);
				}
			});
		}
	}
}
