/*
 * Pushes the wallpaper's user settings from SharedPreferences into the flower renderer, on top of
 * a library engine. On any preference change, onSharedPreferenceChanged pauses the service's
 * render loop if it was running. It then feeds each setting through a setter on the renderer,
 * rebuilds the flower, sets the beetle counts, and resumes the loop. The static
 * JungleWallpaperService.liteMode flag picks between a full branch and a reduced branch that uses
 * fixed values for several settings. refreshBackground and the "background" key both load a custom
 * image path from a separate PreferenceStore and hand it to the renderer as a texture.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.RaltaRen.LiveWallpaperLib.LiveWallpaperEngine;
import com.RaltaRen.LiveWallpaperLib.LiveWallpaperRenderer;
import com.RaltaRen.LiveWallpaperLib.PreferenceStore;

/**
 * Every renderer call in this engine is guarded by an instanceof JungleofFlowersRenderer check, so
 * with any other renderer type all the methods below do nothing beyond their super calls.
 */
final class JungleofFlowersWallpaperEngine extends LiveWallpaperEngine {
	/**
	 * Kept as the concrete service type rather than a plain Context, because the engine needs its
	 * PREFS_NAME, its renderLoop and its getSharedPreferences and getBaseContext calls.
	 */
	final JungleWallpaperService service;

	// Constructor
	public JungleofFlowersWallpaperEngine(JungleWallpaperService service, LiveWallpaperRenderer renderer) {
		// Hands the service and renderer to the library engine together with a flag and a rate
		// value; the renderer is read back below through the inherited renderer field.
		super(service, renderer, true, 60.0f);
		this.service = service;
	}


	/**
	 * Forwards a file path to the renderer's texture setter. With another renderer type the path
	 * is silently dropped.
	 */
	private void setBackgroundImage(String filePath) {
		if (this.renderer instanceof JungleofFlowersRenderer) {
			((JungleofFlowersRenderer)this.renderer).setTexturePath(filePath);
		}
	}

	/**
	 * Triggers the renderer's ReinitFlower. Both preference branches call this only after every
	 * setter has run.
	 */
	public final void reinitFlower() {
		if (this.renderer instanceof JungleofFlowersRenderer) {
			((JungleofFlowersRenderer)this.renderer).ReinitFlower();
		}
	}

	@Override
	public final void refreshBackground() {
		// The base class refresh runs first; the custom image is then applied on top of it.
		super.refreshBackground();
		//reload background image
		final SharedPreferences prefs = this.service.getSharedPreferences(JungleWallpaperService.PREFS_NAME, Context.MODE_PRIVATE);
		// The default "Black" means a missing key never selects the image path, so only an
		// explicit "Custom Image" choice reaches the texture load. Unlike the change handler, this
		// method does not touch the pending background mode.
		String customImageName = prefs.getString("background", "Black");
		if (customImageName.equals("Custom Image")) {
				// The image path is not in the SharedPreferences read above but in a
				// PreferenceStore built on the base context, which is closed straight after the
				// single read.
				PreferenceStore preferences = new PreferenceStore(this.service.getBaseContext());
				// "noimage" is the fallback when no path has been stored; the result is cast to
				// String because get returns an untyped value.
				String customImagePath = (String) preferences.get("customimagepath", "noimage");
				preferences.close();
				// When no path is stored the renderer keeps whatever texture it already had.
				if (!customImagePath.equals("noimage")) {
					this.setBackgroundImage(customImagePath);
				}
			}
	}

