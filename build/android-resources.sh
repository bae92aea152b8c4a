#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the classes of the unpacked AARs on the class
# path, compiles the app's resources with Debian's aapt into R.java (for the app and for every
# library package whose own R its classes read) and a resource APK, and tells Robolectric where
# that APK and the manifest are.
set -euo pipefail
base=$1                      # ${project.basedir}
out=$2                       # ${project.build.directory}
framework=/usr/share/android-framework-res/framework-res.apk
[ -f "$framework" ] || { echo "missing $framework: apt-get install aapt android-framework-res" >&2; exit 1; }

mkdir -p "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res_args=(-S "$base/src/main/res")
packages=()
for file in "$out"/aar/*.aar; do
  aar="$out/aar/$(basename "$file" .aar)/"
  [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && { unzip -qo "$jar" -x "META-INF/*" -d "$out/classes" || [ $? -eq 11 ]; }
  done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$base/src/main/assets" \
  -I "$framework" -J "$out/generated-sources/r" --extra-packages "$extra" \
  -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=android.decorate.gallery.jiajuol.com
PROPS
