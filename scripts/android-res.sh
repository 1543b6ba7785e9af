#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources).
#   $1 = project basedir, $2 = build dir (target), $3 = extra app R packages, ':'-separated (may be empty)
#   $4 = framework resources for aapt -I (default: Debian's API-29 framework-res.apk)
#   $5 = API level of $4 (res folders for a higher -vNN are dropped from the AARs; default 29)
# Reads $2/aars.txt (written just before by dependency:build-classpath, includeTypes=aar) and:
#   1. installs Debian's aapt + android-framework-res when missing (needs root; skipped when present)
#   2. unpacks every AAR; merges its classes.jar (+ libs/*.jar) into target/classes
#   3. runs aapt once over src/main/res + every AAR's res/ against $4 (API-29 framework-res.apk):
#      R.java for the manifest package, the extra app packages and every library package whose
#      classes use their R -> target/generated-sources/r, compiled with javac into target/classes;
#      binary resource APK -> target/resources.ap_
#   4. writes com/android/tools/test_config.properties for Robolectric (binary resources mode)
set -euo pipefail

BASE=$(cd "$1" && pwd)
OUT=$2
EXTRA_APP_PKGS=${3:-}
DEBIAN_FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
FRAMEWORK_RES=${4:-$DEBIAN_FRAMEWORK_RES}
FRAMEWORK_API=${5:-29}
MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_RES=$BASE/src/main/res
APP_ASSETS=$BASE/src/main/assets

# ---- 1. tools --------------------------------------------------------------------------------
if ! command -v aapt >/dev/null 2>&1 || [ ! -f "$DEBIAN_FRAMEWORK_RES" ]; then
  echo "[android-res] installing aapt + android-framework-res with apt-get" >&2
  SUDO=""; [ "$(id -u)" = 0 ] || SUDO="sudo"
  export DEBIAN_FRONTEND=noninteractive
  $SUDO apt-get update -qq >/dev/null
  $SUDO apt-get install -y -qq --no-install-recommends aapt android-framework-res >/dev/null
fi
command -v unzip >/dev/null 2>&1 || { echo "[android-res] unzip missing" >&2; exit 1; }

# AAR res/ is written for aapt2; rewrite the few constructs aapt (v1) rejects
fix_res_for_aapt1() {
  local f
  # folders for a newer API than the framework res (values-v31, ...) refer to resources it lacks
  local dir v
  for dir in "$1"/*-v[0-9]*; do
    [ -d "$dir" ] || continue
    v=$(basename "$dir" | sed -n 's/.*-v\([0-9][0-9]*\)\(-.*\)\{0,1\}$/\1/p')
    if [ -n "$v" ] && [ "$v" -gt "$FRAMEWORK_API" ]; then rm -rf "$dir"; fi
  done
  for f in "$1"/values*/*.xml; do
    [ -f "$f" ] || continue
    perl -0pi -e '
      # <id name="x"/>  ->  <item type="id" name="x"/>   (lifecycle 2.6, savedstate)
      s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
      s{<id\s+name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
      # <attr format=".." name="android:x"/> in a styleable re-defines a framework attr (constraintlayout)
      s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"\s*/>}{<attr name="$1"/>}g;
      s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"\s*/>}{<attr name="$1"/>}g;
      # <dimen name="x">30%</dimen>: aapt2 takes a fraction there, aapt says "Fraction types not allowed"
      s{<dimen\s+name="([^"]+)"\s*>\s*([0-9.]+%p?)\s*</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;
    ' "$f"
  done
  # aapt (v1) does not accept a forward reference "@id/x" before "@+id/x" in the same file (material)
  for f in "$1"/layout*/*.xml "$1"/xml*/*.xml; do
    [ -f "$f" ] || continue
    if grep -q '"@id/' "$f"; then sed -i 's/"@id\//"@+id\//g' "$f"; fi
  done
  return 0
}

# ---- 2. unpack AARs --------------------------------------------------------------------------
AAR_DIR=$OUT/aars
AAR_CLASSES=$OUT/aar-classes
CLASSES=$OUT/classes
MERGED_LIST=$OUT/aar-classes.lst
GEN=$OUT/generated-sources/r
CFG=$OUT/test-classes/com/android/tools
STAMP=$OUT/android-res.stamp

