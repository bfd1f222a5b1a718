#!/usr/bin/env bash
# Compile res/ of the app and of every unpacked AAR with Debian's aapt (v1) against its framework-res.apk:
#  - target/android/resources.ap_   (binary resources that Robolectric loads)
#  - target/generated-sources/aapt/<lib pkg>/R.java for each AAR package (the app's R is the committed R.java;
#    values/public.xml, written here, pins each resource the app ships to the id R.java gives it)
#  - target/test-classes/com/android/tools/test_config.properties (what AGP writes for Robolectric)
set -euo pipefail
T=${1:-target}; APPRES=${2:-src/main/res}; PKG=${3:-com.taltania.client}; TESTOUT=${4:-$T/test-classes}
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
RJAVA=src/main/java/${PKG//.//}/R.java
A="$T/android"; GEN="$T/generated-sources/aapt"
rm -rf "$A" "$GEN"; mkdir -p "$A/res" "$GEN" "$TESTOUT/com/android/tools"
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW not found: apt-get install android-framework-res" >&2; exit 1; }
[ -d "$APPRES" ] && cp -r "$APPRES"/. "$A/res/"
cp src/main/AndroidManifest.xml "$A/AndroidManifest.xml"

S=(-S "$A/res"); PKGS=(); LIBRES=()
# stubs/res/<package>/ holds the resources of a library stand-in, laid out like an unpacked AAR
mkdir -p "$A/stubs"; [ -d stubs/res ] && cp -r stubs/res/. "$A/stubs/"
for d in "$T"/aar/*/ "$A"/stubs/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && { S+=(-S "$d/res"); LIBRES+=("$d/res"); }
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS+=("$p")
done
IDS_OUT="$A/ids-res/values/aapt1_ids.xml" python3 build-support/aapt1-compat.py "${LIBRES[@]}" "$A/res"
S+=(-S "$A/ids-res")
python3 build-support/gen-public.py "$RJAVA" "$A/res/values/public.xml" "$A/res" "${LIBRES[@]}"
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | grep -vx "$PKG" | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$A/AndroidManifest.xml" -I "$FW" "${S[@]}" \
  -J "$GEN" --extra-packages "$EXTRA" -F "$A/resources.ap_"
# the app's R is the committed one; each resource shipped must have the id it gives
python3 build-support/check-r.py "$RJAVA" "$GEN/${PKG//.//}/R.java"
rm -f "$GEN/${PKG//.//}/R.java"
cat > "$TESTOUT/com/android/tools/test_config.properties" <<P
android_resource_apk=$(realpath "$A/resources.ap_")
android_merged_manifest=$(realpath "$A/AndroidManifest.xml")
android_custom_package=$PKG
P
echo "aapt: $A/resources.ap_, R.java for $(echo "$EXTRA" | tr ':' '\n' | wc -l) library packages"
