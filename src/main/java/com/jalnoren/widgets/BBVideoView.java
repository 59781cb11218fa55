package com.jalnoren.widgets;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.VideoView;

import com.jalnoren.bbmodule.plugin.videoview.PluginVideoView;
import com.jalnoren.bbmodule.utils.frameworkutils.ReflectLuaCallerUtil;
import com.ralbetec.jalnoren.dining.Main;

import java.io.File;

/**
 * The app's video view. A movie of the game (from the assets) calls the game back at its end or
 * on an error; a screen that sets a {@link PlayerViewCallback} is told of the end instead.
 */
public class BBVideoView extends VideoView {

	/** True once a video view is made. */
	public static boolean isAlive = false;

	/** The game's function called at the end of its movie. */
	public static int fnCompleteHandler;

	public interface PlayerViewCallback {
		void onVideoEnd();
	}

	private PlayerViewCallback playerViewCallback;

	public BBVideoView(Context context) {
		super(context);
		isAlive = true;
		setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (playerViewCallback != null) {
					playerViewCallback.onVideoEnd();
				} else {
					// fnCompleteHandler has to be set before the movie ends.
					ReflectLuaCallerUtil.callLuaFunctionV_IS(fnCompleteHandler, String.valueOf(PluginVideoView.PLAY_SUCCESS));
				}
			}
		});
		setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// With a callback set, an error calls nothing here. Returning true also stops
				// VideoView's error dialog and the completion call.
				if (playerViewCallback == null) {
					ReflectLuaCallerUtil.callLuaFunctionV_IS(fnCompleteHandler, String.valueOf(PluginVideoView.PLAY_ERROR));
				}
				return true;
			}
		});
	}

	public void setPlayerViewCallback(PlayerViewCallback callback) {
		playerViewCallback = callback;
	}

	/** Plays a file of the app's assets: the player reads it from a copy in the cache. */
	public void setVideoAssetsPath(String path) {
		// The copy is named after the file alone, so any asset path ending in the same name uses
		// cache/video/<name>.
		File dir = new File(getContext().getCacheDir(), "video");
		String name = new File(path).getName();
		Main.copyAssets(path, dir.getPath(), name);
		setVideoPath(new File(dir, name).getPath());
	}
}
