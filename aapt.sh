#!/bin/sh
# Unpacks the AAR dependencies copied to target/aar, puts their classes on the class path
# (target/classes), and builds R.java and the resource package with aapt.
set -e
out=target
args=""; pkgs=""
for a in $out/aar/*.aar; do
  d=${a%.aar}
  rm -rf "$d"; mkdir -p "$d"; (cd "$d" && unzip -q -o ../$(basename $a))
  [ -f "$d/classes.jar" ] && (cd $out/classes && unzip -q -o ../../$d/classes.jar)
  if [ -d "$d/res" ] && [ -n "$(ls -A $d/res)" ]; then
    args="$args -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
mkdir -p $out/generated-sources/r
aapt package -f -m --auto-add-overlay -J $out/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res $args --extra-packages "${pkgs#:}" \
  -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets -F $out/resources.ap_
