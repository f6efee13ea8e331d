#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to target/aars onto the class path (target/classes),
# then has aapt make R and the resource apk (target/app.ap_) from the app's and the AARs' resources.
set -euo pipefail
target=$1; aapt=$2; framework=$3
base=$(cd "$(dirname "$0")/.." && pwd)
res=(); pkgs=()
for aar in "$target"/aars/*.aar; do
  dir="${aar%.aar}"
  [ -d "$dir" ] || { mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"; }
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*' || [ $? -eq 11 ]; fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
"$aapt" package -f -m --auto-add-overlay -J "$target/generated-sources/r" \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" "${assets[@]}" \
  -I "$framework" --extra-packages "$extra" -F "$target/app.ap_"
