#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the classes of every AAR dependency on the class path
# (unzipped into target/classes, test-only ones into target/test-classes), then has aapt make R
# for the app and each library and the resource package that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
PKG=quareza.mechanicalventilationadvanced
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

res_args=()
packages=""
unpack() { # $1 aar, $2 class folder
  local name dir jar
  name=$(basename "$1" .aar)
  dir="$T/aar-x/$name"
  unzip -q -o "$1" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
  done
  packages="$packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  case "$name" in
    # aapt 1 rejects the attributes these define again beside the support library
    androidx.core.core-*|androidx.coordinatorlayout.*) return ;;
  esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
}

for aar in "$T"/aars/main/*.aar; do unpack "$aar" "$T/classes"; done
for aar in "$T"/aars/test/*.aar; do
  [ -f "$T/aars/main/$(basename "$aar")" ] || unpack "$aar" "$T/test-classes"
done

# library bytecode that refers to R classes of packages no manifest names (a match may begin
# with a length byte or the L of a type descriptor: package names begin in lower case)
packages="$packages $(grep -raohE '([A-Za-z0-9_]+/)+R\$[a-z]+' "$T/classes" "$T/test-classes" \
  | sed -E 's|^[0-9A-Z]+||; s|/R\$.*||; s|/|.|g' | sort -u)"
extra=$(echo "$packages" | tr ' ' '\n' | grep -v -x -e '' -e android -e "$PKG" | sort -u | paste -sd:)

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res_args[@]}" \
  -A src/main/assets \
  -J "$T/generated-sources/r" \
  --custom-package "$PKG" --extra-packages "$extra" \
  -F "$T/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$PKG
EOF
