package com.RaltaRen.LiveWallpaperLib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.io.File;

/**
 * Engine of a live wallpaper: makes an OpenGL ES 2 context on its surface and drives its renderer
 * through the renderer's callbacks. It listens to the wallpaper's preferences and applies them all
 * once the renderer is set up, by onSharedPreferenceChanged with a null key.
 */
public abstract class LiveWallpaperEngine extends WallpaperService.Engine
		implements SharedPreferences.OnSharedPreferenceChangeListener
{
	private final LiveWallpaperService service;
	protected LiveWallpaperRenderer renderer;
	private final boolean touchEnabled;
	final float framesPerSecond;

	private SharedPreferences preferences;
	private EGLDisplay eglDisplay;
	private EGLContext eglContext;
	private EGLSurface eglSurface;
	/**
	 * False from a new surface until the renderer's onInit has run for it.
	 */
	private boolean initialized = false;

	public LiveWallpaperEngine(LiveWallpaperService service, LiveWallpaperRenderer renderer, boolean touchEnabled, float framesPerSecond)
	{
		service.super();
		this.service = service;
		this.renderer = renderer;
		this.touchEnabled = touchEnabled;
		this.framesPerSecond = framesPerSecond;
	}

	@Override
	public void onCreate(SurfaceHolder surfaceHolder)
	{
		super.onCreate(surfaceHolder);
		setTouchEventsEnabled(touchEnabled);
		preferences = service.getSharedPreferences(LiveWallpaperService.PREFS_NAME, Context.MODE_PRIVATE);
		preferences.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onDestroy()
	{
		preferences.unregisterOnSharedPreferenceChangeListener(this);
		renderer.release();
		super.onDestroy();
	}

	/**
	 * Called before the engine is handed to the system and on each new surface, whose renderer has
	 * dropped its GL objects. The base engine has no background of its own; a subclass sets its
	 * background here.
	 */
	public void refreshBackground()
	{
	}

	/**
	 * Applies the changed setting; key is null when all settings are applied. The base engine has
	 * no settings of its own.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
	}

	@Override
	public void onSurfaceCreated(SurfaceHolder holder)
	{
		super.onSurfaceCreated(holder);
		eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
		int[] version = new int[2];
		EGL14.eglInitialize(eglDisplay, version, 0, version, 1);
		int[] configAttributes = {
			EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
			EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
			EGL14.EGL_DEPTH_SIZE, 16,
			EGL14.EGL_NONE
		};
		EGLConfig[] configs = new EGLConfig[1];
		int[] configCount = new int[1];
		EGL14.eglChooseConfig(eglDisplay, configAttributes, 0, configs, 0, 1, configCount, 0);
		eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
				new int[] {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
		eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], holder, new int[] {EGL14.EGL_NONE}, 0);
		EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);

		renderer.onSurfaceCreateBeforeDeleteGlObjects(holder);
		refreshBackground();
		renderer.onInitJNI(service, service.getPackageCodePath(), obbPath());
		renderer.onSetup();
		initialized = false;
	}

	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		super.onSurfaceChanged(holder, format, width, height);
		boolean sizeChanged = width != renderer.surfaceWidth || height != renderer.surfaceHeight;
		renderer.surfaceWidth = width;
		renderer.surfaceHeight = height;
		if (!initialized)
		{
			initialized = true;
			renderer.onInit(width, height);
			onSharedPreferenceChanged(preferences, null);
		}
		else if (sizeChanged)
		{
			renderer.onRenderBufferSizeChanged(width, height);
		}
	}

	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder)
	{
		initialized = false;
		EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
		EGL14.eglDestroySurface(eglDisplay, eglSurface);
		EGL14.eglDestroyContext(eglDisplay, eglContext);
		eglSurface = null;
		eglContext = null;
		super.onSurfaceDestroyed(holder);
	}

	/**
	 * Only the service's newest engine drives the render loop.
	 */
	@Override
	public void onVisibilityChanged(boolean visible)
	{
		super.onVisibilityChanged(visible);
		if (service.engine != this)
			return;
		if (visible)
		{
			service.renderLoop.resume();
		}
		else
		{
			service.renderLoop.pause();
			renderer.touchesCancelled();
		}
	}

	/**
	 * Each pointer of a move goes to the renderer as moved; otherwise the pointer that went down
	 * or up goes to it.
	 */
	@Override
	public void onTouchEvent(MotionEvent event)
	{
		super.onTouchEvent(event);
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_CANCEL)
		{
			renderer.touchesCancelled();
		}
		else if (action == MotionEvent.ACTION_MOVE)
		{
			for (int i = 0; i < event.getPointerCount(); i++)
				renderer.onTouch(event.getX(i), event.getY(i), event.getPointerId(i), 1);
		}
		else
		{
			int i = event.getActionIndex();
			renderer.onTouch(event.getX(i), event.getY(i), event.getPointerId(i), 0);
		}
	}

	/**
	 * Draws one frame once the renderer is set up on a surface.
	 */
	void drawFrame()
	{
		if (!initialized)
			return;
		renderer.onUpdateBeforeRender();
		EGL14.eglSwapBuffers(eglDisplay, eglSurface);
	}

	/**
	 * The app's expansion file: <obb dir>/main.<version code>.<package>.obb.
	 */
	private String obbPath()
	{
		try
		{
			int versionCode = service.getPackageManager().getPackageInfo(service.getPackageName(), 0).versionCode;
			return service.getObbDir() + File.separator + "main." + versionCode + "." + service.getPackageName() + ".obb";
		}
		catch (PackageManager.NameNotFoundException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
