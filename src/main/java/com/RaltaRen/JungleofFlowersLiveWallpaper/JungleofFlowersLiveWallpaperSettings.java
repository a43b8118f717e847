/*
 * Builds the wallpaper's settings screen on top of BaseSettingsActivity and keeps dependent
 * preferences in step with each other. A custom flower style is 45 values (8 ints and 37 floats,
 * 180 bytes big-endian) that saveStyle writes and loadStyle reads in one fixed order, and
 * setCustomStyleEnabled gates the same 45 controls. The style dialogs and the load and save
 * buttons use countStyleFiles, which counts consecutive jofstyleN.jof files on external storage.
 * onSharedPreferenceChanged applies preset gradient colors or starts an image pick when the
 * background changes, and onActivityResult either copies the picked image into app storage or
 * restores the earlier choice held in the static backgroundName. Most writes this class makes to
 * its own preferences happen between unregistering and re-registering the listener, so they do not
 * re-enter onSharedPreferenceChanged.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.ListPreference;
import android.provider.MediaStore;

import com.RaltaRen.LiveWallpaperLib.BaseSettingsActivity;
import com.RaltaRen.LiveWallpaperLib.ColorPickerPreference;
import com.RaltaRen.LiveWallpaperLib.FileUtils;
import com.RaltaRen.LiveWallpaperLib.NumberEditPreference;
import com.RaltaRen.LiveWallpaperLib.PreferenceSaver;
import com.RaltaRen.LiveWallpaperLib.SliderPreference;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Every preference key used below is cast and dereferenced without a null check, so each one must
 * exist in this activity's preference hierarchy with the matching type.
 */
public class JungleofFlowersLiveWallpaperSettings extends BaseSettingsActivity {
    /**
     * Listens for media mount, unmount and scanner-finished broadcasts. It is registered in
     * onCreate and unregistered in onDestroy, so those two calls must stay paired.
     */
    private BroadcastReceiver mediaReceiver = new MediaStateReceiver(this);

