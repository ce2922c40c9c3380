#!/bin/sh
# Build step run by Maven in generate-sources: unpacks each .aar dependency (its classes into
# target/classes), then one aapt run writes R for io.itit.lib and for every library package that
# has resources, and the resource apk that Robolectric loads (target/resources.ap_), with the example's
# assets, which the Robolectric runs use.
set -e
cd "$(dirname "$0")/.."
top=$(pwd)
out=$top/target
rm -rf "$out/aar"
mkdir -p "$out/aar" "$out/classes" "$out/generated-sources/r"
res=""
pkgs=""
for aar in "$out"/aars/*.aar; do
    dir=$out/aar/$(basename "$aar" .aar)
    mkdir -p "$dir"
    (cd "$dir" && unzip -qo "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$out/classes" && unzip -qo "$jar")
    done
    rm -rf "$out/classes/META-INF"
    if [ -n "$(ls "$dir/res" 2>/dev/null)" ]; then
        res="$res -S $dir/res"
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res -A example/assets \
    --extra-packages "${pkgs#:}" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"
