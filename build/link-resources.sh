#!/usr/bin/env bash
# Called by the pom (generate-sources): unpacks the AARs, compiles and links all
# resources with aapt2, giving the app's resources the ids of the committed R.java.
set -euo pipefail
base=${1:-$(pwd)}
cd "$base"
t=target
app=com.example.docfilereader
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p $t/aar $t/aar-classes $t/aar-res $t/classes $t/generated-sources/r $t/test-classes/com/android/tools

packages=()
res_zips=()
for aar in $t/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d $t/aar-classes
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      aapt2 compile --dir "$dir/res" -o $t/aar-res/$name.zip
    fi
    touch "$dir/.done"
  fi
  if [ -f $t/aar-res/$name.zip ]; then
    res_zips+=(-R $t/aar-res/$name.zip)
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
cp -r $t/aar-classes/. $t/classes/

rm -f $t/aar-res/app.zip
aapt2 compile --dir src/main/res -o $t/aar-res/app.zip

# stable ids from the committed R.java (styleable arrays are not resources)
awk -v pkg=$app '
  /public static final class [a-z_]+ *\{/ { type = $5; next }
  type != "styleable" && /public static final int [A-Za-z0-9_]+ *= *[0-9]+;/ {
    name = $5; val = $7; sub(/;.*/, "", val)
    if (type == "style") gsub(/_/, ".", name)
    printf "%s:%s/%s = 0x%08x\n", pkg, type, name, val
  }' src/main/java/com/example/docfilereader/R.java > $t/stable-ids.txt

rm -rf $t/generated-sources/r; mkdir -p $t/generated-sources/r
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -I $framework --manifest src/main/AndroidManifest.xml \
  -o $t/resources.ap_ --java $t/generated-sources/r \
  --extra-packages "$extra" --auto-add-overlay --stable-ids $t/stable-ids.txt \
  --min-sdk-version 21 --target-sdk-version 29 --no-version-vectors \
  "${res_zips[@]}" -R $t/aar-res/app.zip
# the committed R.java (with its fixed ids) is the app's R
rm -f $t/generated-sources/r/com/example/docfilereader/R.java

cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$t/resources.ap_
android_custom_package=$app
PROPS
