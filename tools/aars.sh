#!/bin/sh
# Build step (run by Maven at generate-sources): unpacks the AAR libraries that copy-dependencies put in
# target/aars, puts their classes in target/classes, and runs Debian's aapt to make R for the app, for
# com.garvatia and for each library package, and target/resources.ap_ for Robolectric.
set -e
cd "$(dirname "$0")/.."
T=${BUILD_DIR:-$(pwd)/target}
rm -rf $T/aar
mkdir -p $T/aar $T/classes $T/generated-sources/r
RES=""
PKGS="com.garvatia"
for a in $T/aars/*.aar; do
  n=$(basename "$a" .aar)
  d=$T/aar/$n
  mkdir -p "$d"
  (cd "$d" && jar xf "$a")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$T/classes" && jar xf "$j" && rm -rf META-INF/MANIFEST.MF); fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    # aapt 1 knows only the long form of an id declaration
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    RES="$RES -S $d/res"
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$p" ]; then PKGS="$PKGS:$p"; fi
done
ASSETS=""
if [ -d src/main/assets ]; then ASSETS="-A src/main/assets"; fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES $ASSETS \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$PKGS"
