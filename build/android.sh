#!/usr/bin/env bash
# Unpacks the AARs and the pulltorefresh apklib that Maven copied to target/aar, puts their classes on the class
# paths, and runs aapt: R for the app and for each library that uses its own R, and the resource apk (with the app's
# assets) for Robolectric.
# Args: the build directory (target) and Debian's framework-res.apk.
set -euo pipefail
target=$1 framework=$2
base=$(cd "$target/.." && pwd)
aars=$target/aar
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"

unpack() { # aar, folder it goes to, classes folder
  [ -d "$2" ] && return 0
  mkdir -p "$2" && unzip -qo "$1" -d "$2"
  for jar in "$2"/classes.jar "$2"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$3"; done
  return 0
}
for f in "$aars"/main/*.aar; do unpack "$f" "$aars/x/$(basename "$f" .aar)" "$target/classes"; done
for f in "$aars"/test/*.aar; do unpack "$f" "$aars/x/$(basename "$f" .aar)" "$target/test-classes"; done
[ -d "$aars/pulltorefresh" ] || { mkdir -p "$aars/pulltorefresh" && unzip -qo "$aars"/main/library.apklib -d "$aars/pulltorefresh"; }

# resource folders: the app's first, then the stand-ins', then the libraries'
res=(-S "$base/src/main/res")
[ -d "$base/stubs/sdk/res" ] && res+=(-S "$base/stubs/sdk/res")
packages=(com.mobile.auth com.handmark.pulltorefresh.library)
res+=(-S "$aars/pulltorefresh/res")
for d in "$aars"/x/*/; do
  [ -s "$d/R.txt" ] && [ -d "$d/res" ] || continue
  res+=(-S "${d}res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -A "$base/src/main/assets" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
