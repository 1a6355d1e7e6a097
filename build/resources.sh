#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar: their classes go to target/classes, their
# resources are patched where Debian's aapt refuses them and linked with the app's, which writes R
# for every package and the resource apk that Robolectric reads.
set -e
cd target
rm -rf aars
mkdir -p aars classes generated-sources/r
res=()
packages=()
for aar in aar/*.aar; do
    dir=aars/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    unzip -qo "$dir/classes.jar" -d classes
    packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"))
    if [ -d "$dir/res" ]; then
        find "$dir/res" -name '*.xml' -exec sed -i -e 's/<id name=\("[^"]*"\) *\/>/<item type="id" name=\1\/>/g' \
            -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' -e 's/"@id\//"@+id\//g' {} +
        res+=(-S "$dir/res")
    fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
    -F resources.ap_ --extra-packages "$(IFS=:; echo "${packages[*]}")"
