#!/usr/bin/env bash
# Staged compile (generate-sources of the app module): copies src/main/java, less the files that
# stay out of the build for now (stay-out.txt, one path under src/main/java a line, # for comments),
# and the stand-ins of stubs/main into one source tree for Kotlin and javac.
# usage: stage.sh PROJECT_ROOT STAGED_DIR
set -euo pipefail
root=$1 out=$2
rm -rf "$out"; mkdir -p "$out"
cp -r "$root/src/main/java/." "$out/"
[ -d "$root/stubs/main" ] && cp -r "$root/stubs/main/." "$out/"
n=0
while IFS= read -r f; do
  f=${f%%#*}; f=${f%"${f##*[![:space:]]}"}
  [ -n "$f" ] || continue
  rm -f "$out/$f"; n=$((n+1))
done < "$root/stay-out.txt"
echo "stage.sh: $(find "$out" -type f | wc -l) source files staged, $n stay out"
