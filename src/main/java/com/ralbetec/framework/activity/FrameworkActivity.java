/*
 * Builds the game screen in code. The screen is a black view at the game rectangle from Const, the
 * frame images filling the margins around that rectangle, and a full-screen top layer inflated
 * last so that it draws above everything else. Const.init must already have run, since the
 * rectangle and the screen size are read from it. The frame setters must be called before this
 * onCreate reaches the frame step, so in a subclass they go before super.onCreate. Resume and
 * pause are passed on to the subclass's resumeLogic and pauseLogic.
 */
package com.ralbetec.framework.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralbetec.framework.constant.Const;

import java.io.IOException;
import java.io.InputStream;

/**
 * The game's activity: a black game view at the GAMEVIEW_* rectangle, the frame images in the
 * margins around it and, on top, the layer jalnoren_top_view that plug-ins add their views to.
 */
public abstract class FrameworkActivity extends FragmentActivity {

	public enum FrameType {
		ASSERT
	}

	/**
	 * Set to whichever game activity was created last.
	 */
	private static Context context;

	private String topFrame, leftFrame, rightFrame, bottomFrame;

	public static Context getContext() {
		return context;
	}

	/**
	 * Only the path is stored; the frame type is not read, and each path is read once, in
	 * onCreate.
	 */
	public void setTopFrame(String path, FrameType type) {
		topFrame = path;
	}

	public void setLeftFrame(String path, FrameType type) {
		leftFrame = path;
	}

	public void setRightFrame(String path, FrameType type) {
		rightFrame = path;
	}

	public void setBottomFrame(String path, FrameType type) {
		bottomFrame = path;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		FrameLayout root = new FrameLayout(this);
		int left = Const.GAMEVIEW_LEFT_MARGIN, top = Const.GAMEVIEW_TOP_MARGIN;
		int width = Const.GAMEVIEW_WIDTH, height = Const.GAMEVIEW_HEIGHT;
		// The right and bottom edges of the game rectangle, where the right and bottom frames
		// begin.
		int right = left + width, bottom = top + height;

		View gameView = new View(this);
		gameView.setBackgroundColor(Color.BLACK);
		addAt(root, gameView, left, top, width, height);

		// For a 1920x1080 screen, Const gives a 1620x1080 game view at left 150 and top 0. The top
		// and bottom frames are then 0 high and skipped, while the left and right frames are
		// 150x1080, at x 0 and at x 1770.
		addFrame(root, topFrame, 0, 0, Const.SCREEN_WIDTH, top);
		addFrame(root, bottomFrame, 0, bottom, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT - bottom);
		addFrame(root, leftFrame, 0, top, left, height);
		addFrame(root, rightFrame, right, top, Const.SCREEN_WIDTH - right, height);

		// PluginVideoView finds the top layer by the layout's resource id.
		int topViewId = getResources().getIdentifier("jalnoren_top_view", "layout", getPackageName());
		// Inflated against root so that its layout params can be built, but not attached; the
		// params are given when it is added below.
		View topView = getLayoutInflater().inflate(topViewId, root, false);
		// The view's id is set to the layout's resource id, so findViewById with that same number
		// returns this layer.
		topView.setId(topViewId);
		root.addView(topView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		setContentView(root);
	}

	private void addFrame(FrameLayout root, String assetPath, int x, int y, int width, int height) {
		// A null path or an empty margin adds nothing.
		if (assetPath == null || width <= 0 || height <= 0) {
			return;
		}
		try {
			InputStream in = getAssets().open(assetPath);
			// The inner finally closes the asset stream even when decoding or adding the view
			// throws.
			try {
				ImageView frame = new ImageView(this);
				frame.setScaleType(ImageView.ScaleType.FIT_XY);
				frame.setImageBitmap(BitmapFactory.decodeStream(in));
				addAt(root, frame, x, y, width, height);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// An asset that can't be opened or closed is printed, and that frame is left out.
			e.printStackTrace();
		}
	}

	private static void addAt(FrameLayout root, View view, int x, int y, int width, int height) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
		// Placement works through margins inside the FrameLayout, with no gravity, so x and y
		// count from the top-left corner.
		params.leftMargin = x;
		params.topMargin = y;
		root.addView(view, params);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The subclass hook runs after the platform's onResume, and pauseLogic likewise runs after
		// onPause.
		resumeLogic();
	}

	@Override
	protected void onPause() {
		super.onPause();
		pauseLogic();
	}

	protected abstract void pauseLogic();

	protected abstract void resumeLogic();
}
