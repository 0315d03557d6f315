#!/usr/bin/env bash
# Links the app's resources with Debian's aapt (run by the pom in generate-sources): puts each
# unpacked AAR's classes on the class path, writes R for the app and every AAR package, and the
# resource apk with the config that Robolectric reads.
set -euo pipefail
base=$(cd "$(dirname "$0")/../.." && pwd)
target="${1:-$base/target}"
aars="$target/aar"
mkdir -p "$target/classes/com/android/tools" "$target/generated-sources/r"
res_args=() packages=()
for file in "$aars"/*.aar; do
  aar="${file%.aar}"
  [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
  [ -f "$aar/classes.jar" ] && (cd "$target/classes" && unzip -qo "$aar/classes.jar" -x 'META-INF/*' 2>/dev/null || true)
  for lib in "$aar"/libs/*.jar; do [ -f "$lib" ] && (cd "$target/classes" && unzip -qo "$lib" -x 'META-INF/*' 2>/dev/null || true); done
  [ -d "$aar/res" ] && res_args+=(-S "$aar/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
mkdir -p "$target/test-classes"
for file in "$target"/test-aar/*.aar; do
  unzip -p "$file" classes.jar > "$target/test-aar/classes.jar" && (cd "$target/test-classes" && unzip -qo ../test-aar/classes.jar -x 'META-INF/*' 2>/dev/null || true)
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/app.ap_"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/app.ap_
android_custom_package=me.prinerio.twrpapp
PROPS
