/*
 * Runs the whole background pick against a running engine. A temp JPEG carrying an EXIF turn
 * serves as the picked picture. A content provider for the media authority answers the gallery
 * query with its path, and the settings screen's background list starts the pick. Each test hands
 * a result to the settings activity, then checks the copied file, the stored path, the background
 * preference and the lines the renderer records. Because pickedPath is static and shared with
 * Gallery, setting it changes what the next query returns.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

import static com.RaltaRen.JungleofFlowersLiveWallpaper.SettingsScreen.tap;
import static com.RaltaRen.JungleofFlowersLiveWallpaper.WallpaperStart.runFor;
import static com.RaltaRen.JungleofFlowersLiveWallpaper.WallpaperStart.startEngine;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.PixelFormat;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.RaltaRen.LiveWallpaperLib.PreferenceStore;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * A picture from the image picker becomes the background.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundImageTest
{
	/**
	 * Static, because Gallery is created by Robolectric and can reach only static state.
	 */
	private static File picture;
	private static String pickedPath;

	/**
	 * The gallery's side of the pick: the picked picture's file, in MediaStore's DATA column.
	 */
	public static final class Gallery extends ContentProvider
	{
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order)
		{
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			// With pickedPath null, the row holds a null path, which is how a pick with no file is
			// given.
			cursor.addRow(new Object[] {pickedPath});
			return cursor;
		}
		@Override public String getType(Uri uri) { return "image/jpeg"; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Rule
	public RendererLines renderer = new RendererLines();

	private JungleWallpaperService service;
	private SharedPreferences preferences;
	private JungleofFlowersLiveWallpaperSettings settings;

	@Before
	public void openSettings() throws Exception
	{
		// A 40x30 photo taken with the camera turned: EXIF says to turn it by 90 degrees.
		picture = File.createTempFile("holiday.2", ".jpg");
		picture.deleteOnExit();
		// A blank 40 by 30 picture: 40 wide and 30 high before the EXIF turn.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", picture);
		ExifInterface exif = new ExifInterface(picture.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		pickedPath = picture.getPath();
		Robolectric.setupContentProvider(Gallery.class, "media");

		service = Robolectric.setupService(JungleWallpaperService.class);
		preferences = service.getSharedPreferences(JungleWallpaperService.PREFS_NAME, Context.MODE_PRIVATE);
		// The engine must be running and initialized before the pick so that the renderer receives
		// the new background.
		startEngine(service);
		settings = SettingsScreen.open();
	}

	/**
	 * Chooses background in the list dialog and gives the image pick that it started.
	 */
	private Intent chooseBackground(int position)
	{
		AlertDialog list = (AlertDialog) tap(settings, "background");
		// Clicks the list entry with no view, passing the position as the id.
		list.getListView().performItemClick(null, position, position);
		// Lets the work posted by the click run before the started activity is read.
		runFor(10);
		IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
		// No picker was started, as for a built-in background.
		if (pick == null)
			return null;
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		assertEquals(636346436, pick.requestCode);
		return pick.intent;
	}

	@Test
	public void thePickedPictureIsCopiedAndBecomesTheTextureOfEveryEngine() throws Exception
	{
		// Position 9 starts the picker. Position 5, used in the other tests, selects Blue Sky
		// without one.
		Intent pick = chooseBackground(9);
		// Cleared so that only lines caused by handling the result are checked.
		renderer.clear();
		shadowOf(settings).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));

		File copy = new File(service.getFilesDir(), "temp.jpg");
		// The picture is copied byte for byte into the service's files directory as temp.jpg, and
		// that copy's path is what gets stored.
		assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(copy.toPath()));
		assertEquals(copy.getAbsolutePath(), new PreferenceStore(service).get("customimagepath", "noimage"));
		assertEquals("Custom Image", preferences.getString("background", null));
		runFor(20);
		// Turned by 90 degrees, so 30 wide and 40 high.
		assertTrue(renderer.lines().contains("setBGMode 1"));
		// The texture id must be positive, and the 90-degree turn swaps the sides, so 40 by 30
		// arrives as 30 40.
		assertTrue(renderer.lines().toString(), renderer.lines().stream().anyMatch(line -> line.matches("setCustomBGTexture [1-9]\\d* 30 40")));

		renderer.clear();
		// A second engine from the same service must also receive the stored picture as its
		// texture.
		WallpaperService.Engine engine = startEngine(service);
		runFor(20);
		assertTrue(renderer.lines().stream().anyMatch(line -> line.matches("setCustomBGTexture [1-9]\\d* 30 40")));

		// Android remakes the surface: the picture is loaded again on the new one.
		SurfaceHolder holder = engine.getSurfaceHolder();
		engine.onSurfaceDestroyed(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
		// Cleared after the new surface is set up, so the check below sees only frame lines. Any
		// texture line must still be 30 by 40, and a render line shows that frames resumed.
		renderer.clear();
		runFor(20);
		assertTrue(renderer.lines().toString(), renderer.lines().stream().allMatch(line -> !line.startsWith("setCustomBGTexture") || line.matches("setCustomBGTexture [1-9]\\d* 30 40")));
		assertTrue(renderer.lines().contains("render"));

		// Choosing it again opens the picker again.
		assertTrue(chooseBackground(9) != null);
	}

	@Test
	public void aCancelledPickPutsThePreviousBackgroundBack()
	{
		assertEquals(null, chooseBackground(5));
		// Blue Sky was chosen first at position 5, so cancelling the later pick must restore it.
		shadowOf(settings).receiveResult(chooseBackground(9), Activity.RESULT_CANCELED, null);
		assertEquals("Blue Sky", preferences.getString("background", null));
	}

	@Test
	public void aPickWithoutAReadablePicturePutsThePreviousBackgroundBack()
	{
		chooseBackground(5);
		// The gallery gives no file path, then the path of a picture that is gone.
		for (String path : new String[] {null, picture.getPath() + ".gone"})
		{
			// Each path goes through a full pick. Neither may change the background preference or
			// store a picture path.
			pickedPath = path;
			shadowOf(settings).receiveResult(chooseBackground(9), Activity.RESULT_OK,
					new Intent().setData(Uri.parse("content://media/external/images/media/7")));
			assertEquals("Blue Sky", preferences.getString("background", null));
			// "noimage" is the fallback, so getting it back means no path was stored.
			assertEquals("noimage", new PreferenceStore(service).get("customimagepath", "noimage"));
		}
	}
}
