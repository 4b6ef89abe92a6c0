#!/usr/bin/env bash
# Makes R (for the app and for each library package whose code needs one) and the binary
# resources that Robolectric reads, and puts each unpacked AAR's classes on the class path, with Debian's aapt, from src/main/res and the unpacked AARs.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
out=target
mkdir -p "$out/generated-sources/r" "$out/test-config/com/android/tools" src/main/assets
res=(-S src/main/res)
packages=com.accounting.app:com.bigkoo.pickerview
mkdir -p "$out/classes"
for file in "$out"/aar/*.aar; do
  aar=${file%.aar}
  if [ ! -d "$aar" ]; then
    (mkdir -p "$aar" && cd "$aar" && jar xf "../$(basename "$file")")
    # Two forms that newer AAR resources use and this aapt does not read: <id name=.../> and a
    # format given again on a framework attribute inside a styleable.
    [ -d "$aar/res" ] && find "$aar/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    # The AAR's classes go where javac, kotlinc and the tests find them: the output directory.
    # Once, before compiling, so that a class the project stubs (stubs/) is not overwritten later.
    [ -f "$aar/classes.jar" ] && (cd "$out/classes" && jar xf "../aar/$(basename "$aar")/classes.jar")
  fi
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
  if [ -f "$aar/AndroidManifest.xml" ]; then
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets -I "$framework" \
  --extra-packages "$packages" -J "$out/generated-sources/r" -F "$out/resources.ap_"
base=$(pwd)
cat > "$out/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$out/resources.ap_
android_custom_package=com.qs.callshow.wowfun
PROPS
