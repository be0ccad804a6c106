#!/bin/bash
# Unpacks the AARs that build copied to target/aar (their classes into target/classes, the test ones into
# target/test-aar-classes), then runs aapt over src/main/res and every AAR's res: R.java for the app, for the
# project's other packages and for each AAR package, and target/resources.ap_ that Robolectric reads.
# With a third argument (build/check.sh) it only runs aapt, writing R and resources.ap_ into that folder.
set -e
target="$1"; framework="$2"; base="$(cd "$(dirname "$0")/.." && pwd)"; out="${3:-$target}"
app=com.selvario.client.android.app.selvario.universe
packages=com.selvario.client.android.app.common:com.selvario.client.android.lib.facebook:com.selvario.client.android.lib.imagamesfirebasesupport:com.selvario.client.android.lib.qrcodechallengessupport:com.selvario.client.android.lib.twitterchallengessupport
mkdir -p "$target/classes" "$target/test-aar-classes/com/android/tools" "$out/generated-sources/r"
res=()
for aar in "$target"/aar/*.aar "$target"/aar/test/*.aar; do
    [ -e "$aar" ] || continue
    dir="$target/aar-x/$(basename "$aar" .aar)"
    if [ -z "$3" ]; then
        rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
        case "$aar" in */test/*) classes="$target/test-aar-classes" ;; *) classes="$target/classes" ;; esac
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    fi
done
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
    "${assets[@]}" -I "$framework" -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$packages"
[ -n "$3" ] && exit 0
cat > "$target/test-aar-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=$app
PROPS
