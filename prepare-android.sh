#!/usr/bin/env bash
# Run by exec-maven-plugin (generate-sources), after maven-dependency-plugin copied every AAR
# to target/aar/<scope>/<artifactId>-<version>.aar; each is unzipped next to it.
#  1. AAR code onto the class paths: classes.jar + libs/*.jar of non-test AARs -> target/classes,
#     of test-scope AARs (androidx.test:monitor, ...) -> target/test-classes.
#  2. aapt (Debian's, API 29 framework-res) links app + AAR resources:
#     R.java for the app and every AAR package, and target/aapt/resources.ap_ (with assets).
#  3. com/android/tools/test_config.properties tells Robolectric where manifest and .ap_ are.
set -euo pipefail
BASE="$(cd "$(dirname "$0")" && pwd)"
T="$BASE/target"
APP_PKG=com.weather.daily.authority
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/aapt" "$T/aapt"
# the compilers read target/main-src: src/main/java less the files named as arguments (kept out of the build)
rm -rf "$T/main-src" && cp -a "$BASE/src/main/java" "$T/main-src"
for f in "$@"; do rm -f "$T/main-src/$f"; done
# aapt 1 rejects three things in AARs' res/ that aapt2 accepts: rewrite them once, after unzip
fix_res() {
  [ -d "$1/res" ] || return 0
  find "$1/res" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)" ?/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
  find "$1/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +   # forward @id refs
}
res_args=() ; pkgs=()
for file in "$T"/aar/*/*.aar; do
  aar=${file%.aar}
  scope=$(basename "$(dirname "$file")")
  [ -d "$aar" ] && [ "$aar" -nt "$file" ] || { rm -rf "$aar"; unzip -qo "$file" -d "$aar"; fix_res "$aar"; }
  dest="$T/classes"; [ "$scope" = test ] && dest="$T/test-classes"
  stamp="$dest/.aar-$(basename "$aar")"        # extract once per clean build
  if [ ! -f "$stamp" ]; then
    for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
    done
    touch "$stamp"
  fi
  [ "$scope" = test ] && continue
  [ -d "$aar/res" ] && res_args+=(-S "$aar/res")
  if [ -s "$aar/R.txt" ]; then   # this library's code reads <its package>.R
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && pkgs+=("$pkg")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
inputs=("$BASE/src/main/AndroidManifest.xml" "$BASE/src/main/res" "$T/aar") assets=()
[ -d "$BASE/src/main/assets" ] && inputs+=("$BASE/src/main/assets") && assets=(-A "$BASE/src/main/assets")

ap="$T/aapt/resources.ap_" gen="$T/aapt/gen"
if [ ! -f "$ap" ] || [ -n "$(find "${inputs[@]}" -newer "$ap" -print -quit)" ]; then   # else up to date
  rm -rf "$gen" && mkdir -p "$gen"
  aapt package -f -m --auto-add-overlay \
    -M "$BASE/src/main/AndroidManifest.xml" \
    -S "$BASE/src/main/res" "${res_args[@]}" \
    "${assets[@]}" \
    -I "$FRAMEWORK_RES" \
    --extra-packages "$extra" \
    -J "$gen" \
    -F "$ap"
  # replace only the R.java files that changed, so javac can skip an unchanged build
  (cd "$gen" && find . -name R.java) | while read -r f; do
    out="$T/generated-sources/aapt/$f"
    cmp -s "$gen/$f" "$out" || { mkdir -p "$(dirname "$out")"; cp "$gen/$f" "$out"; }
  done
fi

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$ap
android_custom_package=$APP_PKG
EOF
echo "prepare-android: ${#res_args[@]} res args, R for $APP_PKG + ${#pkgs[@]} library packages"
