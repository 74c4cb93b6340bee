#!/usr/bin/env bash
# Called by Maven (pom.xml) before compiling: unzips the AARs Maven resolved, puts their classes on the
# class paths, and runs Debian's aapt to make R and the resource APK that Robolectric reads.
# Usage: prepare-android.sh BUILD_DIR BASE_DIR
set -euo pipefail
build=$1
base=$2
aars=$build/aar

list() {     # list FILE: the colon-separated paths Maven wrote, one a line
  tr ':' '\n' < "$1"
  echo
}

unpack() {   # unpack LIST_FILE CLASSES_DIR: each AAR into its own folder, its jars into CLASSES_DIR
  mkdir -p "$2"
  list "$1" | while read -r aar; do
    [ -n "$aar" ] || continue
    dir=$aars/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qq -o "$jar" -d "$2"; fi
    done
  done
}

unpack "$build/aars.txt" "$build/classes"
unpack "$build/test-aars.txt" "$build/test-classes"

# R for the app and for every AAR package that has resources; the app's res comes first.
res_args=()
packages=()
while read -r aar; do
  [ -n "$aar" ] || continue
  dir=$aars/$(basename "$aar" .aar)
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done < <(list "$build/aars.txt")

mkdir -p "$build/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/src/main/res" "${res_args[@]}" \
  -J "$build/generated-sources/r" \
  -F "$build/resources.ap_" \
  --extra-packages "$extra"
