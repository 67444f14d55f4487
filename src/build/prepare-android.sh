#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources:
#   prepare-android.sh <basedir> <build-dir> <framework-res.apk>
# 0. links every file of src/main/java into <build-dir>/app-src
# 1. explodes every AAR copied by maven-dependency-plugin into <build-dir>/aar/<name>/
# 2. unzips each AAR's classes.jar (and libs/*.jar) into <build-dir>/classes, the only
#    directory that Maven puts on the compile classpath without declaring a dependency
# 3. runs Debian's aapt once over the app's res/ and all AAR res/ dirs (as overlays), writing
#    R.java for the app and for every library package with resources (--extra-packages),
#    and the binary resource APK (resources.ap_) that Robolectric loads.
set -euo pipefail

BASE=$1
OUT=$2
FRAMEWORK_RES=$3

rm -rf "$OUT/app-src"
(cd "$BASE/src/main/java" && find . -type f) | while read -r f; do
  mkdir -p "$OUT/app-src/$(dirname "$f")"
  ln -s "$BASE/src/main/java/$f" "$OUT/app-src/$f"
done

AARS=$OUT/aars
EXPLODED=$OUT/aar
CLASSES=$OUT/classes
GEN=$OUT/generated-sources/aapt
APK=$OUT/robolectric/resources.ap_

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES not found: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$EXPLODED" "$GEN"
mkdir -p "$EXPLODED" "$GEN" "$CLASSES" "$(dirname "$APK")"

res_args=(-S "$BASE/src/main/res")
packages=()
for aar in "$AARS"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$EXPLODED/$name
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$CLASSES"; fi
  done
  if [ -d "$dir/res" ]; then
    # aapt (v1) predates the AAPT2 shorthand <id name="x"/>; rewrite it to <item type="id" .../>
    # Debian's framework-res.apk is API 29 and lacks android:lStar (API 31), referenced only by
    # androidx.core's <declare-styleable name="ColorStateListItem">. Replace it by a local attr
    # named android_lStar: R.styleable.ColorStateListItem_android_lStar still exists (so core's
    # compiled code links); that slot just never matches an attribute in XML.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec \
      sed -i -E -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
                -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' {} +
    res_args+=(-S "$dir/res")
  fi
  # only libraries that declare resources get an R class
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${res_args[@]}" \
  -I "$FRAMEWORK_RES" \
  --extra-packages "$extra" \
  -J "$GEN" \
  -F "$APK"
rm -f "$CLASSES/META-INF/MANIFEST.MF"
