/*
 * Bridges wallpaper callbacks to a native renderer in the jof_native library and adds a custom
 * background image on the Java side. The LiveWallpaperRenderer overrides forward touch, init,
 * audio data and buffer-size events to native methods, and public native setters expose the scene
 * parameters. setTexturePath and setPendingBGMode only record requests. onUpdateBeforeRender
 * applies them, decodes, rotates and uploads the image as a GL texture, and hands that texture to
 * native code before framemove and render. The texture name is deleted both on reload and when GL
 * objects are dropped for a new surface.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.view.SurfaceHolder;

import com.RaltaRen.LiveWallpaperLib.ExifUtil;
import com.RaltaRen.LiveWallpaperLib.LiveWallpaperRenderer;

class JungleofFlowersRenderer extends LiveWallpaperRenderer
{
  // Constructor
  public JungleofFlowersRenderer(Context context)
  {
    super(context);
    logTag = "Jungle of Flowers LWP Renderer";
  }
  
  ////////////////////////////////////////////////////////////////////////////////////////////////////// From LiveWallpaperRenderer 
  @Override public final void onSetup ()
  {
    setVolume(0.6f);
  }
  
  /**
   * These overrides only forward to the native methods below; the private natives init, initJNI
   * and changeRenderBufferSize are reached only through them.
   */
  @Override public final void onTouch ( float x, float y, int id, int isActionMoved )
  {
    onTouchEvent ( x, y, id, isActionMoved );
  }
  
  @Override public final void onInit ( int width, int height )
  {
    init ( width, height );
  }
  
  @Override public final void onInitJNI ( Context context, String APK, String ObbFile )
  {
    initJNI ( context, APK, ObbFile );
  }
  
  @Override public final void onSurfaceCreateBeforeDeleteGlObjects ( SurfaceHolder holder )
  {
    // The superclass step runs first; then the texture is deleted and its name zeroed, so a later
    // reload will not delete that stale name. Only setTexturePath raises texturePending, so the
    // background stays empty until a path is set again.
    super.onSurfaceCreateBeforeDeleteGlObjects ( holder );
    // Delete the custom background texture
    if ( backgroundTexture > 0 )
    {
      GLES20.glDeleteTextures(1, new int [] {backgroundTexture} , 0);
      backgroundTexture = 0;
    }
  }
  
  @Override public final void onFFTWaveForm ( byte[] fft, byte[] wave, int fftOffset, int waveFormOffset )
  {
    setFFTWaveForm ( fft, wave, fftOffset, waveFormOffset );
  }
  
  @Override public final void onRenderBufferSizeChanged ( int width, int height )
  {
    changeRenderBufferSize ( width, height );
  }
  
  @Override public final boolean queryMusicPlaying ()
  {
    return isMusicPlaying ();
  }
  
  @Override public final void onUpdateBeforeRender ()
  {
    super.onUpdateBeforeRender ();
    
    // -1 means no request; setBGMode runs here, on the thread that renders, and the request is
    // then cleared.
    if ( pendingBGMode >= 0 )
    {
      setBGMode ( pendingBGMode );
      pendingBGMode = -1;
    }
    
    // Set to 1 by setTexturePath and cleared before the load, so a path set during the load is
    // loaded on the next frame. The old texture is dropped even if the new file then fails to load.
    if ( texturePending == 1 )
    {
      texturePending = 0;
      if ( backgroundTexture > 0 )
      {
        GLES20.glDeleteTextures(1, new int [] {backgroundTexture} , 0);
        backgroundTexture = 0;
      }
      
      // Copied once into a local, so both decode passes and the EXIF read use the same path even
      // if setTexturePath changes it meanwhile.
      final String filePath = texturePath;
      
      int [] tex = new int [1];

      // Step 1, Obtain the size of the image
      Bitmap bmp = null;
      
      // With inJustDecodeBounds set, this first pass decodes no pixels; BitmapFactory only fills
      // outWidth and outHeight, leaving them at -1 when the file cannot be read.
      final BitmapFactory.Options inSizeOptions = new BitmapFactory.Options ();
      inSizeOptions.inJustDecodeBounds = true;
      BitmapFactory.decodeFile ( filePath, inSizeOptions );
      // Check if Loading the Sizes Helped
      if ( ( inSizeOptions.outWidth == -1 ) || ( inSizeOptions.outHeight == -1 ) )  
      { // Unable to load inSizeOptions-Information
      }
      else
      { // Size is known, scale large images down
        final double MAX_NUMBER_OF_PIXELS = 1536.0 * 1024.0;
        // The square root of how many times the pixel count exceeds 1536×1024 = 1,572,864,
        // truncated. A 4000×3000 image gives sqrt(12,000,000 / 1,572,864) ≈ 2.76, so 2, which
        // decodes about 2000×1500. Anything under four times the limit gives 0 or 1, which
        // BitmapFactory treats as no subsampling.
        inSizeOptions.inSampleSize = (int)( Math.sqrt ( inSizeOptions.outHeight * inSizeOptions.outWidth / MAX_NUMBER_OF_PIXELS ) );
        
        // Obtain the orientation of the image
        final int rotation = ExifUtil.getRotation(filePath);
        
        // Again this time for real
        inSizeOptions.inJustDecodeBounds = false;
        bmp = BitmapFactory.decodeFile ( filePath, inSizeOptions );
        if ( bmp == null )
        { // Unable to load an Image
        }
        else if ( rotation > 0 )
        { // Rotate it
          Matrix matrix = new Matrix();
          matrix.postRotate(rotation);
          // A positive rotation, in degrees as postRotate takes it, is applied by drawing into a
          // new filtered bitmap. At 90 or 270 degrees, width and height swap, and the getWidth and
          // getHeight reads below take the rotated size.
          bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);  // recreate the new Bitmap via a couple of parameters
        }
      }
      
      // Step 2, we can upload the bmp to openGL
      if ( bmp == null )
      {
        // A failed decode leaves the texture name at 0, which the tex[0] > 0 test below treats as
        // no texture.
        tex[0] = 0;
      }
      else
      {
        // The size is read here, before recycle, because a recycled bitmap must not be used.
        loadedTextureWidth  = bmp.getWidth();
        loadedTextureHeight = bmp.getHeight();
        
        // The load runs here and not in setTexturePath because these GLES20 calls need the GL
        // context that is current while rendering.
        GLES20.glGenTextures ( 1, tex, 0 );
        GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, tex[0] );
        
        GLUtils.texImage2D ( GLES20.GL_TEXTURE_2D, 0, GLUtils.getInternalFormat(bmp), bmp, 0 );
        // Linear filtering without mipmaps and clamp-to-edge wrapping keep a texture of any width
        // and height usable in OpenGL ES 2.0, which limits repeat wrapping and mipmaps to
        // power-of-two sizes.
        GLES20.glTexParameteri ( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR );
        GLES20.glTexParameteri ( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR );
        GLES20.glTexParameteri ( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,     GLES20.GL_CLAMP_TO_EDGE );
        GLES20.glTexParameteri ( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,     GLES20.GL_CLAMP_TO_EDGE );
        // texImage2D has already copied the pixels into GL, so the Java bitmap is recycled to free
        // its memory at once.
        bmp.recycle ();
      }
      
      // On failure, backgroundTexture stays 0 from the deletion above, while textureWidth and
      // textureHeight keep the last loaded size.
      if ( tex[0] > 0 )
      {
        backgroundTexture  = tex[0]; 
        textureWidth  = loadedTextureWidth;
        textureHeight = loadedTextureHeight;
      }
      setCustomBGTexture ( backgroundTexture, textureWidth, textureHeight );
    }
    
    // The current texture and size go to native code on every update, loaded or not, before
    // framemove advances the scene.
    setCustomBGTexture ( backgroundTexture, textureWidth, textureHeight );
    framemove ();
    // The viewport is set to the full surface size on every update, just before native render
    // draws.
    GLES20.glViewport ( 0, 0, surfaceWidth, surfaceHeight );
    render ();
  }
  
  @Override public final void touchesCancelled ()
  {
    cancelAllTouches ();
  }
  
  ////////////////////////////////////////////////////////////////////////////////////////////////////
  public final void setPendingBGMode ( int bgMode )
  {
    // Deferred so that setBGMode runs inside onUpdateBeforeRender; a negative value is never
    // applied.
    pendingBGMode = bgMode;
  }
  
  public final void setTexturePath ( String texturePath )
  {
    // The path is written before the flag, and both fields are volatile, so a render thread that
    // sees texturePending == 1 also sees this path.
    this.texturePath = texturePath;
    texturePending = 1;
  }
	
	/**
	 * Bound from jof_native; the static initializer below loads that library during class
	 * initialization, before any of these can be called.
	 */
	private native void    changeRenderBufferSize ( int width, int height);
	private native void    init                   ( int width, int height );
	
	public native boolean  isMusicPlaying         ();
	private native void    initJNI                ( final Context context, String APK, String ObbFile );
	
	public native void     ReinitFlower           ();
  public native void     cancelAllTouches       ();
	private native void    framemove              ();
	public native void     initCustomFlower       ();
  public native void     onTouchEvent           ( float x, float y, int id, int isActionMoved );
  private native void    render                 ();
	public native void     setBeetles             ( int maxNumberOfBeetles0To4, int minRadius, int maxRadius );
	public native void     setBGColors            ( float r0, float g0, float b0, float r1, float g1, float b1 );
	public native void     setBGMode              ( int bgModeID );
	
	public native void     setBoleBlossomID       ( int boleBlossomID );
	public native void     setBoleBlossomOccurrence ( float boleBlossomOccurrence );
	public native void     setBoleBlossomSize       ( float boleBlossomSize );
	public native void     setBoleBranch1BranchOff  ( float boleBranch1BranchOff );
	public native void     setBoleBranch1Color      ( int boleBranch1Color );
	public native void     setBoleBranch1CurlingAttenuation ( float boleBranch1CurlingAttenuation );
	public native void     setBoleBranch1CurlingParam1 ( float boleBranch1CurlingParam1 );
	public native void     setBoleBranch1CurlingParam2 ( float boleBranch1CurlingParam2 );
	public native void     setBoleBranch1GrowingLength ( float boleBranch1GrowingLength );
	public native void     setBoleBranch1GrowingLengthParam ( float boleBranch1GrowingLengthParam );
	public native void     setBoleBranch1GrowingVel ( float boleBranch1GrowingVel );
	public native void     setBoleBranch1Length     ( float boleBranch1Length );
	public native void     setBoleBranch1Occurrence ( float boleBranch1Occurrence );
	public native void     setBoleBranch21BranchOff ( float boleBranch21BranchOff );
	public native void     setBoleBranch21Color     ( int boleBranch21Color );
	public native void     setBoleBranch21CurlingAttenuation ( float boleBranch21CurlingAttenuation );
	public native void     setBoleBranch21CurlingParam1 ( float boleBranch21CurlingParam1 );
	public native void     setBoleBranch21CurlingParam2 ( float boleBranch21CurlingParam2 );
	public native void     setBoleBranch21GrowingLength ( float boleBranch21GrowingLength );
	public native void     setBoleBranch21GrowingLengthParam ( float boleBranch21GrowingLengthParam );
	public native void     setBoleBranch21GrowingVel ( float boleBranch21GrowingVel );
	public native void     setBoleBranch21Length     ( float boleBranch21Length );
	public native void     setBoleBranch21Occurrence ( float boleBranch21Occurrence );
	public native void     setBoleBranch2BranchOff ( float boleBranch2BranchOff );
	public native void     setBoleBranch2Color     ( int boleBranch2Color );
	public native void     setBoleBranch2CurlingAttenuation ( float boleBranch2CurlingAttenuation );
	public native void     setBoleBranch2CurlingParam1 ( float boleBranch2CurlingParam1 );
	public native void     setBoleBranch2CurlingParam2 ( float boleBranch2CurlingParam2 );
	public native void     setBoleBranch2GrowingLength ( float boleBranch2GrowingLength );
	public native void     setBoleBranch2GrowingLengthParam ( float boleBranch2GrowingLengthParam );
	public native void     setBoleBranch2GrowingVel ( float boleBranch2GrowingVel );
	public native void     setBoleBranch2Length     ( float boleBranch2Length );
	public native void     setBoleBranch2Occurrence ( float boleBranch2Occurrence );
	public native void     setBoleColor             ( int boleColor );
	public native void     setBoleCurviness         ( float boleCurviness );
	public native void     setBoleGrowingLength     ( float boleGrowingLength );
	public native void     setBoleGrowingLengthParam ( float boleGrowingLengthParam );
	public native void     setBoleLeafID            ( int boleLeafID );
	public native void     setBoleLeafOccurrence    ( float boleLeafOccurrence );
	public native void     setBoleLeafSize          ( float boleLeafSize);
	
	
	public native void     setBranchBlossomID       ( int branchBlossomID );
	public native void     setBranchBlossomOccurrence ( float branchBlossomOccurrence );
	public native void     setBranchBlossomSize       ( float branchBlossomSize );
	public native void     setBranchingFac            ( float branchingFac );
	public native void     setBranchLeafID            ( int branchLeafID );
	public native void     setBranchLeafOccurrence    ( float branchLeafOccurrence );
	public native void     setBranchLeafSize          ( float branchLeafSize );
	public native void     setBeeSizeFac (float sizeFac );
	public native void     setButterflySizeFac ( float sizeFac );
  public native void     setCamHeight (float camHeight);
	public native void     setCamMode (int camMode);
  public native void     setCustomBGTexture(int glID, int width, int height);
  public native void     setExcitement (float exc);
  public native void     setExcitementbyMusic (boolean doIt);
  public native void     setFFTWaveForm ( byte[] fft, byte[] wave, final int fftOffset, final int waveFormOffset );
  public native void     setFlower ( String filename);
	public native void     setInterpolationRes        ( int interpolRes);
	public native void     setLeafSizeFac             ( float sizeFac );
	public native void     setLengthFac               ( float lengthFac );
	public native void     setPollenSizeFac           ( float pollenSizeFac );
	public native void     setVelocityFac             (float branchAngularVelAmp );
	public native void     setVolume                  ( final float volume );
	public native void     setWaveFormRendererAmplitudeFac  ( final float amplitudeFac );
	public native void     setWaveFormRendererColor1  ( final int argb1 );
	public native void     setWaveFormRendererColor2  ( final int argb2 );
	public native void     setWaveFormRendererOpacity ( final float opacity );
	public native void     setWaveFormRendererSize  ( final float size );
	public native void     setWaveFormRenderMode ( int renderMode );
  
  
	/**
	 * -1 marks that no mode is pending; any value of 0 or more is applied and reset on the next
	 * update.
	 */
	private int pendingBGMode = -1;
	/**
	 * Written by setTexturePath and read and cleared in onUpdateBeforeRender, possibly on
	 * different threads, hence volatile.
	 */
	private volatile char texturePending = 0;
	private volatile String texturePath;                   
                	
 	/**
 	 * GL texture name of the custom background; 0 means none, and only names above 0 are ever
 	 * deleted.
 	 */
 	private int backgroundTexture = 0;
 	/**
 	 * Size passed to native code with the texture; starts at 1 and changes only after a successful
 	 * upload.
 	 */
 	private int textureWidth  = 1;
 	private int textureHeight = 1;
 	/**
 	 * Size of the last decoded bitmap, copied into textureWidth and textureHeight only when its
 	 * upload produced a texture name.
 	 */
 	private int loadedTextureWidth  = 1;
 	private int loadedTextureHeight = 1;


  
  static 
  {
    // Runs once at class initialization; if the library cannot be loaded, the class fails to
    // initialize and no native method is reachable.
    System.loadLibrary( "jof_native" );
  }
}
