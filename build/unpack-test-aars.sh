#!/usr/bin/env bash
# Puts the classes of the AARs that only the tests need (androidx.test:monitor) on the test class path (target/test-aar-classes, added by surefire).
set -euo pipefail
target=$1
for aar in "$target"/test-aars/*.aar; do
  [ -e "$aar" ] || continue
  case "$(basename "$aar")" in com.android.support*|io.reactivex*|com.jakewharton*) continue;; esac
  dir="${aar%.aar}"
  [ -d "$dir" ] || { mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"; }
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$target/test-aar-classes" -x 'META-INF/*' || [ $? -eq 11 ]; fi
done
true
