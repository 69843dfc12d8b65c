#!/usr/bin/env bash
# Run by Maven (generate-sources): links every file of src/main/java into $1, but those named in $2
# (paths under src/main/java, one a line: the pom's excluded.sources), so both compilers skip them.
# The library stand-ins under stubs/*/java are linked too.
set -euo pipefail
OUT=$1 BASE=$(cd "$(dirname "$0")/.." && pwd)
rm -rf "$OUT" && mkdir -p "$OUT"
cd "$BASE/src/main/java"
find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort \
  | grep -vxF -f <(printf '%s\n' "${2:-}" | sed 's/^[[:space:]]*//;s/[[:space:]]*$//' | grep . || true) \
  | while read -r f; do mkdir -p "$OUT/$(dirname "$f")"; ln -s "$PWD/$f" "$OUT/$f"; done
for d in "$BASE"/stubs/*/java; do
  [ -d "$d" ] || continue
  (cd "$d" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' \
    | while read -r f; do mkdir -p "$OUT/$(dirname "$f")"; ln -s "$PWD/$f" "$OUT/$f"; done)
done
echo "sources: $(find "$OUT" -type l | wc -l) files to build"
