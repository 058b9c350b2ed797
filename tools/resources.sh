#!/usr/bin/env bash
# Build step run by Maven (see pom.xml): unpacks the AAR dependencies, compiles the app's and the
# libraries' resources with Debian's aapt into <build>/resources.ap_ plus R classes, and puts the
# AARs' classes on the class path.
#   tools/resources.sh main <build dir>   (generate-sources)
#   tools/resources.sh test <build dir>   (process-test-resources)
set -euo pipefail
mode=$1; B=$2
cd "$(dirname "$0")/.."
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack() { # <aar dir> <unpack root> <classes dir>
  mkdir -p "$2" "$3"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d="$2/$(basename "$aar" .aar)"
    [ -d "$d" ] && continue
    unzip -q -o "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$3"; fi
    done
  done
}

if [ "$mode" = test ]; then
  # Test-only AARs (Robolectric brings androidx.test's as AARs): their classes go to test-classes.
  for aar in "$B"/test-aars/*.aar; do
    [ -e "$B/aars/$(basename "$aar")" ] && rm -f "$aar"
  done
  unpack "$B/test-aars" "$B/test-aar" "$B/test-classes"
  mkdir -p "$B/test-classes/com/android/tools"
  cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$B/resources.ap_
android_custom_package=com.peltatro.mobileapp
PROPS
  exit 0
fi

unpack "$B/aars" "$B/aar" "$B/classes"

# aapt 10 needs three fixes on the libraries' resources.
res_dirs=(); packages=()
for d in "$B"/aar/*/; do
  [ -f "$d/AndroidManifest.xml" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  [ -d "$d/res" ] || continue
  res_dirs+=(-S "$d/res")
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"/>#<attr name="\1"/>#g' {} +
done
# Library layouts use @id/x before @+id/x: declare every library id up front.
mkdir -p "$B/lib-ids/values"
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' "$B"/aar/*/res 2>/dev/null | sed 's#@+id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$B/lib-ids/values/ids.xml"

gen="$B/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen"
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
pkgs=$(printf '%s\n' "${packages[@]}" | grep -v '^com.peltatro.mobileapp$' | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res \
  "${res_dirs[@]}" -S "$B/lib-ids" -I "$FRAMEWORK" "${assets[@]}" -J "$gen" --extra-packages "$pkgs" \
  -F "$B/resources.ap_"
# These R classes are checked in under src/main/java and stay as they are.
rm -f "$gen/com/peltatro/mobileapp/R.java" "$gen/androidx/recyclerview/R.java" "$gen/androidx/coordinatorlayout/R.java"
