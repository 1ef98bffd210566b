#!/usr/bin/env bash
# Unpacks the AARs' classes onto the class paths and makes R and the resource apk with aapt.
# Skips work whose inputs have not changed.
set -euo pipefail
cd "$(dirname "$0")/.."
T="${1:-target}"
mkdir -p "$T/classes" "$T/test-classes" "$T/aar-x" "$T/generated-sources/r"
for scope in main test; do
  dest="$T/classes"; [ "$scope" = test ] && dest="$T/test-classes"
  for aar in "$T/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); out="$T/aar-x/$scope/$name"; stamp="$dest/.aar-$name"
    [ -e "$stamp" ] && continue
    rm -rf "$out"; mkdir -p "$out"; unzip -q -o "$aar" -d "$out"
    for jar in "$out/classes.jar" "$out"/libs/*.jar; do
      [ -e "$jar" ] || continue
      unzip -q -o "$jar" -d "$dest" -x 'META-INF/*' || [ $? -eq 11 ]  # 11: a jar with only META-INF
    done
    touch "$stamp"
  done
done
stamp="$T/resources.ap_"
if [ -e "$stamp" ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml -newer "$stamp" | head -1)" ]; then
  exit 0
fi
args=(); pkgs=()
for d in "$T"/aar-x/main/*/; do
  [ -e "$d/AndroidManifest.xml" ] || continue
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  --extra-packages "$extra" -F "$stamp"
