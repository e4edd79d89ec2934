#!/usr/bin/env bash
# Links src/main/res with every library's res/ through Debian's aapt: R.java for the app and each library package,
# resources.ap_ and the merged assets, and the test_config.properties that hands them to Robolectric.
set -euo pipefail
MAIN=$(cd "$1" && pwd); T=$2; FRAMEWORK_RES=$3
ASSETS="$T/merged-assets"; rm -rf "$ASSETS" "$T/generated-sources/r"; mkdir -p "$ASSETS" "$T/generated-sources/r"
[ -d "$MAIN/assets" ] && cp -r "$MAIN/assets/." "$ASSETS/"
RES=(-S "$MAIN/res"); PKGS=()
for d in "$T"/aar-res/*/; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -d "$d/res" ] && { RES+=(-S "${d}res"); PKGS+=("$pkg"); }
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$ASSETS/"
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MAIN/AndroidManifest.xml" -I "$FRAMEWORK_RES" \
  "${RES[@]}" -A "$ASSETS" -J "$T/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F "$T/resources.ap_"
CONF="$T/generated-test-resources/robolectric/com/android/tools"; mkdir -p "$CONF"
cat > "$CONF/test_config.properties" <<PROPS
android_merged_manifest=$MAIN/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$ASSETS
android_custom_package=com.brabetia.tripfrog
PROPS
