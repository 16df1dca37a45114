#!/usr/bin/env bash
# Unpacks the served AARs and the pull-to-refresh apklib, runs aapt to make R and
# the resource apk, and tells Robolectric where both are. Run by Maven in generate-sources.
set -eu
T=target
rm -rf "$T/aars" "$T/apklib" "$T/generated-sources/r"
mkdir -p "$T/aars" "$T/apklib" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=(-S src/main/res)
pkgs=()
for aar in "$T"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$T/aars/$name"
  if [ -f "$T/aars/$name/classes.jar" ]; then
    unzip -qo "$T/aars/$name/classes.jar" -d "$T/classes" -x 'META-INF/*' || [ $? -eq 11 ]
  fi
  if [ -d "$T/aars/$name/res" ] && [ -n "$(ls -A "$T/aars/$name/res")" ]; then
    res+=(-S "$T/aars/$name/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$T/aars/$name/AndroidManifest.xml" | head -1)")
  fi
done
for apklib in "$T"/aar-files/*.apklib; do
  unzip -qo "$apklib" -d "$T/apklib/pulltorefresh"
  res+=(-S "$T/apklib/pulltorefresh/res")
  pkgs+=(com.handmark.pulltorefresh.library)
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
  "${res[@]}" --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"
# The tree holds its own Manifest.java (the permission aapt would write again).
rm -f "$T/generated-sources/r/com/jaltelio/poison/Manifest.java"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" \
  > "$T/test-classes/com/android/tools/test_config.properties"
