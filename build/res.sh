#!/usr/bin/env bash
# Run by the build (generate-sources): unpacks the AAR libraries, puts their classes on the class path,
# links the app's resources with theirs through Debian's aapt and writes Robolectric's test_config.properties.
set -euo pipefail
t=target
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
S=(); P=()
for a in $t/aars/*.aar; do
  d=${a%.aar}; [ -d "$d" ] || unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && (cd $t/classes && unzip -qo "../../$d/classes.jar")
  if [ -d "$d/res" ]; then
    # aapt 1 reads neither <id> tags nor formats on android: attributes, and wants @+id for ids defined later.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)" ?/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    S+=(-S "$d/res")
  fi
  # every library package gets its R, also one without res
  P+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
done
# the project's own code also imports R under these packages; they get the same table
P+=(com.zenvivel.toutiaolibrary com.zenvivel.procommon com.pelverix.body com.dt.idobox com.dt.h5toolbox com.ralrotro.sdk.gdt)
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" "${A[@]}" --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${P[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_merged_assets=$PWD/src/main/assets
P
