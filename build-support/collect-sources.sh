#!/usr/bin/env bash
# The build compiles a growing list of files: build-support/sources.txt names them (a file or a
# folder a line, relative to the checkout; '#' starts a comment). Each is copied under $OUT with
# its path below its source root (src/main/java/ or stubs/java/), so kotlinc and javac read one tree.
# A line '- path' takes a file of a listed folder out again (it waits for what it needs).
set -euo pipefail
OUT=${1:-target/app-src}; LIST=${2:-build-support/sources.txt}
rm -rf "$OUT"; mkdir -p "$OUT"
n=0
while read -r line; do
  p=${line%%#*}; p=$(echo "$p" | xargs); [ -n "$p" ] || continue
  if [ "${p:0:2}" = "- " ]; then
    rel=${p:2}; rel=${rel#src/main/java/}; rel=${rel#stubs/java/}; rm -f "$OUT/$rel"; n=$((n-1)); continue
  fi
  [ -e "$p" ] || { echo "collect-sources: $p is listed but missing" >&2; exit 1; }
  while IFS= read -r f; do
    rel=${f#src/main/java/}; rel=${rel#stubs/java/}
    mkdir -p "$OUT/$(dirname "$rel")"; cp "$f" "$OUT/$rel"; n=$((n+1))
  done < <(find "$p" -type f \( -name '*.kt' -o -name '*.java' \))
done < "$LIST"
echo "collect-sources: $n files into $OUT"
