#!/usr/bin/env bash
# Android build steps that Maven has no plugin for here (called by the pom in generate-sources):
# unpacks the AARs (classes.jar onto the class path, res/ to aapt), adapts the viewpagerindicator apklib to
# androidx, and runs Debian's aapt: R.java with final ids for the app and each library package, and the
# resources apk that Robolectric loads (named in test_config.properties).
set -euo pipefail
base=$1 target=$2
aars=$target/aar
out=$aars/unpacked
mkdir -p "$out" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

# main AARs: classes onto the main class path; test-only AARs (androidx.test) onto the test class path
unpack() { # $1 archive, $2 classes destination
    local name dir
    name=$(basename "$1"); name=${name%.*}; dir=$out/$name
    if [ ! -d "$dir" ] || [ "$1" -nt "$dir" ]; then
        rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$1" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$2" -x 'META-INF/*'; fi
    fi
}
for f in "$aars"/main/*.aar "$aars"/main/*.apklib; do unpack "$f" "$target/classes"; done
for f in "$aars"/test/*.aar; do [ -e "$f" ] && unpack "$f" "$target/test-classes"; done

# the apklib's sources, moved from the support library to androidx
apk=$out/library
src=$target/generated-sources/apklib
if [ ! -d "$src" ]; then
    mkdir -p "$src"; cp -r "$apk/src/." "$src/"
    find "$src" -name '*.java' -exec sed -i -E \
        -e 's/android\.support\.v4\.view\.(ViewPager|PagerAdapter)/androidx.viewpager.widget.\1/g' \
        -e 's/android\.support\.v4\.view\./androidx.core.view./g' \
        -e 's/private boolean hasDividerBeforeChildAt/protected boolean hasDividerBeforeChildAt/' {} +
fi

# aapt: app res first (the left-most definition wins), then every library's res
resdirs=(-S "$base/src/main/res")
packages=()
for d in "$out"/*/; do
    [ -d "$d/res" ] && resdirs+=(-S "$d/res")
    if [ -f "$d/AndroidManifest.xml" ]; then
        p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
        [ -n "$p" ] && packages+=("$p")
    fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
apkres=$target/resources.ap_
newer=$(find "$base/src/main/res" "$base/src/main/AndroidManifest.xml" "$base/src/main/assets" "$base/pom.xml" \
        -newer "$apkres" -print -quit 2>/dev/null || true)
if [ ! -f "$apkres" ] || [ -n "$newer" ]; then
    aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${resdirs[@]}" \
        -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
        -J "$target/generated-sources/r" --extra-packages "$extra" -F "$apkres"
fi

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$apkres
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=br.gov.sp.procon.ranking
EOF
