#!/usr/bin/env bash
# Puts the androidx AARs that Maven fetched into target/android/<main|test> onto the classpath:
# their classes go into target/classes (test ones into target/test-classes); for main, aapt makes the
# R classes of every library and the packaged resources that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
kind=$1
t=$PWD/target
out=$t/classes; [ "$kind" = test ] && out=$t/test-classes
mkdir -p "$out"
for f in "$t/android/$kind"/*; do
  name=$(basename "$f")
  case "$f" in
    *.jar) unzip -qo "$f" -d "$out" ;;
    *.aar)
      x=$t/android/unpacked/$kind/${name%.aar}
      rm -rf "$x"; mkdir -p "$x"; unzip -qo "$f" -d "$x"
      for j in "$x"/classes.jar "$x"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$out"
      done ;;
  esac
done
[ "$kind" = test ] && exit 0

# aapt 10 reads neither <id name=..>, API 31 system colours nor android:lStar: mend the unpacked copies.
args=(); pkgs=()
for x in "$t"/android/unpacked/main/*; do
  [ -f "$x/AndroidManifest.xml" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
  if [ -d "$x/res" ]; then
    find "$x/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item name="\1" type="id"/>#g' \
      -e 's#@android:color/system_[a-z0-9_]*#\#ff808080#g' \
      -e '/android:lStar/d' {} +
    args+=(-S "$x/res")
  fi
done
gen=$t/generated-r; rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" "${args[@]}"
javac -nowarn -d "$out" $(find "$gen" -name R.java)
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=app.mellaren.mobile
PROPS
