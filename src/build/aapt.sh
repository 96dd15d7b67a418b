#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to target/aar (its classes go to target/classes, as Maven
# puts no AAR on a class path), then compiles src/main/res with the manifest and every AAR's res
# through Debian's aapt: R.java for the app, for each AAR's package and for the packages some
# files import R from, the resource apk that Robolectric reads, and its test_config.properties.
set -euo pipefail
base=$1 target=$2
framework=/usr/share/android-framework-res/framework-res.apk
gen=$target/generated-sources/r
config=$target/classes/com/android/tools
rm -rf "$gen" && mkdir -p "$gen" "$config"
res=(-S "$base/src/main/res")
[ -d "$base/src/main/assets" ] && res+=(-A "$base/src/main/assets")
packages=com.dz.reader:com.ishugui
for file in "$target"/aar/*.aar; do
    dir=${file%.aar}
    if [ ! -d "$dir" ]; then
        unzip -q -o "$file" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$target/classes"
        done
    fi
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$package" ] && packages=$packages:$package
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
    -I "$framework" -J "$gen" --extra-packages "$packages" -F "$target/resources.ap_"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.dianzhong.dxks
PROPS
