#!/bin/sh
# Run by Maven in generate-sources. Unpacks the support library AARs that copy-dependencies put in
# target/dependency, puts their classes on the class path (test-scope ones on the test class path
# only) and compiles the app's resources with Debian's aapt into R (target/r) and
# target/resources.ap_, which Robolectric reads.
set -e
cd "$(dirname "$0")"
top=$PWD/target
res="-S src/main/res"
packages=""
for scope in compile test; do
    out=$top/classes
    [ "$scope" = test ] && out=$top/test-classes
    mkdir -p "$out"
    for aar in "$top"/dependency/$scope/*.aar; do
        [ -e "$aar" ] || continue
        dir=$top/aar/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        [ -f "$dir/classes.jar" ] && (cd "$out" && jar xf "$dir/classes.jar")
        [ "$scope" = compile ] || continue
        [ -d "$dir/res" ] && res="$res -S $dir/res"
        if [ -s "$dir/R.txt" ]; then
            package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d '"' -f 2)
            packages="$packages${packages:+:}$package"
        fi
    done
done
mkdir -p "$top/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" \
    -J "$top/r" -F "$top/resources.ap_"
