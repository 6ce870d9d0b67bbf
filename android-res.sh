#!/usr/bin/env bash
# Android build steps Maven cannot do by itself. Run by exec-maven-plugin in generate-sources,
# after dependency:copy-dependencies has put the AAR files into target/aar-files/{main,test}.
#   1. explode each main AAR into target/aars/<name>/            (res/, AndroidManifest.xml, classes.jar)
#   2. classes.jar (+ libs/*.jar) of main AARs -> target/classes, of test AARs -> target/test-classes
#   3. aapt: R.java with final ids for the app package and every AAR package with resources
#      -> target/generated-sources/r, and the binary resource apk target/resources.ap_ for Robolectric;
#      <public> declarations written from app.ui.resid.*Ids give those resources the ids written there
# Usage: android-res.sh <project.basedir> <project.build.directory> <java.home>
set -euo pipefail
BASE="$1"; TARGET="$2"; JAR="$3/bin/jar"
[ -x "$JAR" ] || JAR=jar
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }
shopt -s nullglob

explode() { # <aar or jar> <dest dir>
  mkdir -p "$2"; (cd "$2" && "$JAR" xf "$1")
}
classes_into() { # <exploded aar dir> <class output dir>
  local j
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$j" ] && explode "$j" "$2"
  done
  rm -rf "$2/META-INF"
}

rm -rf "$TARGET/aars" "$TARGET/test-aars"
for kind in main test; do
  for aar in "$TARGET/aar-files/$kind"/*.aar; do
    name=$(basename "$aar" .aar)
    if [ "$kind" = main ]; then dir="$TARGET/aars/$name"; out="$TARGET/classes"
    else dir="$TARGET/test-aars/$name"; out="$TARGET/test-classes"; fi
    explode "$aar" "$dir"
    classes_into "$dir" "$out"
  done
done

# AARs are built by aapt2, which writes ids as <id name="x"/>; aapt v1 only knows <item type="id" name="x"/>
for f in "$TARGET"/aars/*/res/values*/*.xml; do
  sed -i -E 's#<id( +name="[^"]*") */>#<item type="id"\1/>#g' "$f"
done

# the ids that app.ui.resid.{Drawable,Layout,String}Ids hold, kept by <public> declarations
pub="$TARGET/public-res/values"; mkdir -p "$pub"
{ echo '<resources>'
  for t in drawable layout string; do
    sed -n -E "s#^\s*public static final int (\w+) = (0x[0-9a-f]+);#  <public type=\"$t\" name=\"\1\" id=\"\2\"/>#p" \
      "$BASE/src/main/java/app/ui/resid/${t^}Ids.java"
  done
  echo '</resources>'; } > "$pub/public.xml"

args=(-S "$BASE/src/main/res" -S "$TARGET/public-res")   # app resources first = highest priority
pkgs=()
for dir in "$TARGET"/aars/*/; do
  [ -d "$dir/res" ] || continue
  args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")

mkdir -p "$TARGET/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${args[@]}" \
  --extra-packages "$extra" \
  -0 wav \
  -J "$TARGET/generated-sources/r" \
  -F "$TARGET/resources.ap_"
echo "aapt: R for com.melbeno.pentago + ${#pkgs[@]} library packages: $extra"
