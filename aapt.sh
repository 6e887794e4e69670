#!/bin/bash
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied every AAR
# to target/aar/*.aar (runtime scope) and target/aar-test/*.aar (test scope only).
# Needs Debian packages: aapt android-framework-res unzip
set -euo pipefail
T=$1                                   # ${project.build.directory}
B=$(dirname "$T")                      # ${project.basedir}
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r"

RES=() PKGS=()
for a in "$T"/aar/*.aar "$T"/aar-test/*.aar; do
  [ -f "$a" ] || continue
  d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
  case "$a" in "$T"/aar-test/*) out="$T/test-classes" ;; *) out="$T/classes" ;; esac
  for j in "$d/classes.jar" "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi; done
  # an R class for every library whose code can read one (non-empty R.txt or own res/)
  if [ -s "$d/R.txt" ] || [ -d "$d/res" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
  [ -d "$d/res" ] || continue
  RES+=(-S "$d/res")
  # AAPT2-only syntax in AAR res -> aapt v1 equivalents (same meaning)
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's/<id name=/<item type="id" name=/g' \
      -e 's@<dimen name="([^"]*)">([-0-9.]+%)</dimen>@<item name="\1" type="dimen">\2</item>@g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
  find "$d/res" ! -path '*/values*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
done

EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${RES[@]}" -A "$B/src/main/assets" \
  -I "$FW" --extra-packages "$EXTRA" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

# Robolectric (binary resources mode) finds the app through this file on the test classpath
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$B/src/main/AndroidManifest.xml" | head -1)
EOF
