/*
 * Stand-in for the native renderer libjof_native of JungleofFlowersRenderer; it renders nothing.
 * Each native method prints one line to System.out with its name and its arguments, so that a run
 * shows what reaches the renderer. isMusicPlaying answers from AudioManager.isMusicActive(), asked
 * through the Context handed to initJNI.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define NATIVE(name) Java_com_RaltaRen_JungleofFlowersLiveWallpaper_JungleofFlowersRenderer_##name

static jobject context;

/* Prints "jof_native: " and the formatted text as one line through System.out. */
static void say(JNIEnv *env, const char *format, ...)
{
  char line[1024];
  va_list args;
  va_start(args, format);
  vsnprintf(line, sizeof line, format, args);
  va_end(args);

  char text[1040];
  snprintf(text, sizeof text, "jof_native: %s", line);
  jclass system = (*env)->FindClass(env, "java/lang/System");
  jobject out = (*env)->GetStaticObjectField(env, system,
      (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
  jclass printStream = (*env)->GetObjectClass(env, out);
  jstring string = (*env)->NewStringUTF(env, text);
  (*env)->CallVoidMethod(env, out,
      (*env)->GetMethodID(env, printStream, "println", "(Ljava/lang/String;)V"), string);
  (*env)->DeleteLocalRef(env, string);
  (*env)->DeleteLocalRef(env, printStream);
  (*env)->DeleteLocalRef(env, out);
  (*env)->DeleteLocalRef(env, system);
}

/* Copies a Java string into buffer; null gives "null". */
static const char *text(JNIEnv *env, jstring string, char *buffer, size_t size)
{
  if (string == NULL)
    return "null";
  const char *chars = (*env)->GetStringUTFChars(env, string, NULL);
  snprintf(buffer, size, "%s", chars);
  (*env)->ReleaseStringUTFChars(env, string, chars);
  return buffer;
}

JNIEXPORT void JNICALL NATIVE(initJNI)(JNIEnv *env, jobject self, jobject newContext, jstring apk, jstring obbFile)
{
  char apkPath[512], obbPath[512];
  if (context != NULL)
    (*env)->DeleteGlobalRef(env, context);
  context = (*env)->NewGlobalRef(env, newContext);
  say(env, "initJNI %s %s", text(env, apk, apkPath, sizeof apkPath), text(env, obbFile, obbPath, sizeof obbPath));
}

JNIEXPORT jboolean JNICALL NATIVE(isMusicPlaying)(JNIEnv *env, jobject self)
{
  jboolean playing = JNI_FALSE;
  if (context != NULL)
  {
    jclass contextClass = (*env)->GetObjectClass(env, context);
    jstring audio = (*env)->NewStringUTF(env, "audio");
    jobject audioManager = (*env)->CallObjectMethod(env, context,
        (*env)->GetMethodID(env, contextClass, "getSystemService", "(Ljava/lang/String;)Ljava/lang/Object;"), audio);
    jclass audioManagerClass = (*env)->GetObjectClass(env, audioManager);
    playing = (*env)->CallBooleanMethod(env, audioManager,
        (*env)->GetMethodID(env, audioManagerClass, "isMusicActive", "()Z"));
    (*env)->DeleteLocalRef(env, audioManagerClass);
    (*env)->DeleteLocalRef(env, audioManager);
    (*env)->DeleteLocalRef(env, audio);
    (*env)->DeleteLocalRef(env, contextClass);
  }
  say(env, "isMusicPlaying -> %s", playing ? "true" : "false");
  return playing;
}

JNIEXPORT void JNICALL NATIVE(setFFTWaveForm)(JNIEnv *env, jobject self, jbyteArray fft, jbyteArray wave, jint fftOffset, jint waveFormOffset)
{
  say(env, "setFFTWaveForm fft[%d] wave[%d] %d %d", (*env)->GetArrayLength(env, fft), (*env)->GetArrayLength(env, wave), fftOffset, waveFormOffset);
}

JNIEXPORT void JNICALL NATIVE(setFlower)(JNIEnv *env, jobject self, jstring filename)
{
  char name[512];
  say(env, "setFlower %s", text(env, filename, name, sizeof name));
}

JNIEXPORT void JNICALL NATIVE(changeRenderBufferSize)(JNIEnv *env, jobject self, jint width, jint height) { say(env, "changeRenderBufferSize %d %d", width, height); }
JNIEXPORT void JNICALL NATIVE(init)(JNIEnv *env, jobject self, jint width, jint height) { say(env, "init %d %d", width, height); }
JNIEXPORT void JNICALL NATIVE(ReinitFlower)(JNIEnv *env, jobject self) { say(env, "ReinitFlower"); }
JNIEXPORT void JNICALL NATIVE(cancelAllTouches)(JNIEnv *env, jobject self) { say(env, "cancelAllTouches"); }
JNIEXPORT void JNICALL NATIVE(framemove)(JNIEnv *env, jobject self) { say(env, "framemove"); }
JNIEXPORT void JNICALL NATIVE(initCustomFlower)(JNIEnv *env, jobject self) { say(env, "initCustomFlower"); }
JNIEXPORT void JNICALL NATIVE(onTouchEvent)(JNIEnv *env, jobject self, jfloat x, jfloat y, jint id, jint isActionMoved) { say(env, "onTouchEvent %g %g %d %d", (double) x, (double) y, id, isActionMoved); }
JNIEXPORT void JNICALL NATIVE(render)(JNIEnv *env, jobject self) { say(env, "render"); }
JNIEXPORT void JNICALL NATIVE(setBeetles)(JNIEnv *env, jobject self, jint maxNumberOfBeetles0To4, jint minRadius, jint maxRadius) { say(env, "setBeetles %d %d %d", maxNumberOfBeetles0To4, minRadius, maxRadius); }
JNIEXPORT void JNICALL NATIVE(setBGColors)(JNIEnv *env, jobject self, jfloat r0, jfloat g0, jfloat b0, jfloat r1, jfloat g1, jfloat b1) { say(env, "setBGColors %g %g %g %g %g %g", (double) r0, (double) g0, (double) b0, (double) r1, (double) g1, (double) b1); }
JNIEXPORT void JNICALL NATIVE(setBGMode)(JNIEnv *env, jobject self, jint bgModeID) { say(env, "setBGMode %d", bgModeID); }
JNIEXPORT void JNICALL NATIVE(setBoleBlossomID)(JNIEnv *env, jobject self, jint boleBlossomID) { say(env, "setBoleBlossomID %d", boleBlossomID); }
JNIEXPORT void JNICALL NATIVE(setBoleBlossomOccurrence)(JNIEnv *env, jobject self, jfloat boleBlossomOccurrence) { say(env, "setBoleBlossomOccurrence %g", (double) boleBlossomOccurrence); }
JNIEXPORT void JNICALL NATIVE(setBoleBlossomSize)(JNIEnv *env, jobject self, jfloat boleBlossomSize) { say(env, "setBoleBlossomSize %g", (double) boleBlossomSize); }
JNIEXPORT void JNICALL NATIVE(setBoleBranch1BranchOff)(JNIEnv *env, jobject self, jfloat boleBranch1BranchOff) { say(env, "setBoleBranch1BranchOff %g", (double) boleBranch1BranchOff); }
JNIEXPORT void JNICALL NATIVE(setBoleBranch1Color)(JNIEnv *env, jobject self, jint boleBranch1Color) { say(env, "setBoleBranch1Color %d", boleBranch1Color); }
JNIEXPORT void JNICALL NATIVE(setBoleBranch1CurlingAttenuation)(JNIEnv *env, jobject self, jfloat boleBranch1CurlingAttenuation) { say(env, "setBoleBranch1CurlingAttenuation %g", (double) boleBranch1CurlingAttenuation); }
JNIEXPORT void JNICALL NATIVE(setBoleBranch1CurlingParam1)(JNIEnv *env, jobject self, jfloat boleBranch1CurlingParam1) { say(env, "setBoleBranch1CurlingParam1 %g", (double) boleBranch1CurlingParam1); }
JNIEXPORT void JNICALL NATIVE(setBoleBranch1CurlingParam2)(JNIEnv *env, jobject self, jfloat boleBranch1CurlingParam2) { say(env, "setBoleBranch1CurlingParam2 %g", (double) boleBranch1CurlingParam2); }
JNIEXPORT void JNICALL NATIVE(setBoleBranch1GrowingLength)(JNIEnv *env, jobject self, jfloat boleBranch1GrowingLength) { say(env, "setBoleBranch1GrowingLength %g", (double) boleBranch1GrowingLength); }
JNIEXPORT void JNICALL NATIVE(setBoleBranch1GrowingLengthParam)(JNIEnv *env, jobject self, jfloat boleBranch1GrowingLengthParam) { say(env, "setBoleBranch1GrowingLengthParam %g", (double) boleBranch1GrowingLengthParam); }
JNIEXPORT void JNICALL NATIVE(setBoleBranch1GrowingVel)(JNIEnv *env, jobject self, jfloat boleBranch1GrowingVel) { say(env, "setBoleBranch1GrowingVel %g", (double) boleBranch1GrowingVel); }
JNIEXPORT void JNICALL NATIVE(setBoleBranch1Length)(JNIEnv *env, jobject self, jfloat boleBranch1Length) { say(env, "setBoleBranch1Length %g", (double) boleBranch1Length); }
JNIEXPORT void JNICALL NATIVE(setBoleBranch1Occurrence)(JNIEnv *env, jobject self, jfloat boleBranch1Occurrence) { say(env, "setBoleBranch1Occurrence %g", (double) boleBranch1Occurrence); }
JNIEXPORT void JNICALL NATIVE(setBoleBranch21BranchOff)(JNIEnv *env, jobject self, jfloat boleBranch21BranchOff) { say(env, "setBoleBranch21BranchOff %g", (double) boleBranch21BranchOff); }
JNIEXPORT void JNICALL NATIVE(setBoleBranch21Color)(JNIEnv *env, jobject self, jint boleBranch21Color) { say(env, "setBoleBranch21Color %d", boleBranch21Color); }
JNIEXPORT void JNICALL NATIVE(setBoleBranch21CurlingAttenuation)(JNIEnv *env, jobject self, jfloat boleBranch21CurlingAttenuation) { say(env, "setBoleBranch21CurlingAttenuation %g", (double) boleBranch21CurlingAttenuation); }
JNIEXPORT void JNICALL NATIVE(setBoleBranch21CurlingParam1)(JNIEnv *env, jobject self, jfloat boleBranch21CurlingParam1) { say(env, "setBoleBranch21CurlingParam1 %g", (double) boleBranch21CurlingParam1); }
JNIEXPORT void JNICALL NATIVE(setBoleBranch21CurlingParam2)(JNIEnv *env, jobject self, jfloat boleBranch21CurlingParam2) { say(env, "setBoleBranch21CurlingParam2 %g", (double) boleBranch21CurlingParam2); }
JNIEXPORT void JNICALL NATIVE(setBoleBranch21GrowingLength)(JNIEnv *env, jobject self, jfloat boleBranch21GrowingLength) { say(env, "setBoleBranch21GrowingLength %g", (double) boleBranch21GrowingLength); }
JNIEXPORT void JNICALL NATIVE(setBoleBranch21GrowingLengthParam)(JNIEnv *env, jobject self, jfloat boleBranch21GrowingLengthParam) { say(env, "setBoleBranch21GrowingLengthParam %g", (double) boleBranch21GrowingLengthParam); }
JNIEXPORT void JNICALL NATIVE(setBoleBranch21GrowingVel)(JNIEnv *env, jobject self, jfloat boleBranch21GrowingVel) { say(env, "setBoleBranch21GrowingVel %g", (double) boleBranch21GrowingVel); }
JNIEXPORT void JNICALL NATIVE(setBoleBranch21Length)(JNIEnv *env, jobject self, jfloat boleBranch21Length) { say(env, "setBoleBranch21Length %g", (double) boleBranch21Length); }
JNIEXPORT void JNICALL NATIVE(setBoleBranch21Occurrence)(JNIEnv *env, jobject self, jfloat boleBranch21Occurrence) { say(env, "setBoleBranch21Occurrence %g", (double) boleBranch21Occurrence); }
JNIEXPORT void JNICALL NATIVE(setBoleBranch2BranchOff)(JNIEnv *env, jobject self, jfloat boleBranch2BranchOff) { say(env, "setBoleBranch2BranchOff %g", (double) boleBranch2BranchOff); }
JNIEXPORT void JNICALL NATIVE(setBoleBranch2Color)(JNIEnv *env, jobject self, jint boleBranch2Color) { say(env, "setBoleBranch2Color %d", boleBranch2Color); }
JNIEXPORT void JNICALL NATIVE(setBoleBranch2CurlingAttenuation)(JNIEnv *env, jobject self, jfloat boleBranch2CurlingAttenuation) { say(env, "setBoleBranch2CurlingAttenuation %g", (double) boleBranch2CurlingAttenuation); }
JNIEXPORT void JNICALL NATIVE(setBoleBranch2CurlingParam1)(JNIEnv *env, jobject self, jfloat boleBranch2CurlingParam1) { say(env, "setBoleBranch2CurlingParam1 %g", (double) boleBranch2CurlingParam1); }
JNIEXPORT void JNICALL NATIVE(setBoleBranch2CurlingParam2)(JNIEnv *env, jobject self, jfloat boleBranch2CurlingParam2) { say(env, "setBoleBranch2CurlingParam2 %g", (double) boleBranch2CurlingParam2); }
JNIEXPORT void JNICALL NATIVE(setBoleBranch2GrowingLength)(JNIEnv *env, jobject self, jfloat boleBranch2GrowingLength) { say(env, "setBoleBranch2GrowingLength %g", (double) boleBranch2GrowingLength); }
JNIEXPORT void JNICALL NATIVE(setBoleBranch2GrowingLengthParam)(JNIEnv *env, jobject self, jfloat boleBranch2GrowingLengthParam) { say(env, "setBoleBranch2GrowingLengthParam %g", (double) boleBranch2GrowingLengthParam); }
JNIEXPORT void JNICALL NATIVE(setBoleBranch2GrowingVel)(JNIEnv *env, jobject self, jfloat boleBranch2GrowingVel) { say(env, "setBoleBranch2GrowingVel %g", (double) boleBranch2GrowingVel); }
JNIEXPORT void JNICALL NATIVE(setBoleBranch2Length)(JNIEnv *env, jobject self, jfloat boleBranch2Length) { say(env, "setBoleBranch2Length %g", (double) boleBranch2Length); }
JNIEXPORT void JNICALL NATIVE(setBoleBranch2Occurrence)(JNIEnv *env, jobject self, jfloat boleBranch2Occurrence) { say(env, "setBoleBranch2Occurrence %g", (double) boleBranch2Occurrence); }
JNIEXPORT void JNICALL NATIVE(setBoleColor)(JNIEnv *env, jobject self, jint boleColor) { say(env, "setBoleColor %d", boleColor); }
JNIEXPORT void JNICALL NATIVE(setBoleCurviness)(JNIEnv *env, jobject self, jfloat boleCurviness) { say(env, "setBoleCurviness %g", (double) boleCurviness); }
JNIEXPORT void JNICALL NATIVE(setBoleGrowingLength)(JNIEnv *env, jobject self, jfloat boleGrowingLength) { say(env, "setBoleGrowingLength %g", (double) boleGrowingLength); }
JNIEXPORT void JNICALL NATIVE(setBoleGrowingLengthParam)(JNIEnv *env, jobject self, jfloat boleGrowingLengthParam) { say(env, "setBoleGrowingLengthParam %g", (double) boleGrowingLengthParam); }
JNIEXPORT void JNICALL NATIVE(setBoleLeafID)(JNIEnv *env, jobject self, jint boleLeafID) { say(env, "setBoleLeafID %d", boleLeafID); }
JNIEXPORT void JNICALL NATIVE(setBoleLeafOccurrence)(JNIEnv *env, jobject self, jfloat boleLeafOccurrence) { say(env, "setBoleLeafOccurrence %g", (double) boleLeafOccurrence); }
JNIEXPORT void JNICALL NATIVE(setBoleLeafSize)(JNIEnv *env, jobject self, jfloat boleLeafSize) { say(env, "setBoleLeafSize %g", (double) boleLeafSize); }
JNIEXPORT void JNICALL NATIVE(setBranchBlossomID)(JNIEnv *env, jobject self, jint branchBlossomID) { say(env, "setBranchBlossomID %d", branchBlossomID); }
JNIEXPORT void JNICALL NATIVE(setBranchBlossomOccurrence)(JNIEnv *env, jobject self, jfloat branchBlossomOccurrence) { say(env, "setBranchBlossomOccurrence %g", (double) branchBlossomOccurrence); }
JNIEXPORT void JNICALL NATIVE(setBranchBlossomSize)(JNIEnv *env, jobject self, jfloat branchBlossomSize) { say(env, "setBranchBlossomSize %g", (double) branchBlossomSize); }
JNIEXPORT void JNICALL NATIVE(setBranchingFac)(JNIEnv *env, jobject self, jfloat branchingFac) { say(env, "setBranchingFac %g", (double) branchingFac); }
JNIEXPORT void JNICALL NATIVE(setBranchLeafID)(JNIEnv *env, jobject self, jint branchLeafID) { say(env, "setBranchLeafID %d", branchLeafID); }
JNIEXPORT void JNICALL NATIVE(setBranchLeafOccurrence)(JNIEnv *env, jobject self, jfloat branchLeafOccurrence) { say(env, "setBranchLeafOccurrence %g", (double) branchLeafOccurrence); }
JNIEXPORT void JNICALL NATIVE(setBranchLeafSize)(JNIEnv *env, jobject self, jfloat branchLeafSize) { say(env, "setBranchLeafSize %g", (double) branchLeafSize); }
JNIEXPORT void JNICALL NATIVE(setBeeSizeFac)(JNIEnv *env, jobject self, jfloat sizeFac) { say(env, "setBeeSizeFac %g", (double) sizeFac); }
JNIEXPORT void JNICALL NATIVE(setButterflySizeFac)(JNIEnv *env, jobject self, jfloat sizeFac) { say(env, "setButterflySizeFac %g", (double) sizeFac); }
JNIEXPORT void JNICALL NATIVE(setCamHeight)(JNIEnv *env, jobject self, jfloat camHeight) { say(env, "setCamHeight %g", (double) camHeight); }
JNIEXPORT void JNICALL NATIVE(setCamMode)(JNIEnv *env, jobject self, jint camMode) { say(env, "setCamMode %d", camMode); }
JNIEXPORT void JNICALL NATIVE(setCustomBGTexture)(JNIEnv *env, jobject self, jint glID, jint width, jint height) { say(env, "setCustomBGTexture %d %d %d", glID, width, height); }
JNIEXPORT void JNICALL NATIVE(setExcitement)(JNIEnv *env, jobject self, jfloat exc) { say(env, "setExcitement %g", (double) exc); }
JNIEXPORT void JNICALL NATIVE(setExcitementbyMusic)(JNIEnv *env, jobject self, jboolean doIt) { say(env, "setExcitementbyMusic %s", doIt ? "true" : "false"); }
JNIEXPORT void JNICALL NATIVE(setInterpolationRes)(JNIEnv *env, jobject self, jint interpolRes) { say(env, "setInterpolationRes %d", interpolRes); }
JNIEXPORT void JNICALL NATIVE(setLeafSizeFac)(JNIEnv *env, jobject self, jfloat sizeFac) { say(env, "setLeafSizeFac %g", (double) sizeFac); }
JNIEXPORT void JNICALL NATIVE(setLengthFac)(JNIEnv *env, jobject self, jfloat lengthFac) { say(env, "setLengthFac %g", (double) lengthFac); }
JNIEXPORT void JNICALL NATIVE(setPollenSizeFac)(JNIEnv *env, jobject self, jfloat pollenSizeFac) { say(env, "setPollenSizeFac %g", (double) pollenSizeFac); }
JNIEXPORT void JNICALL NATIVE(setVelocityFac)(JNIEnv *env, jobject self, jfloat branchAngularVelAmp) { say(env, "setVelocityFac %g", (double) branchAngularVelAmp); }
JNIEXPORT void JNICALL NATIVE(setVolume)(JNIEnv *env, jobject self, jfloat volume) { say(env, "setVolume %g", (double) volume); }
JNIEXPORT void JNICALL NATIVE(setWaveFormRendererAmplitudeFac)(JNIEnv *env, jobject self, jfloat amplitudeFac) { say(env, "setWaveFormRendererAmplitudeFac %g", (double) amplitudeFac); }
JNIEXPORT void JNICALL NATIVE(setWaveFormRendererColor1)(JNIEnv *env, jobject self, jint argb1) { say(env, "setWaveFormRendererColor1 %d", argb1); }
JNIEXPORT void JNICALL NATIVE(setWaveFormRendererColor2)(JNIEnv *env, jobject self, jint argb2) { say(env, "setWaveFormRendererColor2 %d", argb2); }
JNIEXPORT void JNICALL NATIVE(setWaveFormRendererOpacity)(JNIEnv *env, jobject self, jfloat opacity) { say(env, "setWaveFormRendererOpacity %g", (double) opacity); }
JNIEXPORT void JNICALL NATIVE(setWaveFormRendererSize)(JNIEnv *env, jobject self, jfloat size) { say(env, "setWaveFormRendererSize %g", (double) size); }
JNIEXPORT void JNICALL NATIVE(setWaveFormRenderMode)(JNIEnv *env, jobject self, jint renderMode) { say(env, "setWaveFormRenderMode %d", renderMode); }