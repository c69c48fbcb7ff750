#!/usr/bin/env bash
# android-res.sh BASEDIR BUILD_DIR ANDROID_ALL_JAR
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin has copied
#   - every AAR of scope compile/runtime to BUILD_DIR/aar/main
#   - every AAR of any scope (test too)  to BUILD_DIR/aar/all
# It
#   1. unpacks each AAR once (BUILD_DIR/aar-x/NAME), rewriting <id name=".."/> (aapt2 only) for aapt 1
#   2. unzips classes.jar + libs/*.jar of main AARs into BUILD_DIR/classes and of test-only AARs
#      into BUILD_DIR/test-classes, so javac, kotlinc and surefire see them
#   3. builds BUILD_DIR/android-stub.apk: a package "android" holding the public framework resources
#      that API 35 (android-all) has and Debian's framework-res.apk (API 29) lacks, with their real ids
#      (android:lStar of androidx.core, @android:color/system_* ...)
#   4. runs aapt once: app res first, then every AAR res as an overlay; R.java for the app package and
#      (--extra-packages) for every AAR package; resources + manifest into BUILD_DIR/resources.ap_
set -euo pipefail
base=$1; out=$2; android_all=$3
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$base/src/main/AndroidManifest.xml
res=$base/src/main/res
assets=$base/src/main/assets
gen=$out/generated-sources/aapt
x=$out/aar-x
apk=$out/resources.ap_
stamp=$out/aapt.stamp

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw missing: apt-get install -y android-framework-res" >&2; exit 1; }
mkdir -p "$gen" "$x" "$out/classes" "$out/test-classes"

# Up to date? (nothing under src/main/res, the manifest, assets, the AAR folders or this script is newer)
if [ -f "$stamp" ] && [ -f "$apk" ] && [ -z "$(find "$res" "$manifest" "$out/aar" "$0" $( [ -d "$assets" ] && echo "$assets" ) -newer "$stamp" -print -quit)" ]; then
  echo "android-res: up to date"; exit 0
fi

unpack() { # AAR -> dir in $x (re-unpacked when the AAR changes)
  local a=$1 d=$x/$(basename "$1" .aar)
  if [ ! -f "$d/.done" ] || [ "$a" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d" >&2
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec \
        sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    fi
    touch "$d/.done"
  fi
  echo "$d"
}
jars_into() { # DIR-with-classes.jar DEST
  local j
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$2" >&2
  done
  return 0
}

S_ARGS=(); PKGS=(); AAR_DIRS=()
for a in "$out"/aar/main/*.aar; do
  [ -e "$a" ] || continue
  d=$(unpack "$a"); AAR_DIRS+=("$d")
  jars_into "$d" "$out/classes"
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then S_ARGS+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ] || { [ ! -f "$d/R.txt" ] && [ -d "$d/res" ]; }; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for a in "$out"/aar/all/*.aar; do            # test-only AARs (androidx.test:monitor, ...)
  [ -e "$a" ] || continue
  [ -e "$out/aar/main/$(basename "$a")" ] && continue
  d=$(unpack "$a")
  jars_into "$d" "$out/test-classes"
done

# Stub for framework resources newer than framework-res.apk (built once per build dir).
stub=$out/android-stub.apk
if [ ! -f "$stub" ]; then
  sd=$out/android-stub; rm -rf "$sd"; mkdir -p "$sd/res/values"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$sd/AndroidManifest.xml"
  aapt dump resources "$fw" 2>/dev/null \
    | sed -n 's/.*spec resource 0x[0-9a-f]* android:\([a-z]*\)\/\([^:]*\):.*/\1 \2/p' > "$sd/have.txt"
  javap -constants -cp "$android_all" 'android.R$attr' 'android.R$id' 'android.R$style' 'android.R$string' \
      'android.R$dimen' 'android.R$color' 'android.R$array' 'android.R$drawable' 'android.R$integer' \
      'android.R$bool' > "$sd/r.txt"
  awk '
    FNR==NR { have[$1" "$2]=1; next }
    /public final class android\.R\$/ { t=$4; sub(/.*\$/,"",t); next }
    /public static final int .* = -?[0-9]+;/ {
      n=$5; v=$7; sub(/;/,"",v); if (t=="style") gsub(/_/,".",n)
      if ((t" "n) in have) next
      id=sprintf("0x%08x", v+0)
      if (t=="attr") print "  <attr name=\"" n "\"/>"
      else if (t=="id") print "  <item type=\"id\" name=\"" n "\"/>"
      else if (t=="style") print "  <style name=\"" n "\"/>"
      else if (t=="string") print "  <string name=\"" n "\"></string>"
      else if (t=="dimen") print "  <dimen name=\"" n "\">0dp</dimen>"
      else if (t=="color") print "  <color name=\"" n "\">#00000000</color>"
      else if (t=="drawable") print "  <drawable name=\"" n "\">#00000000</drawable>"
      else if (t=="integer") print "  <integer name=\"" n "\">0</integer>"
      else if (t=="bool") print "  <bool name=\"" n "\">false</bool>"
      else if (t=="array") print "  <array name=\"" n "\"/>"
      else next
      print "  <public type=\"" t "\" name=\"" n "\" id=\"" id "\"/>"
    }' "$sd/have.txt" "$sd/r.txt" > "$sd/body.xml"
  { echo '<resources>'; cat "$sd/body.xml"; echo '</resources>'; } > "$sd/res/values/public.xml"
  aapt package -f -x -M "$sd/AndroidManifest.xml" -S "$sd/res" -F "$stub.tmp"
  mv "$stub.tmp" "$stub"
fi

rm -f "$out/classes/META-INF/MANIFEST.MF" "$out/test-classes/META-INF/MANIFEST.MF"
extra=$(printf '%s\n' "${PKGS[@]}" | grep -v '^$' | sort -u | paste -sd: - || true)
X_ARGS=(); [ -n "$extra" ] && X_ARGS=(--extra-packages "$extra")
R_ARGS=(); [ -d "$res" ] && R_ARGS=(-S "$res")
rm -rf "$gen"; mkdir -p "$gen"
# aapt takes one -A: merge the AARs' assets/ and then the app's (the app's win) into one folder
A_ARGS=(); ma=$out/merged-assets; rm -rf "$ma"
for d in "${AAR_DIRS[@]}" "$base/src/main"; do
  if [ -d "$d/assets" ]; then mkdir -p "$ma"; cp -r "$d/assets/." "$ma/"; fi
done
[ -d "$ma" ] && A_ARGS=(-A "$ma")
# -I twice: the stub adds entries to package 0x01; aapt warns "entry index ... beyond type entryCount"
set +e
aapt package -f -m --auto-add-overlay \
  -M "$manifest" "${R_ARGS[@]}" "${S_ARGS[@]}" "${A_ARGS[@]}" \
  -I "$fw" -I "$stub" \
  -J "$gen" "${X_ARGS[@]}" \
  -F "$apk.tmp" > "$out/aapt.log" 2>&1
rc=$?
set -e
grep -v 'ResourceType W' "$out/aapt.log" >&2 || true
[ $rc -eq 0 ] || { echo "aapt failed ($rc)" >&2; exit $rc; }
mv "$apk.tmp" "$apk"
touch "$stamp"
echo "android-res: $(find "$gen" -name R.java | wc -l) R classes, ${#S_ARGS[@]} -S args, $apk"
