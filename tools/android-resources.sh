#!/usr/bin/env bash
# Puts the AARs' classes on the class path and links the app's resources with theirs through aapt,
# generating R for the app, com.pelvavik.newapp.baselib and every AAR package (ANDROID-BUILD.md).
# Usage: android-resources.sh PROJECT_DIR TARGET_DIR FRAMEWORK_RES_APK
set -eu
base=$1 target=$2 framework=$3
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/exploded"
res=() packages=(com.pelvavik.newapp.baselib)
explode() { # AAR, classes dir
  local dir="$target/exploded/$(basename "$1" .aar)"
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
  done
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
  packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
}
for aar in "$target"/aar/*.aar; do explode "$aar" "$target/classes"; done
for aar in "$target"/aar-test/*.aar; do
  [ -f "$target/aar/$(basename "$aar")" ] || { r=("${res[@]}") p=("${packages[@]}"); explode "$aar" "$target/test-classes"; res=("${r[@]}") packages=("${p[@]}"); }
done
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets") || assets=()
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" "${assets[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -I "$framework" -F "$target/resources.ap_"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.pelvavik.newapp
PROPS