# skip all when nothing that feeds it changed since the last run (AAR list, res, manifest, script)
KEY=$( {
  cat "$OUT/aars.txt"; echo "|$EXTRA_APP_PKGS|$FRAMEWORK_RES|$FRAMEWORK_API"
  sha1sum "$0" "$MANIFEST"
  for dir in "$APP_RES" "$APP_ASSETS"; do
    if [ -d "$dir" ]; then find "$dir" -type f -print0 | sort -z | xargs -0 -r sha1sum; fi
  done
} | sha1sum | cut -d' ' -f1 )
if [ -f "$STAMP" ] && [ "$(cat "$STAMP")" = "$KEY" ] && [ -f "$OUT/resources.ap_" ] \
   && [ -f "$CFG/test_config.properties" ] && [ -s "$MERGED_LIST" ] \
   && [ -f "$CLASSES/$(head -n 1 "$MERGED_LIST")" ]; then
  echo "[android-res] up to date" >&2
  exit 0
fi
rm -f "$STAMP"
# drop what the previous run merged into target/classes: after a version change, stale
# library classes there would otherwise hide a missing class (seen: androidx.core.view.MenuHost)
if [ -f "$MERGED_LIST" ] && [ -d "$CLASSES" ]; then
  (cd "$CLASSES" && xargs -d '\n' rm -f -- < "$MERGED_LIST")
fi
rm -rf "$AAR_DIR" "$AAR_CLASSES" "$GEN" "$MERGED_LIST"
mkdir -p "$AAR_DIR" "$AAR_CLASSES" "$CLASSES" "$GEN"

RES_ARGS=()
LIB_PKGS=()
i=0
IFS=':' read -r -a AARS < "$OUT/aars.txt" || true
for aar in "${AARS[@]}"; do
  [ -n "$aar" ] || continue
  i=$((i + 1))
  d=$AAR_DIR/$(printf '%03d' $i)-$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then
    unzip -q -o "$d/classes.jar" -d "$AAR_CLASSES" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
  fi
  for j in "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$AAR_CLASSES" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    fix_res_for_aapt1 "$d/res"
    RES_ARGS+=(-S "$d/res")
  fi
  # a library needs its R class (aapt --extra-packages) only when its own classes use it
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  if [ -n "$pkg" ] && [ -f "$d/classes.jar" ] && { unzip -p "$d/classes.jar" '*.class' 2>/dev/null || true; } | grep -a -q "${pkg//.//}/R\\$"; then
    LIB_PKGS+=("$pkg")
  fi
done

# AAR classes go into target/classes: the one folder that is on the compile, test and Robolectric
# class paths without further configuration. Their list is kept for the clean-up above.
(cd "$AAR_CLASSES" && find . -type f | sed 's#^\./##') > "$MERGED_LIST"
cp -a "$AAR_CLASSES/." "$CLASSES/"

# ---- 3. aapt ---------------------------------------------------------------------------------
# the app's own res/ gets the same aapt-v1 fixes, on a copy (src/ stays untouched)
rm -rf "$OUT/app-res"
if [ -d "$APP_RES" ]; then
  cp -r "$APP_RES" "$OUT/app-res"
  fix_res_for_aapt1 "$OUT/app-res"
else
  mkdir -p "$OUT/app-res"
fi
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n 1)
EXTRA=$(printf '%s\n' ${EXTRA_APP_PKGS//:/ } "${LIB_PKGS[@]}" | grep -v -x -F "$APP_PKG" | sort -u | paste -sd: -)
ASSET_ARGS=()
if [ -d "$APP_ASSETS" ]; then ASSET_ARGS=(-A "$APP_ASSETS"); fi

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" \
  -S "$OUT/app-res" "${RES_ARGS[@]}" \
  "${ASSET_ARGS[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  --extra-packages "$EXTRA" \
  -F "$OUT/resources.ap_"

# R classes are compiled here, once per change, into target/classes (as AGP's R.jar): kotlinc and
# javac then read them as classes instead of parsing tens of MB of R.java on every build
RCLS=$OUT/r-classes
rm -rf "$RCLS"; mkdir -p "$RCLS"
find "$GEN" -name R.java > "$OUT/r-sources.txt"
"${JAVAC:-javac}" -nowarn -encoding UTF-8 --release 17 -d "$RCLS" @"$OUT/r-sources.txt"
(cd "$RCLS" && find . -type f | sed 's#^\./##') >> "$MERGED_LIST"
cp -a "$RCLS/." "$CLASSES/"

# ---- 4. Robolectric: where the binary resources are ------------------------------------------
mkdir -p "$CFG"
{
  echo "android_resource_apk=$OUT/resources.ap_"
  echo "android_merged_manifest=$MANIFEST"
  echo "android_custom_package=$APP_PKG"
  if [ -d "$APP_ASSETS" ]; then echo "android_merged_assets=$APP_ASSETS"; fi
} > "$CFG/test_config.properties"

echo "$KEY" > "$STAMP"
echo "[android-res] $i AARs, ${#RES_ARGS[@]} res args, R packages: $APP_PKG:$EXTRA" | cut -c1-300 >&2
