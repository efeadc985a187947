/* Stand-in for the photo-filter library's native code (libNativeImageProcessor): the per-pixel work of
 * com.zomato.photofilters.imageprocessors.NativeImageProcessor.applyFilter on ARGB int pixels. */
#include <jni.h>

enum { WARM, COOL, MONO, SEPIA, INVERT, BRIGHT };

static int clamp(int v) {
    return v < 0 ? 0 : (v > 255 ? 255 : v);
}

static jint filter_pixel(jint p, jint kind) {
    int a = (p >> 24) & 0xff, r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
    int nr = r, ng = g, nb = b, grey;
    switch (kind) {
    case WARM:
        nr = r + 30; ng = g + 10; nb = b - 30;
        break;
    case COOL:
        nr = r - 30; ng = g + 5; nb = b + 30;
        break;
    case MONO:
        grey = (77 * r + 150 * g + 29 * b) >> 8;
        nr = ng = nb = grey;
        break;
    case SEPIA:
        nr = (100 * r + 196 * g + 48 * b) >> 8;
        ng = (89 * r + 175 * g + 43 * b) >> 8;
        nb = (70 * r + 137 * g + 34 * b) >> 8;
        break;
    case INVERT:
        nr = 255 - r; ng = 255 - g; nb = 255 - b;
        break;
    case BRIGHT:
        nr = r * 5 / 4 + 20; ng = g * 5 / 4 + 20; nb = b * 5 / 4 + 20;
        break;
    }
    return (jint) (((unsigned) a << 24) | (clamp(nr) << 16) | (clamp(ng) << 8) | clamp(nb));
}

JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_applyFilter(JNIEnv *env, jclass cls,
        jintArray pixels, jint width, jint height, jint kind) {
    jint *px = (*env)->GetIntArrayElements(env, pixels, NULL);
    jint n = width * height;
    for (jint i = 0; i < n; i++) {
        px[i] = filter_pixel(px[i], kind);
    }
    (*env)->ReleaseIntArrayElements(env, pixels, px, 0);
}
