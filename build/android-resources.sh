#!/usr/bin/env bash
# Build step (called by maven-antrun in generate-sources): explodes the AARs that
# maven-dependency-plugin copied into target/aar, puts their classes into target/classes,
# writes the text manifest with <uses-sdk>, runs Debian's aapt for R and the resource
# package, and writes Robolectric's test_config.properties.
set -euo pipefail
T=target
MIN_SDK=21
TARGET_SDK=28
mkdir -p $T/aar-exploded $T/classes $T/generated-sources/r $T/test-classes/com/android/tools $T/assets
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-exploded/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF'
    done
    touch "$dir"
  fi
done
sed "s#<application#<uses-sdk android:minSdkVersion=\"$MIN_SDK\" android:targetSdkVersion=\"$TARGET_SDK\"/>\n    <application#" \
  src/main/AndroidManifest.xml > $T/AndroidManifest.xml
res=(-S src/main/res)
packages=()
rm -rf $T/assets; mkdir -p $T/assets
[ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/
for dir in $T/aar-exploded/*; do
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." $T/assets/
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M $T/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${res[@]}" -A $T/assets --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/eventup.ap_
abs=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$abs/$T/AndroidManifest.xml
android_resource_apk=$abs/$T/eventup.ap_
android_custom_package=re.touchwa.eventup
PROPS
