#!/usr/bin/env bash
# Called by Maven (pom.xml) before compiling: unpacks the AARs that Maven copied to target/aars,
# puts their classes on the class path, makes R and the resource apk with aapt, and tells
# Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
res=() packages=
for aar in "$T"/aars/*.aar; do
  dir=$T/aar/$(basename "$aar" .aar)
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  [[ -f $dir/classes.jar ]] && unzip -qo "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*'
  packages+=:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)
  # androidx resources clash with the support library's under aapt, and the app needs none of them.
  case $(basename "$aar") in com.android.support.*|android.arch.*) [[ -d $dir/res ]] && res+=(-S "$dir/res") ;; esac
done
mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "${packages#:}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.apk"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=miledor.mobile.ais.polbangtanmanokwari
EOF
