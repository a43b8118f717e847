package com.RaltaRen.LiveWallpaperLib;

import android.content.Context;
import android.media.audiofx.Visualizer;
import android.view.SurfaceHolder;

/**
 * Renderer driven by a LiveWallpaperEngine. The engine calls onSurfaceCreateBeforeDeleteGlObjects,
 * onInitJNI and onSetup on a new surface, onInit once its size is known, onRenderBufferSizeChanged
 * on a later size change, and onUpdateBeforeRender each frame with the GL context current.
 */
public abstract class LiveWallpaperRenderer
{
	protected final Context context;
	protected String logTag = "LiveWallpaperRenderer";
	protected int surfaceWidth;
	protected int surfaceHeight;

	/**
	 * Captures the output mix while music plays; made on first use.
	 */
	private Visualizer visualizer;
	private byte[] fft;
	private byte[] waveForm;

	public LiveWallpaperRenderer(Context context)
	{
		this.context = context;
	}

	public abstract void onSetup();

	public abstract void onTouch(float x, float y, int id, int isActionMoved);

	public abstract void onInit(int width, int height);

	public abstract void onInitJNI(Context context, String APK, String ObbFile);

	public abstract void onFFTWaveForm(byte[] fft, byte[] wave, int fftOffset, int waveFormOffset);

	public abstract void onRenderBufferSizeChanged(int width, int height);

	public abstract boolean queryMusicPlaying();

	public abstract void touchesCancelled();

	/**
	 * Called on a new surface before the renderer makes its GL objects again; the GL objects of
	 * the old surface are gone. The base renderer holds none.
	 */
	public void onSurfaceCreateBeforeDeleteGlObjects(SurfaceHolder holder)
	{
	}

	/**
	 * Called each frame before the frame is shown. While music plays, the spectrum and waveform of
	 * the output mix go to onFFTWaveForm.
	 */
	public void onUpdateBeforeRender()
	{
		if (!queryMusicPlaying())
			return;
		if (visualizer == null)
		{
			visualizer = new Visualizer(0);
			// 1024 is the largest capture size that devices offer; where it is refused, the
			// device's own size is kept.
			visualizer.setCaptureSize(1024);
			visualizer.setEnabled(true);
			fft = new byte[visualizer.getCaptureSize()];
			waveForm = new byte[visualizer.getCaptureSize()];
		}
		visualizer.getFft(fft);
		visualizer.getWaveForm(waveForm);
		onFFTWaveForm(fft, waveForm, 0, 0);
	}

	/**
	 * Frees the music capture.
	 */
	public void release()
	{
		if (visualizer != null)
		{
			visualizer.release();
			visualizer = null;
		}
	}
}
