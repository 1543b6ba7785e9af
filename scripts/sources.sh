#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources).
#   $1 = project basedir, $2 = folder to fill (target/src), $3 = files left out of the
#   build (paths under src/main/java/com/tormevia/nmg/, white-space separated)
# Copies src/main/java and stubs/java into $2 without the files of $3; kotlinc and javac compile $2.
set -euo pipefail
BASE=$(cd "$1" && pwd)
OUT=$2
rm -rf "$OUT"
mkdir -p "$OUT"
cp -r "$BASE/src/main/java/." "$OUT/"
if [ -d "$BASE/stubs/java" ]; then cp -r "$BASE/stubs/java/." "$OUT/"; fi
for f in $3; do
  rm "$OUT/com/tormevia/nmg/$f"
done
