#!/usr/bin/env bash
# Build step run by the pom (generate-sources): unpacks every AAR that Maven copied to target/aars,
# puts its classes on the class path (target/classes), and makes R and the binary resources with aapt.
set -euo pipefail
framework=$1
out=target
mkdir -p $out/classes $out/gen $out/test-classes/com/android/tools
res=(-S src/main/res)
pkgs=()
for aar in $out/aars/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $out/classes -x 'META-INF/*'
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J $out/gen -M src/main/AndroidManifest.xml "${res[@]}" \
  --extra-packages "$extra" -I "$framework" -F $out/resources.ap_
here=$(pwd)
cat > $out/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$here/$out/resources.ap_
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_custom_package=com.wh.taeranmofashaodds
PROPS
