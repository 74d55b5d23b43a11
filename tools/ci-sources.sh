#!/usr/bin/env bash
# Copies the main sources that CI compiles (tools/ci-sources.txt, one path a line below
# src/main/java) into the folder Maven compiles. Most of the tree is one cycle of references
# that enters the build together once it compiles (see the README); until then CI compiles
# the files listed.
# Usage: ci-sources.sh BASEDIR DEST
set -euo pipefail
BASEDIR=${1:?basedir}
DEST=${2:?destination}
LIST=$BASEDIR/tools/ci-sources.txt
NEW=$DEST.new
rm -rf "$NEW"
mkdir -p "$NEW" "$DEST"
(cd "$BASEDIR/src/main/java" && sed -e '/^#/d' -e '/^$/d' "$LIST" | xargs -r cp --parents -t "$NEW")
# Keep unchanged files' time stamps, so that an incremental build compiles nothing new.
(cd "$NEW" && find . -type f) | while read -r f; do
  if ! cmp -s "$NEW/$f" "$DEST/$f"; then mkdir -p "$(dirname "$DEST/$f")"; cp "$NEW/$f" "$DEST/$f"; fi
done
(cd "$DEST" && find . -type f) | while read -r f; do
  [ -f "$NEW/$f" ] || rm -f "$DEST/$f"
done
rm -rf "$NEW"
