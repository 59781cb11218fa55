/*
 * Hosts the game as an activity that loads the native "game" library and drives a set of
 * reflectively created plugins through the activity lifecycle. onCreate runs frame setup,
 * launch-flag reading, activity-stack registration and screen-broadcast registration before
 * super.onCreate, then JNI wiring, plugin loading, keep-screen flag, plugin configuration and
 * volume routing after it. Each lifecycle step fans out over getPlugins() by name, with its own
 * try/catch per plugin so one failing plugin does not stop the rest. Pause and resume go through
 * pauseLogic/resumeLogic, which record GAME_IS_ON_PAUSE in shared preferences and call the native
 * pause or resume. State is shared through static flags in BBUtilsConst and Const and through the
 * static isInPauseState.
 */
package com.ralbetec.jalnoren.dining;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.jalnoren.bbmodule.plugin.base.Plugin;
import com.jalnoren.bbmodule.system.jni.CallNative;
import com.jalnoren.bbmodule.system.jni.LuaCaller;
import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.bbmodule.utils.ReflectUtil;
import com.jalnoren.bbmodule.utils.SharedPreUtil;
import com.jalnoren.bbmodule.utils.constant.BBUtilsConst;
import com.jalnoren.common.wiget.BBApplication;
import com.ralbetec.framework.activity.FrameworkActivity;
import com.ralbetec.framework.activity.PluginFrameworkActivity;
import com.ralbetec.framework.constant.Const;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;

public class Main extends PluginFrameworkActivity {

	private static final String	TAG				= Main.class.getSimpleName();

	private AudioManager		audioManager	= null;

	/**
	 * Static, so it survives across instances; onPause sets it and resumeLogic clears it, choosing
	 * which resume branch runs.
	 */
	private static boolean		isInPauseState	= false;

