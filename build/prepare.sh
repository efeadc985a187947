#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs, makes R and the resources apk with
# Debian's aapt, builds the host JNI library of the photo-filter stand-in and writes Robolectric's
# test config.
set -eu
cd "$(dirname "$0")/.."
T=target
PKG=maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/native $T/robolectric-config/com/android/tools
res=()
pkgs=()
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  if [ -d "$d/res" ]; then
    # aapt v1 reads API 29 at most, and not aapt2's <id name="x"/> shorthand.
    rm -rf "$d"/res/*-v3[0-9]*
    grep -rl '<id name=' "$d/res" | xargs -r sed -i -E 's#<id name="([^"]+)" */>#<item name="\1" type="id"/>#g'
    res+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf $T/classes/META-INF
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"

jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" stubs/c/NativeImageProcessor.c \
  -o $T/native/libNativeImageProcessor.so

cat > $T/robolectric-config/com/android/tools/test_config.properties <<CFG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$PKG
CFG
