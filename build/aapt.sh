#!/usr/bin/env bash
# Writes R (com.android.oa, com.abc.oa, com.abc.wechat) and the resource apk that Robolectric loads.
# Usage: aapt.sh BUILD_DIR
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
out=$1
rm -rf "$out/generated-sources/r"
mkdir -p "$out/generated-sources/r" "$out/test-classes/com/android/tools"
python3 "$top/build/pin.py" "$top/src/main/java" "$top/src/main/res" "$out/res"
aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" -M "$top/src/main/AndroidManifest.xml" \
  -S "$out/res" -I /usr/share/android-framework-res/framework-res.apk \
  --custom-package com.abc.oa --extra-packages com.android.oa:com.abc.wechat -F "$out/resources.ap_"
# the compile's excludes of the given R pieces (com/android/oa/R.*, com/abc/wechat/R.*) would drop these two as well
for p in com/android/oa com/abc/wechat; do
  mkdir -p "$out/generated-sources/r/extra/$p" && mv "$out/generated-sources/r/$p/R.java" "$out/generated-sources/r/extra/$p/R.java"
done
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=com.abc.oa
PROPS
