#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the support AARs that target/aar holds, puts their
# classes.jar into target/classes (test AARs into target/test-classes), then makes R for the app
# and for the AAR packages whose classes use their own R, and the resource apk, with Debian's aapt.
set -e
cd "$(dirname "$0")"
root=$PWD
unpack() { # $1: a folder of AARs; $2: where their classes go
  mkdir -p "$2"
  for aar in target/aar/$1/*.aar; do
    dir=target/aar/unpacked/$(basename "$aar" .aar)
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$root/$aar")
    if [ -f "$dir/classes.jar" ]; then (cd "$2" && jar xf "$root/$dir/classes.jar"); fi
  done
}
unpack main target/classes
unpack test target/test-classes
res=()
for name in appcompat-v7 recyclerview-v7 support-compat coordinatorlayout; do
  res+=(-S target/aar/unpacked/com.android.support.$name-28.0.0/res)
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A src/main/assets \
  --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:android.support.compat:android.support.coordinatorlayout \
  -J target/generated-sources/r -F target/app.ap_
config=target/test-classes/com/android/tools
mkdir -p $config
cat > $config/test_config.properties <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/target/app.ap_
android_custom_package=com.miriza.horrorfacemaker
PROPS
