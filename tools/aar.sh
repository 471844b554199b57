#!/usr/bin/env bash
# Build step run by Maven in generate-sources: puts the classes of every AAR that
# dependency:list wrote to target/aars.txt on the class path, then lets Debian's aapt make
# the R classes and target/app.ap_ (the resources Robolectric reads).
set -euo pipefail
cd "$(dirname "$0")/.."
res=(-S src/main/res) pkgs=()
while IFS=: read -r _ name _ _ scope file; do
  dir=target/aar/$name
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$file" -d "$dir"
  out=target/classes; [ "$scope" = test ] && out=target/test-classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*'
  done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  [ -s "$dir/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done < <(grep -E '^ +[^ ]+:[^:]+:aar:' target/aars.txt | sed 's/^ *//')
rm -rf target/generated-sources/r && mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J target/generated-sources/r -F target/app.ap_
find target/generated-sources/r -name R.java ! -path '*/english/grammaronline/checker/*' \
  -exec sed -i 's/public static final int/public static int/' {} +
