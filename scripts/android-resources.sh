#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied
# into target/aars, puts their classes on the class paths and links every resource with Debian's
# aapt into target/resources.ap_ and the R classes under target/generated-sources/r.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p $T/aar $T/classes $T/test-aar-classes $T/generated-sources/r
res=(-S src/main/res)
packages=()
for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "../../aars/$name.aar")
    # the androidx.test AARs that Robolectric brings go on the test class path only
    test=false
    [[ $name == monitor-* || $name == espresso-* ]] && test=true
    classes=$T/classes
    $test && classes=$T/test-aar-classes
    [ -f "$dir/classes.jar" ] && (cd "$classes" && jar xf "../../$dir/classes.jar")
    $test && continue
    if [ -d "$dir/res" ]; then
        # this aapt reads <id name="x"/> only in its older form
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    "${res[@]}" -A src/main/assets -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_