	@Override
	public final void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
		// The base engine handles the change first, before any renderer settings are touched.
		super.onSharedPreferenceChanged(sharedPreferences, key);
		// Any change, whatever its key, re-applies the whole set of settings. The key only decides
		// whether the custom image path is reloaded. Lite mode reads a smaller set and uses fixed
		// values for the rest.
		if(!JungleWallpaperService.liteMode) {
			// The whole full-mode update is skipped if the renderer is not a
			// JungleofFlowersRenderer, including the pause and resume of the loop.
			if(this.renderer instanceof JungleofFlowersRenderer) {
				// The running state is captured before pausing, so the loop is resumed at the end
				// only if it had been running. A loop that was already paused stays paused after
				// the update.
				final boolean wasRunning = this.service.renderLoop.isRunning();
				if(wasRunning) {
					this.service.renderLoop.pause();
				}
				// "Style N" selects savegame file N-1, so the default "Style 4" loads
				// savegame3.jof. The checks are independent ifs: a value that matches none of
				// them, including "Custom", calls no setFlower, and the flower source set before
				// is kept.
				final String flowerStyle = sharedPreferences.getString("flower_style", "Style 4");
				if (flowerStyle.equals("Style 1")) {
					((JungleofFlowersRenderer)this.renderer).setFlower("savegame0.jof");
				}
				if (flowerStyle.equals("Style 2")) {
					((JungleofFlowersRenderer)this.renderer).setFlower("savegame1.jof");
				}
				if (flowerStyle.equals("Style 3")) {
					((JungleofFlowersRenderer)this.renderer).setFlower("savegame2.jof");
				}
				if (flowerStyle.equals("Style 4")) {
					((JungleofFlowersRenderer)this.renderer).setFlower("savegame3.jof");
				}
				if (flowerStyle.equals("Style 5")) {
					((JungleofFlowersRenderer)this.renderer).setFlower("savegame4.jof");
				}
				if (flowerStyle.equals("Style 6")) {
					((JungleofFlowersRenderer)this.renderer).setFlower("savegame5.jof");
				}
				if (flowerStyle.equals("Style 7")) {
					((JungleofFlowersRenderer)this.renderer).setFlower("savegame6.jof");
				}
				if (flowerStyle.equals("Style 8")) {
					((JungleofFlowersRenderer)this.renderer).setFlower("savegame7.jof");
				}
				// Kept in a variable because it is checked again further down to decide whether
				// the long block of custom bole and branch settings is read at all.
				final boolean customStyle = flowerStyle.equals("Custom");
				if (customStyle) {
					// load custom flower bole
					((JungleofFlowersRenderer)this.renderer).initCustomFlower();
				}

				// Low, Medium and High map to interpolation values 2, 4 and 6, so the default Low
				// gives 2. An unknown string leaves the previous value in place.
				final String renderQuality = sharedPreferences.getString("render_quality", "Low");
				if(renderQuality.equals("Low")) {
					((JungleofFlowersRenderer)this.renderer).setInterpolationRes(2);
				}
				if(renderQuality.equals("Medium")) {
					((JungleofFlowersRenderer)this.renderer).setInterpolationRes(4);
				}
				if(renderQuality.equals("High")) {
					((JungleofFlowersRenderer)this.renderer).setInterpolationRes(6);
				}


				// Recentres the stored value around zero and doubles it. The default 0.5 gives 0,
				// a stored 1.0 gives 1.0, and a stored 0.0 gives -1.0.
				final float cameraHeight = (sharedPreferences.getFloat("camera_height", 0.5f) - 0.5f) * 2.0f;
				((JungleofFlowersRenderer)this.renderer).setCamHeight(cameraHeight);


				// "Camera 1" to "Camera 3" become modes 0 to 2. Any other string sets no mode.
				final String camera = sharedPreferences.getString("camera", "Camera 1");
				if(camera.equals("Camera 1")) {
					((JungleofFlowersRenderer)this.renderer).setCamMode(0);
				}
				if(camera.equals("Camera 2")) {
					((JungleofFlowersRenderer)this.renderer).setCamMode(1);
				}
				if(camera.equals("Camera 3")) {
					((JungleofFlowersRenderer)this.renderer).setCamMode(2);
				}

				// Each preset passes two RGB triples on a 0 to 255 scale; solid presets repeat one
				// triple and the sky presets give two different colours. "Custom Image" matches
				// none of these branches, so the colours set by the previous choice stay as they
				// were.
				final String background = sharedPreferences.getString("background", "Black");
				if (background.equals("Black")) {
					((JungleofFlowersRenderer)this.renderer).setBGColors(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
				}
				if (background.equals("White")) {
					((JungleofFlowersRenderer)this.renderer).setBGColors(255.0f, 255.0f, 255.0f, 255.0f, 255.0f, 255.0f);
				}
				if (background.equals("Dark Gray")) {
					((JungleofFlowersRenderer)this.renderer).setBGColors(50.0f, 50.0f, 50.0f, 50.0f, 50.0f, 50.0f);
				}
				if (background.equals("Light Gray")) {
					((JungleofFlowersRenderer)this.renderer).setBGColors(180.0f, 180.0f, 180.0f, 180.0f, 180.0f, 180.0f);
				}
				if (background.equals("Dark Sky")) {
					((JungleofFlowersRenderer)this.renderer).setBGColors(0.0f, 0.0f, 0.0f, 255.0f, 255.0f, 255.0f);
				}
				if (background.equals("Blue Sky")) {
					((JungleofFlowersRenderer)this.renderer).setBGColors(34.0f, 75.0f, 137.0f, 255.0f, 252.0f, 237.0f);
				}
				if (background.equals("Gray Sky")) {
					((JungleofFlowersRenderer)this.renderer).setBGColors(70.0f, 70.0f, 70.0f, 255.0f, 252.0f, 237.0f);
				}
				if (background.equals("Red Sky")) {
					((JungleofFlowersRenderer)this.renderer).setBGColors(205.0f, 4.0f, 4.0f, 252.0f, 239.0f, 35.0f);
				}
				if (background.equals("Custom Colors")) {
					// Both custom colours fall back to mid gray 127,127,127. Each packed int is
					// split into red, green and blue before it is passed, matching the six-channel
					// form of the presets.
					final int bgColor1 = sharedPreferences.getInt("bg_color_1", Color.rgb(127, 127, 127));
					final int bgColor2 = sharedPreferences.getInt("bg_color_2", Color.rgb(127, 127, 127));
					((JungleofFlowersRenderer)this.renderer).setBGColors(Color.red(bgColor1), Color.green(bgColor1), Color.blue(bgColor1), Color.red(bgColor2), Color.green(bgColor2), Color.blue(bgColor2));
				}
				// The image path is reloaded only when the changed key is "background" itself, and
				// not when key is null. Other key changes keep the texture already set. The pending
				// mode is 1 for an image and 0 for every colour option.
				if(background.equals("Custom Image")) {
					//reload background image
					if(key != null) {
						if (key.equals("background")) {
							// The store is opened, read once and closed before the path is used,
							// just as in refreshBackground.
							PreferenceStore preferences = new PreferenceStore(this.service.getBaseContext());
							String customImagePath = (String) preferences.get("customimagepath", "noimage");
							preferences.close();
							if (!customImagePath.equals("noimage")) {
								this.setBackgroundImage(customImagePath);
							}
						}
					}
					((JungleofFlowersRenderer)this.renderer).setPendingBGMode(1);
				} else {
					((JungleofFlowersRenderer)this.renderer).setPendingBGMode(0);
				}


				// Scales the stored value by 0.75 and adds 0.5. The default 0.5 gives 0.875; a
				// stored 0 gives 0.5 and a stored 1 gives 1.25. The lite branch uses the same
				// formula.
				final float lengthFac = sharedPreferences.getFloat("flower_length", 0.5f) * 0.75f + 0.5f;
				((JungleofFlowersRenderer)this.renderer).setLengthFac(lengthFac);


				// Adds 0.333 to the stored value. The default 0.333 gives 0.666, the same figure
				// the lite branch sets as a fixed value.
				final float velocityFac = sharedPreferences.getFloat("growing_velocity", 0.333f) * 1.0f + 0.333f;
				((JungleofFlowersRenderer)this.renderer).setVelocityFac(velocityFac);


				// Scales the stored value by 1.4 and adds 0.1. The default 0.46 gives 0.744; a
				// stored 0 gives 0.1.
				final float branchingFac = sharedPreferences.getFloat("branching_complexity", 0.46f) * 1.4f + 0.1f;
				((JungleofFlowersRenderer)this.renderer).setBranchingFac(branchingFac);


				// Adds 0.5 to the stored value. The default 0.5 gives 1.0, which is also the fixed
				// leaf factor in lite mode.
				final float leafSizeFac = sharedPreferences.getFloat("leaf_size", 0.5f) * 1.0f + 0.5f;
				((JungleofFlowersRenderer)this.renderer).setLeafSizeFac(leafSizeFac);


				// Triples the stored value, adds 1 and halves the result. The default 0.333
				// becomes 0.999, then 1.999, then 0.9995. The bee and butterfly factors below use
				// the same formula.
				final float pollenSizeFac = (sharedPreferences.getFloat("pollen_size", 0.333f) * 3.0f + 1.0f) * 0.5f;
				((JungleofFlowersRenderer)this.renderer).setPollenSizeFac(pollenSizeFac);


				// "Off", "Waveform", "Spectrum" and "Equalizer" map to render modes 0 to 3. The
				// default "Waveform" gives 1.
				final String visualizationStyle = sharedPreferences.getString("visualization_style", "Waveform");
				if(visualizationStyle.equals("Off")) {
					((JungleofFlowersRenderer)this.renderer).setWaveFormRenderMode(0);
				}
				if(visualizationStyle.equals("Waveform")) {
					((JungleofFlowersRenderer)this.renderer).setWaveFormRenderMode(1);
				}
				if(visualizationStyle.equals("Spectrum")) {
					((JungleofFlowersRenderer)this.renderer).setWaveFormRenderMode(2);
				}
				if(visualizationStyle.equals("Equalizer")) {
					((JungleofFlowersRenderer)this.renderer).setWaveFormRenderMode(3);
				}

				// Same formula as the pollen factor, so the default 0.333 also gives 0.9995 here.
				final float beeSizeFac = (sharedPreferences.getFloat("bee_size", 0.333f) * 3.0f + 1.0f) * 0.5f;
				((JungleofFlowersRenderer)this.renderer).setBeeSizeFac(beeSizeFac);


				final float butterflySizeFac = (sharedPreferences.getFloat("butterfly_size", 0.333f) * 3.0f + 1.0f) * 0.5f;
				((JungleofFlowersRenderer)this.renderer).setButterflySizeFac(butterflySizeFac);

				// music visualisation
				final float panelSize =  sharedPreferences.getFloat("panel_size", 1f);
				((JungleofFlowersRenderer)this.renderer).setWaveFormRendererSize(panelSize);

				// The panel size above and this amplitude are passed through unchanged, with no
				// scaling.
				final float amplitude =  sharedPreferences.getFloat("amplitude", 0.2f);
				((JungleofFlowersRenderer)this.renderer).setWaveFormRendererAmplitudeFac(amplitude);

				// The two visualisation colours stay packed ARGB ints, unlike the background
				// colours, which are split into channels.
				final int color1 =  sharedPreferences.getInt("color_1", Color.WHITE);
				((JungleofFlowersRenderer)this.renderer).setWaveFormRendererColor1(color1);

				final int color2 =  sharedPreferences.getInt("color_2", Color.BLACK);
				((JungleofFlowersRenderer)this.renderer).setWaveFormRendererColor2(color2);

				final float opacity =  sharedPreferences.getFloat("opacity", 1f);
				((JungleofFlowersRenderer)this.renderer).setWaveFormRendererOpacity(opacity);

				// The boolean switch and the excitement level below are both passed on without
				// change; whether the level is used when music drives excitement depends on the
				// renderer.
				final boolean excitementByMusic =  sharedPreferences.getBoolean("excitement_by_music", true);
				((JungleofFlowersRenderer)this.renderer).setExcitementbyMusic(excitementByMusic);

				final float excitement =  sharedPreferences.getFloat("excitement", 0.5f);
				((JungleofFlowersRenderer)this.renderer).setExcitement(excitement);

				// flower parameters

				final float bole_curviness =  sharedPreferences.getFloat("bole_curviness", 0.5f);
				((JungleofFlowersRenderer)this.renderer).setBoleCurviness(bole_curviness);

				// The bole and branch settings below are pushed only when the custom style is
				// chosen. With a built-in style, the renderer keeps whatever custom values it last
				// received. The bole curviness just above is sent in every case.
				if (customStyle) {
					//For custom flower load
					final int bole_color = sharedPreferences.getInt("bole_color", Color.BLACK);
					((JungleofFlowersRenderer) this.renderer).setBoleColor(bole_color);

					// Each float in this block is passed through raw. Most default to 0.5, with
					// exceptions noted at their groups.
					final float bole_growing_length = sharedPreferences.getFloat("bole_growing_length", 0.5f);
					((JungleofFlowersRenderer) this.renderer).setBoleGrowingLength(bole_growing_length);

					final float bole_growing_length_param = sharedPreferences.getFloat("bole_growing_length_param", 0.5f);
					((JungleofFlowersRenderer) this.renderer).setBoleGrowingLengthParam(bole_growing_length_param);

					// The ten blossom names map to non-consecutive renderer IDs: 0, 6, 13, 14, 16,
					// 9, 17, 10, 11 and 12 in order. The branch blossom list further down uses the
					// same table.
					final String bole_blossom_name = sharedPreferences.getString("bole_blossom_id", "Blossom 1");
					if (bole_blossom_name.equals("Blossom 1"))
						((JungleofFlowersRenderer) this.renderer).setBoleBlossomID(0);
					if (bole_blossom_name.equals("Blossom 2"))
						((JungleofFlowersRenderer) this.renderer).setBoleBlossomID(6);
					if (bole_blossom_name.equals("Blossom 3"))
						((JungleofFlowersRenderer) this.renderer).setBoleBlossomID(13);
					if (bole_blossom_name.equals("Blossom 4"))
						((JungleofFlowersRenderer) this.renderer).setBoleBlossomID(14);
					if (bole_blossom_name.equals("Blossom 5"))
						((JungleofFlowersRenderer) this.renderer).setBoleBlossomID(16);

					if (bole_blossom_name.equals("Blossom 6"))
						((JungleofFlowersRenderer) this.renderer).setBoleBlossomID(9);

					if (bole_blossom_name.equals("Blossom 7"))
						((JungleofFlowersRenderer) this.renderer).setBoleBlossomID(17);

					if (bole_blossom_name.equals("Blossom 8"))
						((JungleofFlowersRenderer) this.renderer).setBoleBlossomID(10);

					if (bole_blossom_name.equals("Blossom 9"))
						((JungleofFlowersRenderer) this.renderer).setBoleBlossomID(11);

					if (bole_blossom_name.equals("Blossom 10"))
						((JungleofFlowersRenderer) this.renderer).setBoleBlossomID(12);

					final float bole_blossom_occurence = sharedPreferences.getFloat("bole_blossom_occurrence", 0.5f);
					((JungleofFlowersRenderer) this.renderer).setBoleBlossomOccurrence(bole_blossom_occurence);

					final float bole_blossom_size = sharedPreferences.getFloat("bole_blossom_size", 0.5f);
					((JungleofFlowersRenderer) this.renderer).setBoleBlossomSize(bole_blossom_size);

					// "Leaf 1" maps to ID 1, and "Leaf 2" to "Leaf 5" map to IDs 21 to 24. The
					// branch leaf list further down uses the same table.
					final String bole_leaf_id = sharedPreferences.getString("bole_leaf_id", "Leaf 1");
					if (bole_leaf_id.equals("Leaf 1"))
						((JungleofFlowersRenderer) this.renderer).setBoleLeafID(1);
					if (bole_leaf_id.equals("Leaf 2"))
						((JungleofFlowersRenderer) this.renderer).setBoleLeafID(21);
					if (bole_leaf_id.equals("Leaf 3"))
						((JungleofFlowersRenderer) this.renderer).setBoleLeafID(22);
					if (bole_leaf_id.equals("Leaf 4"))
						((JungleofFlowersRenderer) this.renderer).setBoleLeafID(23);
					if (bole_leaf_id.equals("Leaf 5"))
						((JungleofFlowersRenderer) this.renderer).setBoleLeafID(24);

					final float bole_leaf_occurence = sharedPreferences.getFloat("bole_leaf_occurrence", 0.5f);
					((JungleofFlowersRenderer) this.renderer).setBoleLeafOccurrence(bole_leaf_occurence);

					final float bole_leaf_size = sharedPreferences.getFloat("bole_leaf_size", 0.5f);
					((JungleofFlowersRenderer) this.renderer).setBoleLeafSize(bole_leaf_size);

					//branches DEPTH 1
					final int branch1_color = sharedPreferences.getInt("bole_branch1_color", Color.BLACK);
					((JungleofFlowersRenderer) this.renderer).setBoleBranch1Color(branch1_color);

					// Depth-1 branches take nine settings: colour, occurrence, branch-off, length,
					// growing length and its parameter, growing velocity, and two curling
					// parameters plus an attenuation. The depth 2 and 2-1 groups repeat the same
					// set with their own key prefixes.
					final float branch1_occurence = sharedPreferences.getFloat("bole_branch1_occurrence", 0.5f);
					((JungleofFlowersRenderer) this.renderer).setBoleBranch1Occurrence(branch1_occurence);

					// Branch-off defaults to 0.3333 rather than 0.5, and curling attenuation
					// defaults to 0.0; the same holds in all three branch groups.
					final float branch1_branch_off = sharedPreferences.getFloat("bole_branch1_branch_off", 0.3333f);
					((JungleofFlowersRenderer) this.renderer).setBoleBranch1BranchOff(branch1_branch_off);

					final float branch1_length = sharedPreferences.getFloat("bole_branch1_length", 0.5f);
					((JungleofFlowersRenderer) this.renderer).setBoleBranch1Length(branch1_length);

					final float branch1_growing_length = sharedPreferences.getFloat("bole_branch1_growing_length", 0.5f);
					((JungleofFlowersRenderer) this.renderer).setBoleBranch1GrowingLength(branch1_growing_length);

					final float branch1_growing_length_param = sharedPreferences.getFloat("bole_branch1_growing_length_param", 0.5f);
					((JungleofFlowersRenderer) this.renderer).setBoleBranch1GrowingLengthParam(branch1_growing_length_param);

					final float branch1_growing_vel = sharedPreferences.getFloat("bole_branch1_growing_vel", 0.5f);
					((JungleofFlowersRenderer) this.renderer).setBoleBranch1GrowingVel(branch1_growing_vel);

					final float branch1_curling_param1 = sharedPreferences.getFloat("bole_branch1_curling_param1", 0.5f);
					((JungleofFlowersRenderer) this.renderer).setBoleBranch1CurlingParam1(branch1_curling_param1);

					final float branch1_curling_param2 = sharedPreferences.getFloat("bole_branch1_curling_param2", 0.5f);
					((JungleofFlowersRenderer) this.renderer).setBoleBranch1CurlingParam2(branch1_curling_param2);

					final float branch1_curling_att = sharedPreferences.getFloat("bole_branch1_curling_attenuation", 0.0f);
					((JungleofFlowersRenderer) this.renderer).setBoleBranch1CurlingAttenuation(branch1_curling_att);

					//branches DEPTH 2
					final int branch2_color = sharedPreferences.getInt("bole_branch2_color", Color.RED);
					((JungleofFlowersRenderer) this.renderer).setBoleBranch2Color(branch2_color);

					final float branch2_occurence = sharedPreferences.getFloat("bole_branch2_occurrence", 0.5f);
					((JungleofFlowersRenderer) this.renderer).setBoleBranch2Occurrence(branch2_occurence);

					final float branch2_branch_off = sharedPreferences.getFloat("bole_branch2_branch_off", 0.3333f);
					((JungleofFlowersRenderer) this.renderer).setBoleBranch2BranchOff(branch2_branch_off);

					final float branch2_length = sharedPreferences.getFloat("bole_branch2_length", 0.5f);
					((JungleofFlowersRenderer) this.renderer).setBoleBranch2Length(branch2_length);

					final float branch2_growing_length = sharedPreferences.getFloat("bole_branch2_growing_length", 0.5f);
					((JungleofFlowersRenderer) this.renderer).setBoleBranch2GrowingLength(branch2_growing_length);

					final float branch2_growing_length_param = sharedPreferences.getFloat("bole_branch2_growing_length_param", 0.5f);
					((JungleofFlowersRenderer) this.renderer).setBoleBranch2GrowingLengthParam(branch2_growing_length_param);

					final float branch2_growing_vel = sharedPreferences.getFloat("bole_branch2_growing_vel", 0.5f);
					((JungleofFlowersRenderer) this.renderer).setBoleBranch2GrowingVel(branch2_growing_vel);

					final float branch2_curling_param1 = sharedPreferences.getFloat("bole_branch2_curling_param1", 0.5f);
					((JungleofFlowersRenderer) this.renderer).setBoleBranch2CurlingParam1(branch2_curling_param1);

					final float branch2_curling_param2 = sharedPreferences.getFloat("bole_branch2_curling_param2", 0.5f);
					((JungleofFlowersRenderer) this.renderer).setBoleBranch2CurlingParam2(branch2_curling_param2);

					final float branch2_curling_att = sharedPreferences.getFloat("bole_branch2_curling_attenuation", 0.0f);
					((JungleofFlowersRenderer) this.renderer).setBoleBranch2CurlingAttenuation(branch2_curling_att);

					//branches DEPTH 2-1
					final int branch21_color = sharedPreferences.getInt("bole_branch21_color", Color.BLACK);
					((JungleofFlowersRenderer) this.renderer).setBoleBranch21Color(branch21_color);

					final float branch21_occurence = sharedPreferences.getFloat("bole_branch21_occurrence", 0.5f);
					((JungleofFlowersRenderer) this.renderer).setBoleBranch21Occurrence(branch21_occurence);

					final float branch21_branch_off = sharedPreferences.getFloat("bole_branch21_branch_off", 0.3333f);
					((JungleofFlowersRenderer) this.renderer).setBoleBranch21BranchOff(branch21_branch_off);

					final float branch21_length = sharedPreferences.getFloat("bole_branch21_length", 0.5f);
					((JungleofFlowersRenderer) this.renderer).setBoleBranch21Length(branch21_length);

					final float branch21_growing_length = sharedPreferences.getFloat("bole_branch21_growing_length", 0.5f);
					((JungleofFlowersRenderer) this.renderer).setBoleBranch21GrowingLength(branch21_growing_length);

					final float branch21_growing_length_param = sharedPreferences.getFloat("bole_branch21_growing_length_param", 0.5f);
					((JungleofFlowersRenderer) this.renderer).setBoleBranch21GrowingLengthParam(branch21_growing_length_param);

					final float branch21_growing_vel = sharedPreferences.getFloat("bole_branch21_growing_vel", 0.5f);
					((JungleofFlowersRenderer) this.renderer).setBoleBranch21GrowingVel(branch21_growing_vel);

					// Only this curling parameter has a default of 0.8; its counterpart in the
					// other groups defaults to 0.5.
					final float branch21_curling_param1 = sharedPreferences.getFloat("bole_branch21_curling_param1", 0.8f);
					((JungleofFlowersRenderer) this.renderer).setBoleBranch21CurlingParam1(branch21_curling_param1);

					final float branch21_curling_param2 = sharedPreferences.getFloat("bole_branch21_curling_param2", 0.5f);
					((JungleofFlowersRenderer) this.renderer).setBoleBranch21CurlingParam2(branch21_curling_param2);

					final float branch21_curling_att = sharedPreferences.getFloat("bole_branch21_curling_attenuation", 0.0f);
					((JungleofFlowersRenderer) this.renderer).setBoleBranch21CurlingAttenuation(branch21_curling_att);

					//branch2 blossom/leaf

					final String branch2_blossom_name = sharedPreferences.getString("bole_branch2_blossom_id", "Blossom 1");
					// Branch blossoms use the same name-to-ID table as the bole, but are sent
					// through the branch setters, with keys under the bole_branch2_ prefix.
					if (branch2_blossom_name.equals("Blossom 1"))
						((JungleofFlowersRenderer) this.renderer).setBranchBlossomID(0);
					if (branch2_blossom_name.equals("Blossom 2"))
						((JungleofFlowersRenderer) this.renderer).setBranchBlossomID(6);
					if (branch2_blossom_name.equals("Blossom 3"))
						((JungleofFlowersRenderer) this.renderer).setBranchBlossomID(13);
					if (branch2_blossom_name.equals("Blossom 4"))
						((JungleofFlowersRenderer) this.renderer).setBranchBlossomID(14);
					if (branch2_blossom_name.equals("Blossom 5"))
						((JungleofFlowersRenderer) this.renderer).setBranchBlossomID(16);

					if (branch2_blossom_name.equals("Blossom 6"))
						((JungleofFlowersRenderer) this.renderer).setBranchBlossomID(9);

					if (branch2_blossom_name.equals("Blossom 7"))
						((JungleofFlowersRenderer) this.renderer).setBranchBlossomID(17);

					if (branch2_blossom_name.equals("Blossom 8"))
						((JungleofFlowersRenderer) this.renderer).setBranchBlossomID(10);

					if (branch2_blossom_name.equals("Blossom 9"))
						((JungleofFlowersRenderer) this.renderer).setBranchBlossomID(11);

					if (branch2_blossom_name.equals("Blossom 10"))
						((JungleofFlowersRenderer) this.renderer).setBranchBlossomID(12);

					final float branch2_blossom_occurence = sharedPreferences.getFloat("bole_branch2_blossom_occurrence", 0.5f);
					((JungleofFlowersRenderer) this.renderer).setBranchBlossomOccurrence(branch2_blossom_occurence);

					final float branch2_blossom_size = sharedPreferences.getFloat("bole_branch2_blossom_size", 0.5f);
					((JungleofFlowersRenderer) this.renderer).setBranchBlossomSize(branch2_blossom_size);

					final String branch2_leaf_id = sharedPreferences.getString("bole_branch2_leaf_id", "Leaf 1");
					// Same leaf ID table as the bole: 1, then 21 to 24.
					if (branch2_leaf_id.equals("Leaf 1"))
						((JungleofFlowersRenderer) this.renderer).setBranchLeafID(1);
					if (branch2_leaf_id.equals("Leaf 2"))
						((JungleofFlowersRenderer) this.renderer).setBranchLeafID(21);
					if (branch2_leaf_id.equals("Leaf 3"))
						((JungleofFlowersRenderer) this.renderer).setBranchLeafID(22);
					if (branch2_leaf_id.equals("Leaf 4"))
						((JungleofFlowersRenderer) this.renderer).setBranchLeafID(23);
					if (branch2_leaf_id.equals("Leaf 5"))
						((JungleofFlowersRenderer) this.renderer).setBranchLeafID(24);

					final float branch2_leaf_occurence = sharedPreferences.getFloat("bole_branch2_leaf_occurrence", 0.5f);
					((JungleofFlowersRenderer) this.renderer).setBranchLeafOccurrence(branch2_leaf_occurence);

					final float branch2_leaf_size = sharedPreferences.getFloat("bole_branch2_leaf_size", 0.5f);
					((JungleofFlowersRenderer) this.renderer).setBranchLeafSize(branch2_leaf_size);

				}



				// Beetle counts are stored as ints and default to 10 ants and 5 of each other
				// kind. They are read here and applied only after the flower is reinitialised.
				final int ants_number =  sharedPreferences.getInt("ants_number", 10);
				final int bockbeetle_number =   sharedPreferences.getInt("bockbeetle_number", 5);
				final int firebeetle_number =   sharedPreferences.getInt("firebeetle_number", 5);


				// The flower is reinitialised only once every setting above has been pushed, and
				// setBeetles follows it. Both run in every full-mode update, whatever key changed.
				this.reinitFlower();
				((JungleofFlowersRenderer)this.renderer).setBeetles(ants_number, bockbeetle_number, firebeetle_number);


				// Resumes only a loop that this call paused, undoing the pause at the start.
				if(wasRunning) {
					this.service.renderLoop.resume();
				}
			}
		}
		else {
			// Lite mode reads only the camera height, background, flower length, branching, pollen
			// size, visualisation style, amplitude and excitement settings. Flower style, render
			// quality, camera mode and curviness are not set here, so the renderer keeps its
			// existing values for them.
			if (this.renderer instanceof JungleofFlowersRenderer) {
				// Same pause-and-restore pattern as the full branch, so the loop's earlier state
				// is kept.
				final boolean wasRunning = this.service.renderLoop.isRunning();
				if (wasRunning) {
					this.service.renderLoop.pause();
				}
				// Same recentring as the full branch: the default 0.5 gives 0.
				final float cameraHeight = (sharedPreferences.getFloat("camera_height", 0.5f) - 0.5f) * 2.0f;
				((JungleofFlowersRenderer) this.renderer).setCamHeight(cameraHeight);
				// Background handling matches the full branch exactly, including the image reload
				// only for the "background" key and pending mode 1 for an image.
				final String background = sharedPreferences.getString("background", "Black");
				if (background.equals("Black")) {
					((JungleofFlowersRenderer) this.renderer).setBGColors(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
				}
				if (background.equals("White")) {
					((JungleofFlowersRenderer) this.renderer).setBGColors(255.0f, 255.0f, 255.0f, 255.0f, 255.0f, 255.0f);
				}
				if (background.equals("Dark Gray")) {
					((JungleofFlowersRenderer) this.renderer).setBGColors(50.0f, 50.0f, 50.0f, 50.0f, 50.0f, 50.0f);
				}
				if (background.equals("Light Gray")) {
					((JungleofFlowersRenderer) this.renderer).setBGColors(180.0f, 180.0f, 180.0f, 180.0f, 180.0f, 180.0f);
				}
				if (background.equals("Dark Sky")) {
					((JungleofFlowersRenderer) this.renderer).setBGColors(0.0f, 0.0f, 0.0f, 255.0f, 255.0f, 255.0f);
				}
				if (background.equals("Blue Sky")) {
					((JungleofFlowersRenderer) this.renderer).setBGColors(34.0f, 75.0f, 137.0f, 255.0f, 252.0f, 237.0f);
				}
				if (background.equals("Gray Sky")) {
					((JungleofFlowersRenderer) this.renderer).setBGColors(70.0f, 70.0f, 70.0f, 255.0f, 252.0f, 237.0f);
				}
				if (background.equals("Red Sky")) {
					((JungleofFlowersRenderer) this.renderer).setBGColors(205.0f, 4.0f, 4.0f, 252.0f, 239.0f, 35.0f);
				}
				if (background.equals("Custom Colors")) {
					final int bgColor1 = sharedPreferences.getInt("bg_color_1", Color.rgb(127, 127, 127));
					final int bgColor2 = sharedPreferences.getInt("bg_color_2", Color.rgb(127, 127, 127));
					((JungleofFlowersRenderer) this.renderer).setBGColors(Color.red(bgColor1), Color.green(bgColor1), Color.blue(bgColor1), Color.red(bgColor2), Color.green(bgColor2), Color.blue(bgColor2));
				}
				if (background.equals("Custom Image")) {
					//reload background image
					if(key != null) {
						if (key.equals("background")) {
							PreferenceStore preferences = new PreferenceStore(this.service.getBaseContext());
							String customImagePath = (String) preferences.get("customimagepath", "noimage");
							preferences.close();
							if (!customImagePath.equals("noimage")) {
								this.setBackgroundImage(customImagePath);
							}
						}
					}
					((JungleofFlowersRenderer) this.renderer).setPendingBGMode(1);
				} else {
					((JungleofFlowersRenderer) this.renderer).setPendingBGMode(0);
				}
				final float lengthFac = sharedPreferences.getFloat("flower_length", 0.5f) * 0.75f + 0.5f;
				((JungleofFlowersRenderer) this.renderer).setLengthFac(lengthFac);

				// Fixed at the value the full branch produces from the default growing velocity,
				// so growing_velocity has no effect in lite mode.
				final float velocityFac = 0.666f;
				((JungleofFlowersRenderer) this.renderer).setVelocityFac(velocityFac);

				final float branchingFac = sharedPreferences.getFloat("branching_complexity", 0.46f) * 1.4f + 0.1f;
				((JungleofFlowersRenderer) this.renderer).setBranchingFac(branchingFac);

				// Fixed at 1, which equals the full-mode result for the default leaf size.
				final float leafSizeFac = 1f;
				((JungleofFlowersRenderer) this.renderer).setLeafSizeFac(leafSizeFac);

				final float pollenSizeFac = (sharedPreferences.getFloat("pollen_size", 0.333f) * 3.0f + 1.0f) * 0.5f;
				((JungleofFlowersRenderer) this.renderer).setPollenSizeFac(pollenSizeFac);
				final String visualizationStyle = sharedPreferences.getString("visualization_style", "Waveform");
				if (visualizationStyle.equals("Off")) {
					((JungleofFlowersRenderer) this.renderer).setWaveFormRenderMode(0);
				}
				if (visualizationStyle.equals("Waveform")) {
					((JungleofFlowersRenderer) this.renderer).setWaveFormRenderMode(1);
				}
				if (visualizationStyle.equals("Spectrum")) {
					((JungleofFlowersRenderer) this.renderer).setWaveFormRenderMode(2);
				}
				if (visualizationStyle.equals("Equalizer")) {
					((JungleofFlowersRenderer) this.renderer).setWaveFormRenderMode(3);
				}

				// The bee and butterfly factors are fixed at 0.99995, so their stored size
				// settings are ignored in lite mode.
				final float beeSizeFac = 0.99995f;
				((JungleofFlowersRenderer) this.renderer).setBeeSizeFac(beeSizeFac);

				final float butterflySizeFac = 0.99995f;
				((JungleofFlowersRenderer) this.renderer).setButterflySizeFac(butterflySizeFac);

				// music visualisation
				final float panelSize = 1f;
				((JungleofFlowersRenderer) this.renderer).setWaveFormRendererSize(panelSize);

				final float amplitude = sharedPreferences.getFloat("amplitude", 0.2f);
				((JungleofFlowersRenderer) this.renderer).setWaveFormRendererAmplitudeFac(amplitude);

				final int color1 = Color.WHITE;
				((JungleofFlowersRenderer) this.renderer).setWaveFormRendererColor1(color1);

				final int color2 = Color.BLACK;
				((JungleofFlowersRenderer) this.renderer).setWaveFormRendererColor2(color2);

				final float opacity = 1f;
				((JungleofFlowersRenderer) this.renderer).setWaveFormRendererOpacity(opacity);

				final boolean excitementByMusic = sharedPreferences.getBoolean("excitement_by_music", true);
				((JungleofFlowersRenderer) this.renderer).setExcitementbyMusic(excitementByMusic);

				final float excitement = sharedPreferences.getFloat("excitement", 0.5f);
				((JungleofFlowersRenderer) this.renderer).setExcitement(excitement);

				// As in the full branch, the flower is rebuilt after all setters have run. The
				// beetle counts are then fixed at 10 ants with none of the other two kinds,
				// whatever counts are stored.
				this.reinitFlower();
				((JungleofFlowersRenderer) this.renderer).setBeetles(10, 0, 0);
				// Resumes only if the loop was running when this call began.
				if (wasRunning) {
					this.service.renderLoop.resume();
				}
			}
		}
	}

}