	//处理屏幕状态的广播接收者
	private final BroadcastReceiver	receiver	= new BroadcastReceiver() {

		// Only the screen-off and screen-on actions change BBUtilsConst.ACTION_SCREEN_STATE; any
		// other action leaves the shared state as it was.
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (Intent.ACTION_SCREEN_OFF.equals(action)) {//锁屏
				BBUtilsConst.ACTION_SCREEN_STATE = BBUtilsConst.ACTION_SCREEN_OFF;

			} else if (Intent.ACTION_SCREEN_ON.equals(action)) {//解锁
				BBUtilsConst.ACTION_SCREEN_STATE = BBUtilsConst.ACTION_SCREEN_ON;
			}
		}
	};

	static {
		// Runs once when the class is initialized, so the native library is loaded before any Main
		// instance exists.
		System.loadLibrary("game");
	}

	/**
	 * Const.init runs before the frame and receiver setup, and plugin loading waits until after
	 * super.onCreate, where the Const resolution and margin values are passed to each plugin.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Const.init(this);

		handleCreateBefore();

		super.onCreate(savedInstanceState);

		handleCreateAfter();
	}

	public void onBtnClick(View v) {}

	/**
	 * 做一些 oncreate前的工作
	 */
	private void handleCreateBefore() {
		// Loading Frames
		loadGameFrames();

		// Must run before resumeLogic, which reads Const.LUNCHGLAG to choose between
		// setGlobalFromOtherApp and gameResume.
		handleLunchFlag();

		//将此Activity加入类BBApplication activitys的栈中管理
		BBApplication.getInstance().addActivity(this);

		//注册广播接收者，接收锁屏、解锁的广播
		final IntentFilter filterOff = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		// One receiver is registered twice with separate filters; the single unregisterReceiver in
		// onDestroy removes both registrations.
		final IntentFilter filterOn = new IntentFilter(Intent.ACTION_SCREEN_ON);
		registerReceiver(receiver, filterOff);//注册锁屏广播的接收者
		registerReceiver(receiver, filterOn);//注册解锁广播的接收者
	}

	/**
	 * 判断是否由跳转进入的app
	 */
	private void handleLunchFlag() {
		// An intent without the "launchFlag" extra yields false, so the normal gameResume path is
		// taken.
		Const.LUNCHGLAG = getIntent().getBooleanExtra("launchFlag", false);
	}

	/**
	 * 做一些 oncreate后的工作
	 */
	private void handleCreateAfter() {
		// Injection
		loadInjection();

		// Load Plugins
		loadPlugins();

		// Configuration Activity
		configActivityFlags();

		// Configuration Plugins
		configPlugins();

		regestManagerStreamVolum();

	}

	/**
	 * 让音量键调节游戏音量
	 */
	private void regestManagerStreamVolum() {
		// 此语句，在声明了（非dialog） activity 项目中 将调节游戏音量
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	// //////////////////////////////////////////////////////////////////////////////////////

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Set before super.onPause so the next resumeLogic takes its first branch, the one that
		// only checks isShowingExitDialog.
		isInPauseState = true;

		super.onPause();
	}

	/**
	 * Plugins are unloaded and removed from the map here, so the later stopPlugins and
	 * destoryPlugins only reach plugins whose unload threw and stayed in the map.
	 */
	@Override
	public void finish() {
		SharedPreUtil.setValue(this, Const.GAME_IS_ON_PAUSE, false);

		// UnLoad Plugins
		unloadPlugins();

		super.finish();
	}

	@Override
	protected void onStop() {
		// 停止Plugins
		stopPlugins();

		super.onStop();
	}

	/**
	 * The pause flag is written false again here, matching finish, so the stored value reads false
	 * after teardown.
	 */
	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);

		// 销毁 Plugins
		destoryPlugins();

		SharedPreUtil.setValue(this, Const.GAME_IS_ON_PAUSE, false);
		super.onDestroy();
	}

	@Override
	protected void pauseLogic() {
		// The stored flag is set before the native pause, then each plugin gets pauseLogic.
		SharedPreUtil.setValue(this, Const.GAME_IS_ON_PAUSE, true);
		CallNative.gamePause();

		pausePlugins();
	}

	/**
	 * Example: onPause, then resumeLogic while the exit dialog shows. isInPauseState is cleared
	 * and nothing resumes. A later call with the dialog gone but isBackFromExitDialog true falls
	 * to the else branch and still resumes nothing. Only with both flags false does the game
	 * resume.
	 */
	@Override
	protected void resumeLogic() {
		/***************************************/
		/**	模拟onResume生命周期 */
		if (isInPauseState) {
			isInPauseState = false;

			if (!BBUtilsConst.isShowingExitDialog) {//如果当前没有显示退出对话框
				BBUtilsConst.isBackFromExitDialog = false;
				SharedPreUtil.setValue(this, Const.GAME_IS_ON_PAUSE, false);
				// Exactly one of setGlobalFromOtherApp or gameResume is called per resume, never
				// both.
				if (Const.LUNCHGLAG) {
					CallNative.setGlobalFromOtherApp();
				} else {
					CallNative.gameResume();
				}
				resumePlugins();
			}
		} else {
			//如果从Exit对话框中返回 则不去执行resumeLogic相关内容
			if (!BBUtilsConst.isShowingExitDialog && !BBUtilsConst.isBackFromExitDialog) {
				BBUtilsConst.isBackFromExitDialog = false;
				SharedPreUtil.setValue(this, Const.GAME_IS_ON_PAUSE, false);
				if (Const.LUNCHGLAG) {
					CallNative.setGlobalFromOtherApp();
				} else {
					CallNative.gameResume();
				}
				resumePlugins();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Every plugin in the map receives the result, whichever plugin started the request.
		LinkedHashMap<String, Plugin> pluginMap = getPlugins();
		if (!pluginMap.isEmpty()) {
			for (String pluginName : pluginMap.keySet()) {
				try {
					Plugin plugin = getPlugin(pluginName);
					plugin.onActivityResult(requestCode, resultCode, data);
				} catch (Exception e) {
					e.printStackTrace();
					System.err.println("[Static]Plugin resume fail! Plugin Name is [" + pluginName
							+ "]!");
				}
			}
		}

	}

	// //////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Load Plugins!
	 */
	private void loadPlugins() {
		// Each entry is handed to ReflectUtil.newInstance; a null or empty array is skipped by
		// ArrayUtils.isNotEmpty.
		String[] plugnNames = Const.PLUGIN_NAMES;

		if (ArrayUtils.isNotEmpty(plugnNames)) {
			for (String pluginName : plugnNames) {
				try {
					Object classObj = ReflectUtil.newInstance(pluginName);
					// A null instance is skipped without a log line; an object that is not a
					// Plugin throws ClassCastException at the cast, which the catch below logs.
					if (classObj != null) {
						Plugin plugin = (Plugin) classObj;
						/** Set Variable */
						plugin.setActivity(this);
						// Activity and all three resolutions are set before load so the plugin
						// sees them during loading; if load throws, the plugin is never put into
						// the map.
						plugin.setBaseResolution(Const.BASE_WIDTH, Const.BASE_HEIGHT);
						plugin.setScreenResolution(Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
						plugin.setGameResolution(Const.GAMEVIEW_TOP_MARGIN,
								Const.GAMEVIEW_LEFT_MARGIN, Const.GAMEVIEW_WIDTH,
								Const.GAMEVIEW_HEIGHT);

						plugin.load();
						// A name listed twice replaces the earlier instance, and the LinkedHashMap
						// keeps the key at its first insertion position.
						getPlugins().put(pluginName, plugin);
					}
				} catch (Exception e) {
					e.printStackTrace();
					System.err.println("[Static]Plugin add fail! Plugin Name is [" + pluginName
							+ "]!");
				}
			}
		}
	}

	/**
	 * 停止并删除所有的Plugins
	 */
	private void unloadPlugins() {
		Map<String, Plugin> plugins = getPlugins();
		if (!plugins.isEmpty()) {
			// Iterates a snapshot of the keys, as each one is removed; each failing plugin is logged
			// and the loop moves on.
			for (String pluginName : plugins.keySet().toArray(new String[0])) {
				try {
					Plugin plugin = getPlugin(pluginName);
					plugin.unload();

					// Removal happens only after unload returns normally, so a plugin whose unload
					// throws stays in the map.
					getPlugins().remove(pluginName);
				} catch (Exception e) {
					e.printStackTrace();
					System.err.println("[Static]Plugin unload fail! Plugin Name is [" + pluginName
							+ "]!");
				}
			}
		}
	}

	/** 
	 * 配置Plugins
	 */
	private void configPlugins() {
		// Calls load on every plugin in the map, so each plugin that loaded in loadPlugins
		// receives load a second time here.
		Map<String, Plugin> plugins = getPlugins();
		if (!plugins.isEmpty()) {
			for (String pluginName : plugins.keySet()) {
				try {
					Plugin plugin = getPlugin(pluginName);
					plugin.load();
				} catch (Exception e) {
					e.printStackTrace();
					System.err.println("[Static]Plugin unload fail! Plugin Name is [" + pluginName
							+ "]!");
				}
			}

		}
	}

	/**
	 * 暂停Plugins
	 */
	private void pausePlugins() {
		Map<String, Plugin> plugins = getPlugins();
		if (!plugins.isEmpty()) {
			for (String pluginName : plugins.keySet()) {
				try {
					Plugin plugin = getPlugin(pluginName);
					// A missing entry is skipped rather than throwing.
					if (plugin != null) {
						plugin.pauseLogic();
					}
				} catch (Exception e) {
					e.printStackTrace();
					System.err.println("[Static]Plugin pause fail! Plugin Name is [" + pluginName
							+ "]!");
				}
			}
		}
	}

	/**
	 * Resume Plugins
	 */
	private void resumePlugins() {
		Map<String, Plugin> plugins = getPlugins();
		if (!plugins.isEmpty()) {
			String pluginName = "";
			Set<String> pluginMap = null;
			Object[] arr = null;
			pluginMap = plugins.keySet();
			// The keys are copied to an array and len is taken from the set size, so the loop
			// walks a fixed list of names.
			arr = pluginMap.toArray();
			int len = pluginMap.size();
			for (int i = 0; i < len; i++) {
				try {
					pluginName = (String) arr[i];
					Plugin plugin = getPlugin(pluginName);
					if (plugin != null) {
						plugin.resumeLogic();
					}
				} catch (Exception e) {
					e.printStackTrace();
					System.err.println("[Static]Plugin resume fail! Plugin Name is [" + pluginName
							+ "]!");
				}
			}
		}
	}

	/**
	 * Stop Plugins
	 */
	private void stopPlugins() {
		System.out.println("==============================");
		System.out.println("Main stopPlugins");
		System.out.println("==============================");
		Map<String, Plugin> plugins = getPlugins();
		if (!plugins.isEmpty()) {
			String pluginName = "";
			Set<String> pluginMap = null;
			Object[] arr = null;
			pluginMap = plugins.keySet();
			arr = pluginMap.toArray();
			int len = pluginMap.size();
			for (int i = 0; i < len; i++) {
				try {
					pluginName = (String) arr[i];
					Plugin plugin = getPlugin(pluginName);
					// Unlike pause and resume, there is no null check; a null plugin throws
					// NullPointerException, which the catch logs before moving on.
					plugin.stopLogic();
				} catch (Exception e) {
					e.printStackTrace();
					System.err.println("[Static]Plugin resume fail! Plugin Name is [" + pluginName
							+ "]!");
				}
			}
		}
	}

	/**
	 * Destroy Plugins
	 */
	private void destoryPlugins() {
		Map<String, Plugin> plugins = getPlugins();
		if (!plugins.isEmpty()) {
			String pluginName = "";
			Set<String> pluginMap = null;
			Object[] arr = null;
			pluginMap = plugins.keySet();
			arr = pluginMap.toArray();
			int len = pluginMap.size();
			for (int i = 0; i < len; i++) {
				try {
					pluginName = (String) arr[i];
					Plugin plugin = getPlugin(pluginName);
					plugin.destoryLogic();
				} catch (Exception e) {
					e.printStackTrace();
					System.err.println("[Static]Plugin resume fail! Plugin Name is [" + pluginName
							+ "]!");
				}
			}
		}
	}

	// //////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 依赖JNI
	 */
	private void loadInjection() {
		// Runs after super.onCreate, giving PlatformSystem and the static LuaCaller.activity this
		// instance.
		PlatformSystem.init(this);
		LuaCaller.activity = this;
	}

	/**
	 * 加载游戏边框
	 */
	private void loadGameFrames() {
		// All four frame images are read from asset paths under "frame/".
		setTopFrame("frame/frame_top.png", FrameworkActivity.FrameType.ASSERT);
		setLeftFrame("frame/frame_left.png", FrameworkActivity.FrameType.ASSERT);
		setRightFrame("frame/frame_right.png", FrameworkActivity.FrameType.ASSERT);
		setBottomFrame("frame/frame_bottom.png", FrameworkActivity.FrameType.ASSERT);
	}

	/**
	 * 配置Activity Flags
	 */
	private void configActivityFlags() {
		/** Keep Screen! */
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	// ====================================Copy File From Assets!
	/**
	 * Copy file from assets
	 *
	 * @param filePath
	 * @param dir
	 * @param fileName
	 */
	public static void copyAssets(String filePath, String dir, String fileName) {

		// Static, so it reaches resources through getContext() rather than an instance.
		InputStream bis = null;
		FileOutputStream fos = null;
		try {
			File mWorkingPath = new File(dir);
			if (!mWorkingPath.exists()) {
				// A failed mkdirs is only logged; the copy continues, and opening the output
				// stream then throws IOException, which the catch below logs.
				if (!mWorkingPath.mkdirs()) {
					Log.e("--CopyAssets--", "cannot create directory.");
				}
			}
			android.content.res.AssetManager am = getContext().getResources().getAssets();// 声明一个asset管理者
			bis = am.open(filePath);// 由asset管理者取出文件
			File outFileName = new File(mWorkingPath, fileName);
			// FileOutputStream truncates an existing file of the same name, so the copy replaces
			// it.
			fos = new FileOutputStream(outFileName);// 得到文件的写入流

			// 将数据输出流存储到该路径下
			byte[] buffer = new byte[1024];
			int count = 0;// 循环写出
			// Copies in 1024-byte chunks until read returns -1 at end of stream; example: a
			// 2500-byte asset takes writes of 1024, 1024 and 452 bytes.
			while ((count = bis.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Each stream is closed separately so a failure closing the input does not skip
			// closing the output.
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
