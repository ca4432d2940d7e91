#!/usr/bin/env bash
# Puts the unpacked AARs' classes on the class path (target/classes) and compiles the app's
# resources together with theirs through Debian's aapt: R.java for every package, and the resource
# apk that Robolectric reads (named in test_config.properties).
set -euo pipefail
target=$1
appsrc=$2
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools"
rm -rf "$target/aar-res" "$target/aars"
mkdir -p "$target/aars"
for aar in "$target"/aar-files/*.aar; do
    unzip -qo "$aar" -d "$target/aars/$(basename "$aar" .aar)"
done
mkdir -p "$target/aar-res"
res_args=(-S src/main/res)
packages=()
for dir in "$target"/aars/*/; do
    name=$(basename "$dir")
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
    done
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        cp -r "$dir/res" "$target/aar-res/$name"
        # Debian's framework-res is older than API 31: variants for API 31 and later name
        # framework resources it lacks, so they stay out. aapt rejects a format on android: attrs
        # inside styleables, <id> tags, fractions in <dimen>, and @id/x before x is defined.
        find "$target/aar-res/$name" -maxdepth 1 -type d -regex '.*-v3[1-9]' -exec rm -rf {} +
        find "$target/aar-res/$name" -name '*.xml' -path '*/values*' -exec \
            sed -i -E 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g; s/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g; s/<id name="([^"]*)" *\/>/<item type="id" name="\1"\/>/g; s/<dimen name="([^"]*)">([0-9.]+%)<\/dimen>/<item name="\1" type="dimen">\2<\/item>/g' {} +
        find "$target/aar-res/$name" -name '*.xml' -path '*/layout*' -exec sed -i 's/"@id\//"@+id\//g' {} +
        res_args+=(-S "$target/aar-res/$name")
    fi
    if [ -n "$package" ]; then packages+=("$package"); fi
done
python3 build/drop_new_attrs.py "$framework" "$target/aar-res"
res_args+=(-S "$target/aar-res/framework-compat")
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I "$framework" \
    "${res_args[@]}" \
    --extra-packages "$extra" \
    -J "$appsrc" \
    -F "$target/resources.apk"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(cd "$target" && pwd)/resources.apk
android_custom_package=com.jalbenex.objectremover.app
PROPS
