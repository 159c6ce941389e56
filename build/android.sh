#!/usr/bin/env bash
# Android build steps that Maven has no plugin for: unpacks the AARs that maven-dependency-plugin copied,
# jetifies the ones still built on the old support library, puts their classes on the class path
# (target/classes), and runs Debian's aapt 1 over the app's and the libraries' resources. aapt writes
# the R classes, the resource apk and the config that Robolectric reads.
# Arguments: the target folder, framework-res.apk, the class path holding jetifier-processor.
set -euo pipefail
target=$1 framework=$2 jetifier_cp=$3
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars unpacked=$target/aar-res classes=$target/classes gen=$target/generated-sources/r
mkdir -p "$classes" "$gen" "$unpacked"

if [ ! -f "$target/aar.done" ]; then
  for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    case "$name" in
      io.github.scwang90.*)  # SmartRefreshLayout 2.1.0 still names android.support classes
        java -cp "$jetifier_cp" "$base/build/Jetify.java" "$aar" "$target/$name-jetified.aar"
        aar=$target/$name-jetified.aar ;;
    esac
    dir=$unpacked/$name
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -n "$jar" -d "$classes"; fi
    done
    if [ -d "$dir/res" ]; then  # what aapt 1 cannot read in newer library resources
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
        -e 's#</id>#</item>#g' -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
      find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
    fi
  done
  rm -f "$classes"/META-INF/*.SF "$classes"/META-INF/*.RSA "$classes"/META-INF/*.DSA
  touch "$target/aar.done"
fi

packages=$(for m in "$unpacked"/*/AndroidManifest.xml; do
  if [ -d "$(dirname "$m")/res" ]; then sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1; fi
done | sort -u | paste -sd: -)
res_args=(-S "$base/src/main/res")
for d in "$unpacked"/*/res; do res_args+=(-S "$d"); done
asset_args=()
[ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" "${asset_args[@]}" -I "$framework" -J "$gen" -F "$target/resources.ap_" \
  --extra-packages "$packages"

config=$target/test-classes/com/android/tools
mkdir -p "$config"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.edu.suda.tec\n' \
  "$base/src/main/AndroidManifest.xml" "$target/resources.ap_" > "$config/test_config.properties"
