#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin copied every AAR
# into target/aars/{main,test}/. It unpacks each, then
#  1. puts the classes of each AAR (classes.jar, libs/*.jar) into target/classes or target/test-classes,
#  2. runs aapt over src/main/res + every AAR's res: R.java for the app and for each library package
#     (--extra-packages, same ids), and target/resources.ap_ (compiled resources for Robolectric),
#  3. writes com/android/tools/test_config.properties for Robolectric onto the test class path.
set -euo pipefail
T=$1 PKG=$2 FW=$3 APP_PKGS=${4:-}
BASE=$(cd "$(dirname "$0")/.." && pwd)
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW not found: apt-get install android-framework-res" >&2; exit 1; }
GEN=$T/generated-sources/aapt
# Start from empty output folders on every build: the AAR classes go there.
rm -rf "$T/classes" "$T/test-classes"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$GEN"

res_args=() pkgs=()
for scope in main test; do
  dest=$T/classes; [ "$scope" = test ] && dest=$T/test-classes
  for aar in "$T/aars/$scope"/*.aar; do
    [ -f "$aar" ] || continue
    d=${aar%.aar}/
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then rm -rf "$d"; unzip -qo "$aar" -d "$d" && rm -rf "${d}jni"
      # aapt2 syntax that Debian's aapt (v1) rejects: <id name="x"/> -> <item type="id" name="x"/>
      find "$d" -path '*/res/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    fi
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$dest"
    done
    if [ -d "${d}res" ] && [ -n "$(ls -A "${d}res")" ]; then res_args+=(-S "${d}res"); fi
    if [ -s "${d}R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)")
    fi
  done
done
# the app's own other R packages ($4, colon-separated) get the same R as $PKG
extra=$(printf '%s\n' "${pkgs[@]}" ${APP_PKGS//:/ } | sort -u | grep -vx "$PKG" | paste -sd: -)

rm -rf "$GEN" && mkdir -p "$GEN"
# Debian's framework-res.apk is API 29: attributes of newer APIs that AARs use (android:lStar, API 31)
# are unknown to it. In a <declare-styleable>, <attr name="android:X"/> becomes a local attr
# "android_X" (same R field name, never set, so code falls back as on an API 29 device); as an XML
# attribute, android:X="..." is dropped. Repeat until aapt passes.
for try in 1 2 3 4 5 6; do
  if out=$(aapt package -f -m --auto-add-overlay --no-version-vectors \
      -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${res_args[@]}" \
      -I "$FW" -J "$GEN" --extra-packages "$extra" -F "$T/resources.ap_" 2>&1); then break; fi
  styl=$(grep -o 'unable to find attribute android:[A-Za-z0-9_]*' <<<"$out" | sed 's/.*android://' | sort -u || true)
  xmla=$(grep -o "No resource identifier found for attribute '[A-Za-z0-9_]*' in package 'android'" <<<"$out" | cut -d"'" -f2 | sort -u || true)
  if [ -z "$styl$xmla" ] || [ "$try" = 6 ]; then echo "$out" >&2; exit 1; fi
  for a in $styl; do
    echo "android-prep: android:$a unknown to $FW: declared locally as android_$a"
    grep -rl --include='*.xml' "\"android:$a\"" "$T"/aars/*/*/res | xargs -r sed -i -E \
      "s#<attr name=\"android:$a\"[[:space:]]*/>#<attr name=\"android_$a\" format=\"float|integer|boolean|color|dimension|reference|string\"/>#g"
  done
  for a in $xmla; do
    echo "android-prep: android:$a unknown to $FW: attribute dropped from AAR XML"
    grep -rl --include='*.xml' "android:$a=" "$T"/aars/*/*/res | xargs -r sed -i -E "s#[[:space:]]android:$a=\"[^\"]*\"##g"
  done
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
PROPS
echo "android-prep: $(ls "$T"/aars/*/*.aar | wc -l) AARs, ${#pkgs[@]} R packages"
