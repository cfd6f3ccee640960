#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run by pom.xml in generate-sources:
# puts the classes of each AAR on the class path (unpacked into the build's classes folder),
# links the app's and the AARs' resources with aapt into one resource table, writes the R classes
# of the app, its library and every AAR package, and tells Robolectric where the table is.
set -euo pipefail
build=$1
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$build/aars
classes=$build/classes
rm -rf "$build/aar-unpacked" && mkdir -p "$build/aar-unpacked" "$classes"
packages=()
res_args=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$build/aar-unpacked/$name
  mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
  done
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ -n "$pkg" ]; then packages+=("$pkg"); fi
done
# Debian's aapt predates two forms that newer AARs use: <id name=".."/> and a format on android: attrs.
find "$build/aar-unpacked" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item name="\1" type="id"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
rm -f "$classes"/META-INF/*.SF "$classes"/META-INF/*.RSA "$classes"/META-INF/*.DSA "$classes"/module-info.class
# aapt cannot read the android-all 15 jar's table; Android 14's links the androidx resources.
platform=$build/android-platform.zip
if [ ! -f "$platform" ]; then
  rm -rf "$build/android14" && mkdir -p "$build/android14"
  unzip -q -o "$build"/android-all-14/*.jar AndroidManifest.xml resources.arsc -d "$build/android14"
  (cd "$build/android14" && zip -q -0 "$platform" AndroidManifest.xml resources.arsc)
fi
extra=$(printf '%s\n' com.norbelia.total "${packages[@]}" | sort -u | paste -sd: -)
rm -rf "$build/generated-sources/r" && mkdir -p "$build/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I "$platform" -J "$build/generated-sources/r" -F "$build/resources.ap_" \
  --extra-packages "$extra"
config=$build/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_resource_apk=$build/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.norbelia.video.crop
PROPS
