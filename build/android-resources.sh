#!/usr/bin/env bash
# Android part of the Maven build (run in generate-sources): unpacks the AARs that maven-dependency-plugin
# copied to target/aar, puts their classes on the class paths, runs aapt over the app's and the AARs'
# resources (R classes + resource apk), merges their assets, and writes Robolectric's test_config.properties.
set -euo pipefail
framework=$1
top=$(cd "$(dirname "$0")/.." && pwd)
t=$top/target
rm -rf "$t/aar/x" "$t/aar/test-classes" "$t/generated-sources/r" "$t/assets"
mkdir -p "$t/aar/x" "$t/generated-sources/r" "$t/assets" "$t/classes" "$t/test-classes/com/android/tools"

res=() pkgs=()
unpack() { # $1 aar, $2 where its classes go
  local d=$t/aar/x/$(basename "$1" .aar)
  mkdir -p "$d" && unzip -qo "$1" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/*' 2>/dev/null; done
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$t/assets/"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
}
for a in "$t"/aar/main/*.aar; do unpack "$a" "$t/classes"; done
for a in "$t"/aar/test/*.aar; do # the test scope repeats the compile-scope AARs: only the test-only ones
  [ -f "$a" ] && [ ! -f "$t/aar/main/$(basename "$a")" ] && unpack "$a" "$t/aar/test-classes"
done
[ -d "$top/src/main/assets" ] && cp -r "$top/src/main/assets/." "$t/assets/"

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res[@]}" \
  -I "$framework" -A "$t/assets" -J "$t/generated-sources/r" --extra-packages "$extra" \
  -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$t/assets
android_custom_package=com.pelvilin.android
PROPS
