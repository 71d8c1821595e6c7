#!/bin/bash
# Unzips each AAR's classes into target/classes and runs aapt once over the app's and the AARs' res,
# writing R for the app and for each library package (and the packages whose R the code imports).
set -e
cd "$(dirname "$0")"
rm -rf target/aar target/generated-sources/r && mkdir -p target/aar target/classes target/generated-sources/r target/test-classes/com/android/tools
S=() P=(com.appnext net.pubnative.library com.brivirel.helpmorelib com.brivirel.help com.brivirel.ads.advertiser.base)
for f in target/aars/*.aar; do
  d=target/aar/$(basename "$f" .aar); mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qq -o "$d/classes.jar" -d target/classes -x 'META-INF/*'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qq -o "$j" -d target/classes -x 'META-INF/*'; done
  [ -d "$d/res" ] && S+=(-S "$d/res")
  P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${P[*]}")"
cat > target/test-classes/com/android/tools/test_config.properties <<EOT
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.brivirel.optimizer
EOT
