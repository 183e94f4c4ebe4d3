#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unpacks the AARs that maven-dependency-plugin copied
# (classes into target/classes, test-scope ones into target/test-classes), then runs Debian's aapt
# over the app's and every AAR's resources to make R and the resources .ap_ that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGE=com.tortador.always.amoled.on.display.digitalpictureclock
rm -rf "$T/aar-unpacked" "$T/generated-sources/r" "$T/lstar"
mkdir -p "$T/aar-unpacked" "$T/generated-sources/r" "$T/classes" "$T/test-classes" "$T/lstar/res/values"

res_dirs=()
packages=()
for scope in main test; do
    out=$T/classes
    [ "$scope" = test ] && out=$T/test-classes
    for aar in "$T/aars/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        [ "$scope" = test ] && [ -e "$T/aars/main/$(basename "$aar")" ] && continue
        dir=$T/aar-unpacked/$(basename "$aar" .aar)
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -q -o "$jar" -d "$out"
        done
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            # Debian's aapt wants <item type="id"> where some AARs write the short <id> tag.
            find "$dir/res" -name '*.xml' -path '*values*' -exec \
                sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
            res_dirs+=(-S "$dir/res")
            packages+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done

# The Android 10 framework-res lacks android:lStar, which androidx.core's colours use: a tiny
# include package "android" declares it at its real id.
cat > "$T/lstar/AndroidManifest.xml" <<'XML'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android" />
XML
cat > "$T/lstar/res/values/attrs.xml" <<'XML'
<resources>
    <attr name="lStar" format="float" />
    <public type="attr" name="lStar" id="0x01010647" />
</resources>
XML
aapt package -f -x -M "$T/lstar/AndroidManifest.xml" -S "$T/lstar/res" -F "$T/lstar/lstar.apk"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" -A src/main/assets \
    -I "$FRAMEWORK" -I "$T/lstar/lstar.apk" \
    --extra-packages "$extra" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_" 2>"$T/aapt.log" || { cat "$T/aapt.log"; exit 1; }

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=src/main/assets
android_custom_package=$APP_PACKAGE
PROPS
