#!/usr/bin/env bash
# Builds what an Android build would, for Maven and Robolectric: the two SQLite assets from their
# SQL, then R.java and the binary resources with aapt, and the file that tells Robolectric where
# they are. Maven runs it in generate-sources.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
rm -rf "$T/assets" "$T/generated-sources/r"
mkdir -p "$T/assets" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
cp -r src/main/assets/. "$T/assets/"
for db in diabetes resource; do
  sqlite3 "$T/assets/$db.sqlite" < "src/main/sql/$db.sql"
done
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res -A "$T/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
PROPS
# Robolectric's androidx.test:monitor comes as an AAR; its classes go on the test class path.
(cd "$T/aar" && jar xf monitor.aar classes.jar)
