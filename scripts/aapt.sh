#!/usr/bin/env bash
# Makes the app's resources with Debian's aapt: R for the app and for every library package that
# has resources, and the resource package that Robolectric reads (binary resources mode). Maven has
# copied the library AARs into target/aar; their classes go into target/classes.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
res=(-S src/main/res)
mkdir -p "$out/assets"
packages=()
for file in "$out"/aar/*.aar; do
    aar="${file%.aar}/"
    unzip -qo "$file" -d "$aar"
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes"
    done
    [ -d "$aar"assets ] && mkdir -p "$out/assets" && cp -r "$aar"assets/. "$out/assets"
    if [ -n "$(ls -A "$aar"res 2>/dev/null)" ]; then
        res+=(-S "${aar}res")
        packages+=("$(grep -o 'package="[^"]*"' "$aar"AndroidManifest.xml | head -1 | cut -d'"' -f2)")
    fi
done
mkdir -p "$out/generated-sources/r" "$out/classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" -A "$out/assets" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$out/resources.ap_"
cat > "$out/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$out/resources.ap_
android_custom_package=com.renmelia.prediksi.bola
PROPS
