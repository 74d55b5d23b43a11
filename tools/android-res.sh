#!/usr/bin/env bash
# Does the Android steps that Maven cannot, for a Robolectric-only build:
#  1. puts the classes of every unpacked AAR (classes.jar, libs/*.jar) where javac,
#     kotlinc and surefire see them: main AARs into target/classes, test-only AARs
#     into target/aar-test-classes (surefire adds that folder to the test class path);
#  2. runs aapt over the app's res/ and every AAR's res/, writing R.java for the app
#     package and for every AAR's package, and the binary resources target/android/resources.ap_;
#  3. writes the app's BuildConfig, as Android's build would;
#  4. writes com/android/tools/test_config.properties, which Robolectric reads from the
#     test class path to find the manifest, the .ap_ and the R package.
# Usage: android-res.sh BASEDIR BUILD_DIR APP_PACKAGE FLAVOR
# Needs: aapt and /usr/share/android-framework-res/framework-res.apk
#        (apt-get install aapt android-framework-res), unzip, perl, cmp.
set -euo pipefail

BASEDIR=${1:?basedir}
TARGET=${2:?build directory}
APP_PACKAGE=${3:?app package}
FLAVOR=${4:?flavor}

AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
RES=$BASEDIR/src/main/res
ASSETS=$BASEDIR/src/main/assets
AAR_FILES=$TARGET/aar-files/main
TEST_AAR_FILES=$TARGET/aar-files/test
AAR_DIR=$TARGET/aar
TEST_AAR_DIR=$TARGET/aar-test
CLASSES=$TARGET/classes
TEST_AAR_CLASSES=$TARGET/aar-test-classes
GEN=$TARGET/generated-sources/r
OUT=$TARGET/android
TEST_CONFIG=$TARGET/test-classes/com/android/tools/test_config.properties

command -v "$AAPT" >/dev/null || { echo "android-res.sh: $AAPT not found; run: apt-get install aapt android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "android-res.sh: unzip not found; run: apt-get install unzip" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-res.sh: $FRAMEWORK_RES missing; run: apt-get install android-framework-res" >&2; exit 1; }
[ -f "$MANIFEST" ] || { echo "android-res.sh: $MANIFEST missing" >&2; exit 1; }

# 0. Unpack each AAR (a zip: classes.jar, libs/*.jar, res/, AndroidManifest.xml, ...).
unpack_aars() { # $1 folder of .aar files, $2 folder to unpack them into
  mkdir -p "$2"
  [ -d "$1" ] || return 0
  local aar dest
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    dest=$2/$(basename "$aar" .aar)
    if [ ! -d "$dest" ] || [ "$aar" -nt "$dest" ]; then
      rm -rf "$dest"
      unzip -qo "$aar" -d "$dest"
    fi
  done
}
unpack_aars "$AAR_FILES" "$AAR_DIR"
unpack_aars "$TEST_AAR_FILES" "$TEST_AAR_DIR"

# 1. AAR classes onto the class paths.
unpack_jars() { # $1 folder of unpacked AARs, $2 destination folder
  mkdir -p "$2"
  [ -d "$1" ] || return 0
  local jar
  for jar in "$1"/*/classes.jar "$1"/*/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -d "$2"
  done
}
unpack_jars "$AAR_DIR" "$CLASSES"
unpack_jars "$TEST_AAR_DIR" "$TEST_AAR_CLASSES"

# 2. aapt: the app's res/ first (it wins over a library's), then each AAR's res/.
res_args=(-S "$RES")
packages=()
if [ -d "$AAR_DIR" ]; then
  for d in "$AAR_DIR"/*/; do
    d=${d%/}
    if [ -f "$d/AndroidManifest.xml" ]; then
      p=$(grep -o '[[:space:]]package="[^"]*"' "$d/AndroidManifest.xml" | head -n 1 | sed 's/.*package="\([^"]*\)"/\1/')
      if [ -n "$p" ] && [ "$p" != "$APP_PACKAGE" ]; then packages+=("$p"); fi
    fi
    # AndroidX (only for PermissionsDispatcher's classes) repeats the support library's
    # resources under the same names: the support library's are taken.
    case $(basename "$d") in androidx.*) continue ;; esac
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  done
fi
# The code also reads the app's ids through com.selvivex.ktv.R and com.selvivex.convenientbanner.R
# (library modules of the app under Android's build): aapt writes the same R there.
packages+=(com.selvivex.ktv com.selvivex.convenientbanner)
extra_packages=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
asset_args=()
if [ -d "$ASSETS" ]; then asset_args=(-A "$ASSETS"); fi

# aapt writes into a scratch folder; an R.java is copied over only when it changed, so an
# unchanged R.java keeps its time stamp and javac's stale-source check can skip it.
R_NEW=$OUT/r-new
rm -rf "$R_NEW"
mkdir -p "$R_NEW" "$GEN" "$OUT"
set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$R_NEW" \
  --extra-packages "$extra_packages" \
  -F "$OUT/resources.ap_"
{ set +x; } 2>/dev/null
# aapt's R.java is mostly javadoc (one full copy per package): strip comments.
find "$R_NEW" -name R.java -exec perl -0777 -pi -e 's#/\*.*?\*/##gs; s#\n\s*\n+#\n#g' {} +
# The tree also holds a committed copy of android.support.v7.recyclerview.R, which the build
# leaves out (pom.xml excludes that path from every source root): aapt's copy, whose ids match
# the .ap_, is compiled here straight into the classes instead.
RV_R=$R_NEW/android/support/v7/recyclerview/R.java
if [ -f "$RV_R" ]; then
  mkdir -p "$CLASSES"
  javac --release 8 -nowarn -d "$CLASSES" "$RV_R"
  rm "$RV_R"
fi

# 3. BuildConfig of the app's code package, as Android's build writes it.
mkdir -p "$R_NEW/com/selvivex/ktv"
cat > "$R_NEW/com/selvivex/ktv/BuildConfig.java" <<JAVA
package com.selvivex.ktv;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "$APP_PACKAGE";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "$FLAVOR";
}
JAVA

(cd "$R_NEW" && find . -name '*.java') | while read -r f; do
  if ! cmp -s "$R_NEW/$f" "$GEN/$f"; then mkdir -p "$(dirname "$GEN/$f")"; cp "$R_NEW/$f" "$GEN/$f"; fi
done
(cd "$GEN" && find . -name '*.java') | while read -r f; do
  [ -f "$R_NEW/$f" ] || rm -f "$GEN/$f"
done

# 4. Robolectric's build-system configuration (4.18.1 reads these three keys).
mkdir -p "$(dirname "$TEST_CONFIG")"
cat > "$TEST_CONFIG" <<EOF2
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PACKAGE
EOF2
