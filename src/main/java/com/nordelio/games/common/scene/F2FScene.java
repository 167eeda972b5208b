package com.nordelio.games.common.scene;

import com.nordelio.games.common.activity.F2FGameActivity;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Base of every screen. The activity sends the back key to back(); dialogs, menus and buttons
 * hand their answers to the callbacks below, which a screen overrides for the answers it expects.
 */
public abstract class F2FScene extends Scene implements Scene.IOnSceneTouchListener {
	protected F2FGameActivity mContext;

	public F2FScene(int pLayerCount, F2FGameActivity pContext) {
		super(pLayerCount);
		mContext = pContext;
	}

	public abstract void loadScene();

	public void back() {
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		return false;
	}

	public void setChildSceneClick(boolean pIsChildSceneClick) {
	}

	public void onTextDialogOKBtn() {
	}

	public void onTextDialogCancelBtn() {
	}

	public void onImageDialogCancelBtn() {
	}

	public void onMenuBtn() {
	}

	public void onReplayBtn() {
	}

	public void onNextLevelBtn() {
	}

	public void backToUpMenu() {
	}

	public void rePlayGame() {
	}

	public void showHelpDialog() {
	}

	public void showScoreGame() {
	}

	public void showOKDialog() {
	}

	public void showGameOverDialog(boolean pIsSuccess) {
	}

	/**
	 * A score game ends as a passed round does.
	 */
	public void showGameOverDialog() {
		showGameOverDialog(true);
	}

	public void enableHud() {
	}

	public void disableHud() {
	}

	public ContextMenuScene getmContextMenuScene() {
		return null;
	}

	public void showContextMenu() {
	}

	public void clearContextMenu() {
	}

	/**
	 * A HUD button took the release of a touch it began, so the scene's own touch-up, which ends
	 * a child-scene click, never comes; this ends it instead.
	 */
	public void setActionUpOperation() {
		setChildSceneClick(false);
	}
}