	// Reads a custom flower style in the order saveStyle writes it; a failed read keeps the previous value.
	static void loadStyle(JungleofFlowersLiveWallpaperSettings settings, DataInputStream stream) {
		// Starts at 0.0f, so a float read that fails before any float read has succeeded still
		// applies 0.0f.
		float floatValue = 0.0f;
		int intValue;
		try {
			intValue = stream.readInt();
		} catch (IOException e) {
			e.printStackTrace();
			// Only this first int read has its own fallback. A later failed int read reuses
			// whatever intValue last held, so if the stream ends right after the bole color, that
			// color number is also what the blossom and leaf id preferences receive.
			intValue = 0;
		}
		((ColorPickerPreference) settings.findPreference("bole_color")).setColor(intValue);
		try {
			floatValue = stream.readFloat();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((SliderPreference) settings.findPreference("bole_growing_length")).setValue(floatValue);
		try {
			floatValue = stream.readFloat();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((SliderPreference) settings.findPreference("bole_growing_length_param")).setValue(floatValue);
		try {
			intValue = stream.readInt();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((ChooseBlossomPreference) settings.findPreference("bole_blossom_id")).setSelectedId(intValue);
		try {
			floatValue = stream.readFloat();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((SliderPreference) settings.findPreference("bole_blossom_occurrence")).setValue(floatValue);
		try {
			floatValue = stream.readFloat();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((SliderPreference) settings.findPreference("bole_blossom_size")).setValue(floatValue);
		try {
			intValue = stream.readInt();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((ChooseLeafPreference) settings.findPreference("bole_leaf_id")).setSelectedId(intValue);
		try {
			floatValue = stream.readFloat();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((SliderPreference) settings.findPreference("bole_leaf_occurrence")).setValue(floatValue);
		try {
			floatValue = stream.readFloat();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((SliderPreference) settings.findPreference("bole_leaf_size")).setValue(floatValue);

		// Branch 1 block starts at byte offset 36 and holds one color int followed by nine floats,
		// 40 bytes in all.
		try {
			intValue = stream.readInt();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((ColorPickerPreference) settings.findPreference("bole_branch1_color")).setColor(intValue);
		try {
			floatValue = stream.readFloat();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((SliderPreference) settings.findPreference("bole_branch1_occurrence")).setValue(floatValue);
		try {
			floatValue = stream.readFloat();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((SliderPreference) settings.findPreference("bole_branch1_branch_off")).setValue(floatValue);
		try {
			floatValue = stream.readFloat();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((SliderPreference) settings.findPreference("bole_branch1_length")).setValue(floatValue);
		try {
			floatValue = stream.readFloat();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((SliderPreference) settings.findPreference("bole_branch1_growing_length")).setValue(floatValue);
		try {
			floatValue = stream.readFloat();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((SliderPreference) settings.findPreference("bole_branch1_growing_length_param")).setValue(floatValue);
		try {
			floatValue = stream.readFloat();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((SliderPreference) settings.findPreference("bole_branch1_growing_vel")).setValue(floatValue);
		try {
			floatValue = stream.readFloat();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((SliderPreference) settings.findPreference("bole_branch1_curling_param1")).setValue(floatValue);
		try {
			floatValue = stream.readFloat();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((SliderPreference) settings.findPreference("bole_branch1_curling_param2")).setValue(floatValue);
		try {
			floatValue = stream.readFloat();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((SliderPreference) settings.findPreference("bole_branch1_curling_attenuation")).setValue(floatValue);

		// Branch 2 starts at byte offset 76 with the same int-then-nine-floats layout as branch 1.
		try {
			intValue = stream.readInt();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((ColorPickerPreference) settings.findPreference("bole_branch2_color")).setColor(intValue);
		try {
			floatValue = stream.readFloat();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((SliderPreference) settings.findPreference("bole_branch2_occurrence")).setValue(floatValue);
		try {
			floatValue = stream.readFloat();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((SliderPreference) settings.findPreference("bole_branch2_branch_off")).setValue(floatValue);
		try {
			floatValue = stream.readFloat();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((SliderPreference) settings.findPreference("bole_branch2_length")).setValue(floatValue);
		try {
			floatValue = stream.readFloat();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((SliderPreference) settings.findPreference("bole_branch2_growing_length")).setValue(floatValue);
		try {
			floatValue = stream.readFloat();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((SliderPreference) settings.findPreference("bole_branch2_growing_length_param")).setValue(floatValue);
		try {
			floatValue = stream.readFloat();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((SliderPreference) settings.findPreference("bole_branch2_growing_vel")).setValue(floatValue);
		try {
			floatValue = stream.readFloat();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((SliderPreference) settings.findPreference("bole_branch2_curling_param1")).setValue(floatValue);
		try {
			floatValue = stream.readFloat();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((SliderPreference) settings.findPreference("bole_branch2_curling_param2")).setValue(floatValue);
		try {
			floatValue = stream.readFloat();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((SliderPreference) settings.findPreference("bole_branch2_curling_attenuation")).setValue(floatValue);

		// Branch 21 starts at byte offset 116, again with one color int and nine floats.
		try {
			intValue = stream.readInt();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((ColorPickerPreference) settings.findPreference("bole_branch21_color")).setColor(intValue);
		try {
			floatValue = stream.readFloat();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((SliderPreference) settings.findPreference("bole_branch21_occurrence")).setValue(floatValue);
		try {
			floatValue = stream.readFloat();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((SliderPreference) settings.findPreference("bole_branch21_branch_off")).setValue(floatValue);
		try {
			floatValue = stream.readFloat();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((SliderPreference) settings.findPreference("bole_branch21_length")).setValue(floatValue);
		try {
			floatValue = stream.readFloat();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((SliderPreference) settings.findPreference("bole_branch21_growing_length")).setValue(floatValue);
		try {
			floatValue = stream.readFloat();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((SliderPreference) settings.findPreference("bole_branch21_growing_length_param")).setValue(floatValue);
		try {
			floatValue = stream.readFloat();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((SliderPreference) settings.findPreference("bole_branch21_growing_vel")).setValue(floatValue);
		try {
			floatValue = stream.readFloat();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((SliderPreference) settings.findPreference("bole_branch21_curling_param1")).setValue(floatValue);
		try {
			floatValue = stream.readFloat();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((SliderPreference) settings.findPreference("bole_branch21_curling_param2")).setValue(floatValue);
		try {
			floatValue = stream.readFloat();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((SliderPreference) settings.findPreference("bole_branch21_curling_attenuation")).setValue(floatValue);

		// Final block at byte offset 156 holds the branch 2 blossom and leaf choices: two id ints,
		// each followed by occurrence and size floats, ending the record at byte 180.
		try {
			intValue = stream.readInt();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((ChooseBlossomPreference) settings.findPreference("bole_branch2_blossom_id")).setSelectedId(intValue);
		try {
			floatValue = stream.readFloat();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((SliderPreference) settings.findPreference("bole_branch2_blossom_occurrence")).setValue(floatValue);
		try {
			floatValue = stream.readFloat();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((SliderPreference) settings.findPreference("bole_branch2_blossom_size")).setValue(floatValue);
		try {
			intValue = stream.readInt();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((ChooseLeafPreference) settings.findPreference("bole_branch2_leaf_id")).setSelectedId(intValue);
		try {
			floatValue = stream.readFloat();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((SliderPreference) settings.findPreference("bole_branch2_leaf_occurrence")).setValue(floatValue);
		try {
			floatValue = stream.readFloat();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((SliderPreference) settings.findPreference("bole_branch2_leaf_size")).setValue(floatValue);
	}

	// Writes the custom flower style in the order loadStyle reads it.
	static void saveStyle(JungleofFlowersLiveWallpaperSettings settings, RandomAccessFile file) {
		// Each write goes to the file's current pointer and advances it by 4 bytes. The method
		// neither seeks nor closes, so positioning and closing belong to the caller.
		int intValue;
		float floatValue;

		// A failed write is only printed, and the next value is still written. An error midway can
		// therefore leave a record shorter than 180 bytes, which loadStyle would fill from its
		// fallbacks.
		intValue = ((ColorPickerPreference) settings.findPreference("bole_color")).getColor();
		try {
			file.writeInt(intValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
		floatValue = ((SliderPreference) settings.findPreference("bole_growing_length")).getValue();
		try {
			file.writeFloat(floatValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
		floatValue = ((SliderPreference) settings.findPreference("bole_growing_length_param")).getValue();
		try {
			file.writeFloat(floatValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
		intValue = ((ChooseBlossomPreference) settings.findPreference("bole_blossom_id")).getSelectedId();
		try {
			file.writeInt(intValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
		floatValue = ((SliderPreference) settings.findPreference("bole_blossom_occurrence")).getValue();
		try {
			file.writeFloat(floatValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
		floatValue = ((SliderPreference) settings.findPreference("bole_blossom_size")).getValue();
		try {
			file.writeFloat(floatValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
		intValue = ((ChooseLeafPreference) settings.findPreference("bole_leaf_id")).getSelectedId();
		try {
			file.writeInt(intValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
		floatValue = ((SliderPreference) settings.findPreference("bole_leaf_occurrence")).getValue();
		try {
			file.writeFloat(floatValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
		floatValue = ((SliderPreference) settings.findPreference("bole_leaf_size")).getValue();
		try {
			file.writeFloat(floatValue);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Block order matches loadStyle: bole, branch 1, branch 2, branch 21, then the branch 2
		// blossom and leaf values. Reordering here without the same change there shifts every
		// later value into the wrong preference.
		intValue = ((ColorPickerPreference) settings.findPreference("bole_branch1_color")).getColor();
		try {
			file.writeInt(intValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
		floatValue = ((SliderPreference) settings.findPreference("bole_branch1_occurrence")).getValue();
		try {
			file.writeFloat(floatValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
		floatValue = ((SliderPreference) settings.findPreference("bole_branch1_branch_off")).getValue();
		try {
			file.writeFloat(floatValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
		floatValue = ((SliderPreference) settings.findPreference("bole_branch1_length")).getValue();
		try {
			file.writeFloat(floatValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
		floatValue = ((SliderPreference) settings.findPreference("bole_branch1_growing_length")).getValue();
		try {
			file.writeFloat(floatValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
		floatValue = ((SliderPreference) settings.findPreference("bole_branch1_growing_length_param")).getValue();
		try {
			file.writeFloat(floatValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
		floatValue = ((SliderPreference) settings.findPreference("bole_branch1_growing_vel")).getValue();
		try {
			file.writeFloat(floatValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
		floatValue = ((SliderPreference) settings.findPreference("bole_branch1_curling_param1")).getValue();
		try {
			file.writeFloat(floatValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
		floatValue = ((SliderPreference) settings.findPreference("bole_branch1_curling_param2")).getValue();
		try {
			file.writeFloat(floatValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
		floatValue = ((SliderPreference) settings.findPreference("bole_branch1_curling_attenuation")).getValue();
		try {
			file.writeFloat(floatValue);
		} catch (IOException e) {
			e.printStackTrace();
		}

		intValue = ((ColorPickerPreference) settings.findPreference("bole_branch2_color")).getColor();
		try {
			file.writeInt(intValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
		floatValue = ((SliderPreference) settings.findPreference("bole_branch2_occurrence")).getValue();
		try {
			file.writeFloat(floatValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
		floatValue = ((SliderPreference) settings.findPreference("bole_branch2_branch_off")).getValue();
		try {
			file.writeFloat(floatValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
		floatValue = ((SliderPreference) settings.findPreference("bole_branch2_length")).getValue();
		try {
			file.writeFloat(floatValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
		floatValue = ((SliderPreference) settings.findPreference("bole_branch2_growing_length")).getValue();
		try {
			file.writeFloat(floatValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
		floatValue = ((SliderPreference) settings.findPreference("bole_branch2_growing_length_param")).getValue();
		try {
			file.writeFloat(floatValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
		floatValue = ((SliderPreference) settings.findPreference("bole_branch2_growing_vel")).getValue();
		try {
			file.writeFloat(floatValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
		floatValue = ((SliderPreference) settings.findPreference("bole_branch2_curling_param1")).getValue();
		try {
			file.writeFloat(floatValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
		floatValue = ((SliderPreference) settings.findPreference("bole_branch2_curling_param2")).getValue();
		try {
			file.writeFloat(floatValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
		floatValue = ((SliderPreference) settings.findPreference("bole_branch2_curling_attenuation")).getValue();
		try {
			file.writeFloat(floatValue);
		} catch (IOException e) {
			e.printStackTrace();
		}

		intValue = ((ColorPickerPreference) settings.findPreference("bole_branch21_color")).getColor();
		try {
			file.writeInt(intValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
		floatValue = ((SliderPreference) settings.findPreference("bole_branch21_occurrence")).getValue();
		try {
			file.writeFloat(floatValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
		floatValue = ((SliderPreference) settings.findPreference("bole_branch21_branch_off")).getValue();
		try {
			file.writeFloat(floatValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
		floatValue = ((SliderPreference) settings.findPreference("bole_branch21_length")).getValue();
		try {
			file.writeFloat(floatValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
		floatValue = ((SliderPreference) settings.findPreference("bole_branch21_growing_length")).getValue();
		try {
			file.writeFloat(floatValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
		floatValue = ((SliderPreference) settings.findPreference("bole_branch21_growing_length_param")).getValue();
		try {
			file.writeFloat(floatValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
		floatValue = ((SliderPreference) settings.findPreference("bole_branch21_growing_vel")).getValue();
		try {
			file.writeFloat(floatValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
		floatValue = ((SliderPreference) settings.findPreference("bole_branch21_curling_param1")).getValue();
		try {
			file.writeFloat(floatValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
		floatValue = ((SliderPreference) settings.findPreference("bole_branch21_curling_param2")).getValue();
		try {
			file.writeFloat(floatValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
		floatValue = ((SliderPreference) settings.findPreference("bole_branch21_curling_attenuation")).getValue();
		try {
			file.writeFloat(floatValue);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Ids come from getSelectedId and colors from getColor, matching setSelectedId and
		// setColor on the read side.
		intValue = ((ChooseBlossomPreference) settings.findPreference("bole_branch2_blossom_id")).getSelectedId();
		try {
			file.writeInt(intValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
		floatValue = ((SliderPreference) settings.findPreference("bole_branch2_blossom_occurrence")).getValue();
		try {
			file.writeFloat(floatValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
		floatValue = ((SliderPreference) settings.findPreference("bole_branch2_blossom_size")).getValue();
		try {
			file.writeFloat(floatValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
		intValue = ((ChooseLeafPreference) settings.findPreference("bole_branch2_leaf_id")).getSelectedId();
		try {
			file.writeInt(intValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
		floatValue = ((SliderPreference) settings.findPreference("bole_branch2_leaf_occurrence")).getValue();
		try {
			file.writeFloat(floatValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Last field of the record. If every write succeeded, the pointer ends 180 bytes past
		// where it started.
		floatValue = ((SliderPreference) settings.findPreference("bole_branch2_leaf_size")).getValue();
		try {
			file.writeFloat(floatValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles the return from the image picker that onSharedPreferenceChanged starts with request
	 * code 636346436; other request codes only reach super. On success it stores a private copy of
	 * the picked image. On failure it calls itself with RESULT_CANCELED, which lands in the second
	 * block and puts the background list back to backgroundName.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			if (requestCode == 636346436) {
				Uri selectedImage = data.getData();
				// Asks only for the DATA column, which for media content holds the file's path on
				// disk.
				String[] filePathColumn = {MediaStore.Images.Media.DATA};
	 
				Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				// A pick without a cursor or a file path is handled like a cancel.
				if (cursor == null) {
					onActivityResult(requestCode, RESULT_CANCELED, data);
					return;
				}
				// Reads only the first row, since the picked Uri names a single image.
				cursor.moveToFirst();
	 
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.getString(columnIndex);
				// The cursor is closed before the null check, so both the success and the failure
				// paths release it.
				cursor.close();
				if (picturePath == null) {
					onActivityResult(requestCode, RESULT_CANCELED, data);
					return;
				}
				
				File originalImage = new File(picturePath);
				
				// The destination is the app's private files directory, kept separate from the
				// picked original.
				String filesDirPath = getFilesDir()+File.separator;
				
				// The extension is the text after the last dot: "IMG.2.jpg" gives "jpg". A name
				// with no dot, such as "photo", gives the whole name, so the copy becomes
				// temp.photo.
				String[] nameSplit = originalImage.getName().split("\\.");
				String fileExtension = nameSplit[nameSplit.length-1];
				
				// Every pick reuses the single name temp.<ext>, so a new pick with the same
				// extension replaces the earlier copy.
				String customImagePath = filesDirPath + "temp" + "." + fileExtension;

				File temp = new File(customImagePath);

				// Deleting first makes createNewFile start from an empty file. If creation fails,
				// the error is only printed and the copy is still tried.
				if (temp.exists()) {
					temp.delete();
				}
				
				try {
					temp.createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				
				try {
					FileUtils.copyFile(originalImage, temp);
				} catch (IOException e) {
					e.printStackTrace();
					// A failed copy keeps the stored path and is handled like a cancel.
					onActivityResult(requestCode, RESULT_CANCELED, data);
					return;
				}
				
				customImagePath = temp.getAbsolutePath();
				
				// The absolute path is stored under the key customimagepath and committed with
				// save.
				PreferenceSaver preferenceSaver = new PreferenceSaver(getBaseContext());
				
				preferenceSaver.putValue("customimagepath", customImagePath, "string");
				
				preferenceSaver.save();
				// Recorded so that a later cancelled pick restores "Custom Image" rather than an
				// older choice.
				backgroundName = "Custom Image";
				
				// Writing "Black" and then "Custom Image" makes the stored value actually change
				// even when it already read "Custom Image", because SharedPreferences only
				// notifies on a changed value. The listener is off meanwhile so this activity does
				// not treat the write as a new request and launch the picker again.
				getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
				((ListPreference)findPreference("background")).setValue("Black");
				((ListPreference)findPreference("background")).setValue("Custom Image");
				getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
			}
		}
		// Reached both on a real cancel and on each recursive call above. The listener is removed
		// while backgroundName is restored, so restoring "Custom Image" from an earlier pick does
		// not open the picker again.
		if (resultCode != RESULT_OK) {
			if (requestCode == 636346436) {
				getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
				((ListPreference)getPreferenceManager().findPreference("background")).setValue(backgroundName);
				getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
			}
		}
	}
	
	/**
	 * Registers the media receiver and wires the load and save style buttons. It then sets the
	 * enabled state of the style controls and buttons from the flower style, the storage state and
	 * the restriction flag, caps three counters, and records the current background as the
	 * fallback for a cancelled image pick.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		// Mount broadcasts carry a file: data URI, so without this scheme the filter would match
		// none of them.
		intentFilter.addDataScheme("file");
		registerReceiver(mediaReceiver, intentFilter);

		getPreferenceManager().findPreference("load_flower_style").setOnPreferenceClickListener(new LoadStyleClickListener(this));
		getPreferenceManager().findPreference("save_flower_style").setOnPreferenceClickListener(new SaveStyleClickListener(this));
		
		String current = ((ListPreference) (getPreferenceManager().findPreference("flower_style"))).getValue();
		// The custom style controls can be edited only when "Custom" is selected and
		// JungleWallpaperService.restricted is false.
		setCustomStyleEnabled(current.equals("Custom") && !JungleWallpaperService.restricted);
		boolean externalStorageMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		boolean externalStorageReadOnly = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);
		// Load needs mounted storage and at least jofstyle0.jof to exist. Its enabled state is set
		// only here, while onSharedPreferenceChanged refreshes the save button but not this one.
		getPreferenceManager().findPreference("load_flower_style").setEnabled(
				externalStorageMounted &&
				countStyleFiles() > 0 &&
				!JungleWallpaperService.restricted
				);
		getPreferenceManager().findPreference("save_flower_style").setEnabled(
				current.equals("Custom") && 
				externalStorageMounted && !externalStorageReadOnly &&
				!JungleWallpaperService.restricted
				);

		((NumberEditPreference) findPreference("ants_number")).setMaxValue(15);
		((NumberEditPreference) findPreference("bockbeetle_number")).setMaxValue(10);
		((NumberEditPreference) findPreference("firebeetle_number")).setMaxValue(10);
		
		// Captured last, as the value the background list returns to if the first image pick is
		// cancelled.
		backgroundName = ((ListPreference)getPreferenceManager().findPreference("background")).getValue();
	}

	/**
	 * Dialog ids 1 and 2 build the load and save style dialogs, each with a callback holding this
	 * activity; any other id goes to super. The style count passed here reflects only the first
	 * creation.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == 1 || id == 2) {
			if (id == 1) {
				LoadStyleDialog loadStyleDialog = new LoadStyleDialog(this, countStyleFiles());
				loadStyleDialog.setStyleCallback(new LoadStyleCallback(this));
				dialog = loadStyleDialog;
			} else if (id == 2) {
				SaveStyleDialog saveStyleDialog = new SaveStyleDialog(this, countStyleFiles());
				saveStyleDialog.setStyleCallback(new SaveStyleCallback(this));
				dialog = saveStyleDialog;
			}
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	/**
	 * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
	 * this call and the registration in onCreate must stay one-to-one.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mediaReceiver);
	}

	/**
	 * Managed dialogs are created once and then reused, so the file count is refreshed here before
	 * each showing. Without this, style files written since the last showing would leave the
	 * dialog with a stale count.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		if (id == 1)
			((LoadStyleDialog) dialog).updateStyleCount(countStyleFiles());
		if (id == 2)
			((SaveStyleDialog) dialog).updateStyleCount(countStyleFiles());
	}

	/**
	 * Runs on every preference change except launch_count, which is ignored entirely without
	 * calling super. A null key still reaches super and the style and color refresh, but skips the
	 * key-specific branches.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (key == null || !key.equals("launch_count")) {
			super.onSharedPreferenceChanged(sharedPreferences, key);

			if (key != null) {
				// Editing either gradient color switches the list to "Custom Colors" while the
				// listener is still registered. That write re-enters this method with key
				// background, where "Custom Colors" matches no preset, so the edited colors stay
				// as set.
				if (key.equals("bg_color_1") || key.equals("bg_color_2")) {
					((ListPreference)findPreference("background")).setValue("Custom Colors");
				}
				
				if (key.equals("background")) {
					String background = sharedPreferences.getString("background", "Black");
					if (background.equals("Custom Image")) {
						// Choosing "Custom Image" leaves backgroundName unchanged for now.
						// onActivityResult sets it after a successful copy or restores the old
						// value on cancel.
						Intent intent = new Intent(Intent.ACTION_PICK);
						intent.setType("image/*");
						// EXTRA_LOCAL_ONLY exists from API level 11, so older devices get the pick
						// intent without it.
						if (Build.VERSION.SDK_INT >= 11) {
				            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
				        }
 
						startActivityForResult(intent, 636346436);
					} else {
						backgroundName = background;
					}
				}				
			}
			
			// A missing flower_style is read as "Style 4", which leaves the custom controls and
			// the save button disabled.
			String current = sharedPreferences.getString("flower_style", "Style 4");

			setCustomStyleEnabled(current.equals("Custom") && !JungleWallpaperService.restricted);

			boolean externalStorageMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			boolean externalStorageReadOnly = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);
			getPreferenceManager().findPreference("save_flower_style").setEnabled(
					current.equals("Custom") && 
					externalStorageMounted && !externalStorageReadOnly && 
					!JungleWallpaperService.restricted
					);
			
			// The listener is off while presets are written. Otherwise each setColorRgb call on
			// bg_color_1 or bg_color_2 would reach the branch above and switch the background to
			// "Custom Colors".
			getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
			
			String backgroundStyle = sharedPreferences.getString("background", "Black");
			
			// Presets are reapplied after every handled change, not only background changes. With
			// "White" selected, changing ants_number also rewrites both colors to 255, 255, 255.
			// Values that match no preset, such as "Custom Colors" or "Custom Image", leave the
			// colors alone.
			if (backgroundStyle.equals("Black")) {
				((ColorPickerPreference) findPreference("bg_color_1")).setColorRgb(0, 0, 0);
				((ColorPickerPreference) findPreference("bg_color_2")).setColorRgb(0, 0, 0);
			}
			if (backgroundStyle.equals("White")) {
				((ColorPickerPreference) findPreference("bg_color_1")).setColorRgb(255, 255, 255);
				((ColorPickerPreference) findPreference("bg_color_2")).setColorRgb(255, 255, 255);
			}
			if (backgroundStyle.equals("Dark Gray")) {
				((ColorPickerPreference) findPreference("bg_color_1")).setColorRgb(50, 50, 50);
				((ColorPickerPreference) findPreference("bg_color_2")).setColorRgb(50, 50, 50);
			}
			if (backgroundStyle.equals("Light Gray")) {
				((ColorPickerPreference) findPreference("bg_color_1")).setColorRgb(180, 180, 180);
				((ColorPickerPreference) findPreference("bg_color_2")).setColorRgb(180, 180, 180);
			}
			if (backgroundStyle.equals("Dark Sky")) {
				((ColorPickerPreference) findPreference("bg_color_1")).setColorRgb(0, 0, 0);
				((ColorPickerPreference) findPreference("bg_color_2")).setColorRgb(255, 255, 255);
			}
			// Two-color presets set the two colors separately: "Blue Sky" gives (34, 75, 137) for
			// bg_color_1 and (255, 252, 237) for bg_color_2.
			if (backgroundStyle.equals("Blue Sky")) {
				((ColorPickerPreference) findPreference("bg_color_1")).setColorRgb(34, 75, 137);
				((ColorPickerPreference) findPreference("bg_color_2")).setColorRgb(255, 252, 237);
			}
			if (backgroundStyle.equals("Gray Sky")) {
				((ColorPickerPreference) findPreference("bg_color_1")).setColorRgb(70, 70, 70);
				((ColorPickerPreference) findPreference("bg_color_2")).setColorRgb(255, 252, 237);
			}
			if (backgroundStyle.equals("Red Sky")) {
				((ColorPickerPreference) findPreference("bg_color_1")).setColorRgb(205, 4, 4);
				((ColorPickerPreference) findPreference("bg_color_2")).setColorRgb(252, 239, 35);
			}
			
			// Re-registered on every path through this branch, matching the unregister above.
			getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		}
	}

	/**
	 * Enables or disables the same 45 keys that loadStyle and saveStyle handle. A key added to the
	 * style record must be added here too, or its control will ignore both the Custom choice and
	 * the restriction flag.
	 */
	private void setCustomStyleEnabled(boolean b) {
		findPreference("bole_color").setEnabled(b);
		findPreference("bole_growing_length").setEnabled(b);
		findPreference("bole_growing_length_param").setEnabled(b);
		findPreference("bole_blossom_id").setEnabled(b);
		findPreference("bole_blossom_occurrence").setEnabled(b);
		findPreference("bole_blossom_size").setEnabled(b);
		findPreference("bole_leaf_id").setEnabled(b);
		findPreference("bole_leaf_occurrence").setEnabled(b);
		findPreference("bole_leaf_size").setEnabled(b);

		findPreference("bole_branch1_color").setEnabled(b);
		findPreference("bole_branch1_occurrence").setEnabled(b);
		findPreference("bole_branch1_branch_off").setEnabled(b);
		findPreference("bole_branch1_length").setEnabled(b);
		findPreference("bole_branch1_growing_length").setEnabled(b);
		findPreference("bole_branch1_growing_length_param").setEnabled(b);
		findPreference("bole_branch1_growing_vel").setEnabled(b);
		findPreference("bole_branch1_curling_param1").setEnabled(b);
		findPreference("bole_branch1_curling_param2").setEnabled(b);
		findPreference("bole_branch1_curling_attenuation").setEnabled(b);

		findPreference("bole_branch2_color").setEnabled(b);
		findPreference("bole_branch2_occurrence").setEnabled(b);
		findPreference("bole_branch2_branch_off").setEnabled(b);
		findPreference("bole_branch2_length").setEnabled(b);
		findPreference("bole_branch2_growing_length").setEnabled(b);
		findPreference("bole_branch2_growing_length_param").setEnabled(b);
		findPreference("bole_branch2_growing_vel").setEnabled(b);
		findPreference("bole_branch2_curling_param1").setEnabled(b);
		findPreference("bole_branch2_curling_param2").setEnabled(b);
		findPreference("bole_branch2_curling_attenuation").setEnabled(b);

		findPreference("bole_branch21_color").setEnabled(b);
		findPreference("bole_branch21_occurrence").setEnabled(b);
		findPreference("bole_branch21_branch_off").setEnabled(b);
		findPreference("bole_branch21_length").setEnabled(b);
		findPreference("bole_branch21_growing_length").setEnabled(b);
		findPreference("bole_branch21_growing_length_param").setEnabled(b);
		findPreference("bole_branch21_growing_vel").setEnabled(b);
		findPreference("bole_branch21_curling_param1").setEnabled(b);
		findPreference("bole_branch21_curling_param2").setEnabled(b);
		findPreference("bole_branch21_curling_attenuation").setEnabled(b);

		findPreference("bole_branch2_blossom_id").setEnabled(b);
		findPreference("bole_branch2_blossom_occurrence").setEnabled(b);
		findPreference("bole_branch2_blossom_size").setEnabled(b);
		findPreference("bole_branch2_leaf_id").setEnabled(b);
		findPreference("bole_branch2_leaf_occurrence").setEnabled(b);
		findPreference("bole_branch2_leaf_size").setEnabled(b);
	}

	/**
	 * Counts jof/jofstyle0.jof, jofstyle1.jof and so on under external storage, stopping at the
	 * first missing index, so files 0, 1 and 3 count as 2. The result is therefore also the first
	 * unused index. It returns 0 when storage is not mounted or the jof folder does not exist.
	 */
	static int countStyleFiles() {
		File sdcard = Environment.getExternalStorageDirectory();
		int styleFilesCount = 0;

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String pathToSdCard = sdcard.getAbsolutePath();
			String jofFolderPath = pathToSdCard + File.separator + "jof";

			File jofFolder = new File(jofFolderPath);
			if (jofFolder.isDirectory()) {
				while (true) {
					String jofStylePath = jofFolder.getAbsolutePath() + File.separator + "jofstyle"
							+ String.valueOf(styleFilesCount) + ".jof";

					File jofStyleFile = new File(jofStylePath);

					if (jofStyleFile.isFile()) {
						styleFilesCount++;
					}
					// The same isFile test ends the loop at the first gap; a directory named like
					// a style file also counts as a gap.
					if (!jofStyleFile.isFile())
						break;
				}
			}
		}

		return styleFilesCount;
	}
	
	/**
	 * Holds the last background the user settled on, or "Custom Image" after a successful copy.
	 * Because it is static, every instance of this activity shares it.
	 */
	public static String backgroundName;
}
